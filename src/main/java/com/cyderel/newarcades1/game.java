/*
 * Runs an Android arcade shooter on a fixed 800×480 virtual field. initGame loads sprites, music,
 * records and settings; after that, each processGame call runs as many fixed 17 ms steps of fisica
 * as the clock requires and then draws once through pintar. The static estadoJuego picks the title
 * menu, level select, music player, ending or play. onTouch only sets inputs and volatile request
 * flags, and fisica acts on those flags at the end of a step. Every ship, shot, power-up and
 * effect lives in one 500-slot Particula pool: creaElemento fills a slot, mueveElementos advances
 * it, the two collision methods test it and pintaElementos draws it, each of them walking all
 * slots and skipping those whose creado is false.
 */
package com.cyderel.newarcades1;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

/**
 * Nearly all state is static, so the one instance built with the engine and the static
 * creaElemento share one pool and one set of counters. Only the engine reference and the typefaces
 * belong to the instance.
 */
public class game {

	/**
	 * When true, the title screen draws and handles the sign-in and leaderboard buttons, provided
	 * the engine has a Google API client.
	 */
	public static final boolean googleGames = true;
	public static final boolean tienePublicidad = true;
	public static boolean aAdmob = true;
	Typeface fuente1,fuente2;

	public static final boolean pintaColisiones = false;
	/**
	 * Hero collision radius in game units. fisica also uses it as the per-step length of normal
	 * shots and to place their side offset, HEROECOLI+3 = 14 units.
	 */
	public static final float HEROECOLI = 11f;


	public engine miEngine;

	/**
	 * Size of the element pool. Every scan in this class walks all 500 slots, and creaElemento
	 * creates nothing when no slot from its start index is free.
	 */
	public static final int MAXIMO_ELEMENTOS = 500;
	public static final int MAXSONIDOS = 20;
	public static final int MAXMISMOSONIDO = 2;
	/**
	 * Two MediaPlayers per sound channel, 20×2 = 40 slots. Channel c owns slots c*2 and c*2+1, and
	 * sonidoGenerico creates each player on first use.
	 */
	public static MediaPlayer mpSonido[] = new MediaPlayer[MAXSONIDOS*MAXMISMOSONIDO];
	/**
	 * Index, 0 or 1, of the player each channel used last; sonidoGenerico alternates it.
	 */
	public static int mpSonidoIndice[] = new int[MAXSONIDOS];
	/**
	 * Virtual field size. All positions are kept in these units, and juegoX/juegoY scale them to
	 * device pixels.
	 */
	public static final int ANCHO_JUEGO = 800;
	public static final int ALTO_JUEGO = 480;
	/**
	 * Device pixels per game unit, set by initGame; a 1600×960 screen gives 2 and 2.
	 */
	private static float rANCHO_JUEGO = 1f;
	private static float rALTO_JUEGO = 1f;
	/**
	 * Length of one physics step. At 17 ms there are about 59 steps per second, which sets the
	 * real duration of every step counter here: immunity 300, shield 480, ad timer 4500.
	 */
	private static final int MILISEGUNDOS_POR_CICLO = 17;
	private static long lastTime;

	/**
	 * Wrap box reaching 30 units past each edge. DIFX = 860 and DIFY = 540 are the jumps used both
	 * to wrap positions and to place the eight extra copies drawn for seamless edges.
	 */
	private static final float MINX = -30;
	private static final float MAXX = ANCHO_JUEGO+30;
	private static final float DIFX = MAXX - MINX;
	private static final float MINY = -30;
	private static final float MAXY = ALTO_JUEGO+30;
	private static final float DIFY = MAXY - MINY;

	/**
	 * Values of Particula.supertipo; tipo then selects the behaviour within each kind.
	 */
	public static final int SUPERTIPO_ENEMIGO = 1;
	public static final int SUPERTIPO_DISPARO = 2;
	public static final int SUPERTIPO_POWERUP = 3;
	public static final int SUPERTIPO_FX = 4;

	/**
	 * Values of estadoJuego; fisica, pintar and onTouch each switch on it.
	 */
	public static final int EstadoJuegoMenu1 = 1;
	public static final int EstadoJuegoMenu2 = 2;
	public static final int EstadoJuegoMenuMusica = 3;
	public static final int EstadoJuegoMenuFinal = 4;
	public static final int EstadoJuegoJugando = 10;
	public static int estadoJuego;
	/**
	 * Steps since the current state was entered; each irX method resets it. The intro text, ad
	 * calls, ending texts and several animations are timed from it.
	 */
	private static int contadorCiclos;

	/**
	 * Base sprite slots passed to loadSprite. Each block must end before the next one starts:
	 * explosions use 273–392 for two sets of 60 frames, so decorado begins at 393. The slots 402
	 * and 403 that initGame loads are reached as decorado+9 and +10 by particle effects.
	 */
	private static final int Grafico_heroe = 0;
	private static final int Grafico_disparo = 4;
	private static final int Grafico_items = 10;
	private static final int Grafico_asteroides = 20;
	private static final int Grafico_planeta = 160;
	private static final int Grafico_cohete = 176;
	private static final int Grafico_estrella = 208;
	private static final int Grafico_ovni = 230;
	private static final int Grafico_camila = 242;
	private static final int Grafico_boss1 = 254;
	private static final int Grafico_boss2 = 260;
	private static final int Grafico_boss3 = 262;
	private static final int Grafico_boss4 = 266;
	private static final int Grafico_fireenemy = 270;
	private static final int Grafico_explosiones = 273;
	private static final int Grafico_decorado = 393;
	private static final int Grafico_controles = 404;
	private static final int Grafico_final = 414;
	private static final int Grafico_varios = 424;

	/**
	 * Level-select button centres as x,y pairs in game units. Pair 0 is the back button; pair n
	 * (1–7) starts a run at subNivel (n−1)*7.
	 */
	private static final int menu2XY[] = {
			80,450,
			478,411,
			136,334,
			578,102,
			211,214,
			399,131,
			595,228,
			455,261,
	};

	/**
	 * The shared element pool. A slot is live only while creado is true, and creaElemento reuses
	 * it once it is cleared.
	 */
	static Particula elemento[]=new Particula[MAXIMO_ELEMENTOS];

	/**
	 * Text and remaining steps of the overlay message that pintar draws.
	 */
	public static volatile String mensajeError="";
	public static volatile int	mensajeErrorTiempo=0;
	/**
	 * Requests set by onTouch. fisica clears each one and calls the matching irX method at the end
	 * of a step, so a state change never lands in the middle of a movement or collision pass.
	 */
	public static volatile boolean ordenIrMenu1=false;
	public static volatile boolean ordenIrMenu2=false;
	public static volatile boolean ordenIrMenuMusica=false;
	public static volatile boolean ordenIrMenuFinal=false;
	public static volatile boolean ordenIrJugando=false;
	public static volatile boolean ordenIrSubNivel=false;
	public static volatile boolean ordenCambioMusica=false;

	/**
	 * Control inputs. irDis starts true, so firing stays on until the fire button toggles it off;
	 * irPausa is a one-shot request that fisica turns into a toggle of pausaJuego.
	 */
	public static volatile boolean irIzq=false,irDer=false,irArr=false,irAba=false,irDis=true,irPausa=false;
	/**
	 * On-screen control centres in game units. padX/padY move to wherever the left half is
	 * touched, and padSize is the press radius of the round buttons.
	 */
	private static int padX=100,padY=340,arrX=750,arrY=230,disX=750,disY=350,pauseX=750,pauseY=50,padSize=50;
	/**
	 * Count of non-bullet enemies with limboInmune ≤ 4 from the previous mueveElementos pass; it
	 * sets how fast waiting enemies enter.
	 */
	public static volatile int totalEnemigosActivos;
	/**
	 * Steps left in the title-screen slide and fade-in. At 36 the side buttons start 540 units
	 * away from their places.
	 */
	private static volatile int animacionInicio=36;

	public static volatile boolean sonidoFX=true, musicaFX=true;
	public static volatile boolean puedeDificil=false;
	/**
	 * vidas counts spare lives. tipoDisparo (1 normal, 2 plasma, 3 laser) and potenciaDisparo
	 * (1–4) select the weapon.
	 */
	public static volatile int vidas=0,highscore=0,score=0,tipoDisparo,potenciaDisparo,extra=0;
	/**
	 * finDePartida and finDeNivel are 0 when idle and count steps once game over or a level clear
	 * starts. subNivel is the zero-based level; maxSubNivel is the furthest level stored for the
	 * current difficulty.
	 */
	public static volatile int finDePartida=0,finDeNivel=0, subNivel=0, maxSubNivel=0;
	public static volatile int contadorFinalJuego=0;
	public static volatile int dificultadJuego=0;
	// highscore as it was when the run started, for irMenu1's "High Score!".
	public static volatile int highscoreInicial=0;

	/**
	 * Hero state in game units. The position stays at the centre; the velocity is what scrolls
	 * every other element; rHeroe is the heading in degrees; vHeroe is the thrust added per step.
	 */
	public static volatile float xHeroe=0,yHeroe=0,vxHeroe=0,vyHeroe=0,rHeroe=0,vHeroe=1;
	/**
	 * Angle of the record in the music menu and its spin speed in degrees per step.
	 */
	public static volatile float rotaMusica=0, vRotaMusica=0;
	/**
	 * Steps since the last ad request or show. It starts above 4500, so the first gestionAnuncios
	 * call made without a loaded ad requests one.
	 */
	public static volatile int contadorAnuncios=4800;
	/**
	 * While inmunidadHeroe is 240 or more the ship is hidden and ignores input; while it is above
	 * 0 the ship ignores enemies. cadenciaDisparo counts steps to the next shot, contadorHit
	 * throttles the hit sound, and escudo counts shield steps.
	 */
	public static volatile int inmunidadHeroe=0,cadenciaDisparo=0,contadorHit=0,escudo=0;
	/**
	 * Track chosen in the music menu: 0 for none, 1–5 matching the ids given to loadMusic.
	 */
	public static volatile int numeroMusica=0;
	public static volatile boolean pausaJuego=false;
	/**
	 * Scale of the fourth boss. It applies to the drawing, the collision radius (60 × 0.75 = 45)
	 * and the offset where its missiles are launched.
	 */
	public static volatile float sizeBoss4=0.75f;

	/**
	 * Set true by every touch-down; pintarJugando draws the control buttons only while it is true.
	 */
	public static volatile boolean mostrarControles=true;
	public static boolean muestraTags=true;

	/**
	 * Only stores the engine. initGame must run before processGame or onTouch, because it sets the
	 * scale factors and allocates the pool.
	 */
	game(engine miEngin) {
		miEngine = miEngin;
	}

	public void cargarFuentes() {
		// fuente1 is the bold default face. Only fuente2, read from the king.ttf asset, is
		// installed on the engine's paint.
		fuente1 = Typeface.create((String) null, Typeface.BOLD);
		fuente2 = Typeface.createFromAsset(miEngine.getAssets(), "king.ttf");
		miEngine.MiColor.setTypeface(fuente2);
	}

	/**
	 * Prepares everything processGame needs: scale factors, fonts, every sprite and track, the
	 * element pool, stored records and settings. It then enters the title screen.
	 */
	public void initGame() {

		// Scale factors from device pixels to the 800×480 field; a 1280-pixel-wide screen gives
		// 1.6.
		rANCHO_JUEGO = (float)miEngine.AnchoDevice/ANCHO_JUEGO;
		rALTO_JUEGO = (float)miEngine.AltoDevice/ALTO_JUEGO;
		Log.e("JUEGO","VALORES!:"+rANCHO_JUEGO+" "+rALTO_JUEGO+" "+miEngine.AnchoDevice+" "+miEngine.AltoDevice);
		cargarFuentes();


		// Each loop adds n to its first drawable id, so it takes consecutive resource ids and
		// relies on the drawables being numbered in that order.
		for(int n=0;n<4;n++)
			miEngine.loadSprite(Grafico_heroe+n,R.drawable.naves01+n);
		miEngine.loadSprite(Grafico_disparo,R.drawable.fire01);
		miEngine.loadSprite(Grafico_disparo+1,R.drawable.plasma);
		miEngine.loadSprite(Grafico_disparo+2,R.drawable.laser);
		miEngine.loadSprite(Grafico_disparo+3,R.drawable.negro);
		miEngine.loadSprite(Grafico_items,R.drawable.itemnormal);
		miEngine.loadSprite(Grafico_items+1,R.drawable.itemplasma);
		miEngine.loadSprite(Grafico_items+2,R.drawable.itemlaser);
		miEngine.loadSprite(Grafico_items+3,R.drawable.itemxtra);
		miEngine.loadSprite(Grafico_items+4,R.drawable.itemshield);
		miEngine.loadSprite(Grafico_items+5,R.drawable.itembomb);

		// Two 64-frame asteroid animations: large ones in slots 20–83, small ones in 84–147.
		for(int n=0;n<64;n++)
		{
			miEngine.loadSprite(Grafico_asteroides+n,R.drawable.asteroides01_0+n);
			miEngine.loadSprite(Grafico_asteroides+64+n,R.drawable.asteroides02_0+n);
		}


		// One loop fills ranges of different lengths: 32 rocket frames, 16 planet and 16 star
		// frames, 11 ufo and 11 camila frames, and the 6, 2, 4 and 4 boss frames and 3 enemy-shot
		// frames.
		for(int n=0;n<32;n++) {
			miEngine.loadSprite(Grafico_cohete+n,R.drawable.cohete01+n);
			if (n < 16) {
				miEngine.loadSprite(Grafico_planeta + n, R.drawable.planetas+n);
				miEngine.loadSprite(Grafico_estrella + n, R.drawable.star01 + n);
			}
			if (n < 11) {
				miEngine.loadSprite(Grafico_ovni+n,R.drawable.ovni+n);
				miEngine.loadSprite(Grafico_camila+n,R.drawable.camila+n);
			}
			if(n<6) {
				miEngine.loadSprite(Grafico_boss1+n,R.drawable.boss1+n);
			}
			if(n<2)
				miEngine.loadSprite(Grafico_boss2 + n,R.drawable.boss2+n);
			if(n<4) {
				miEngine.loadSprite(Grafico_boss3 + n,R.drawable.boss3+n);
				miEngine.loadSprite(Grafico_boss4+n,R.drawable.boss4+n);
			}
			if(n<3)
				miEngine.loadSprite(Grafico_fireenemy+n,R.drawable.fire02+n);
		}


		// Two 60-frame explosions in slots 273–332 and 333–392; creaExplosion picks one of them at
		// random.
		for(int n=0;n<60;n++) {
			miEngine.loadSprite(Grafico_explosiones+n,R.drawable.explo01+n);
			miEngine.loadSprite(Grafico_explosiones+60+n,R.drawable.explo02+n);
		}

		miEngine.loadSprite(Grafico_decorado,R.drawable.star01);
		miEngine.loadSprite(Grafico_decorado+1,R.drawable.star02);
		miEngine.loadSprite(Grafico_decorado+2,R.drawable.star03);
		miEngine.loadSprite(Grafico_decorado+3,R.drawable.star04);
		miEngine.loadSprite(Grafico_decorado+4,R.drawable.star05);
		miEngine.loadSprite(Grafico_decorado+5,R.drawable.star06);

		miEngine.loadSprite(Grafico_decorado+6,R.drawable.nebula01);
		miEngine.loadSprite(Grafico_decorado+7,R.drawable.nebula02);
		miEngine.loadSprite(Grafico_decorado+8,R.drawable.nebula03);

		// Particle sprites that FX tipo 6 reaches as decorado+9 (hero exhaust) and decorado+10
		// (rocket trails).
		miEngine.loadSprite(402,R.drawable.particulas01);
		miEngine.loadSprite(403,R.drawable.particulaverde_01);

		miEngine.loadSprite(Grafico_controles,R.drawable.cursor);
		miEngine.loadSprite(Grafico_controles+1,R.drawable.buttonfire);
		miEngine.loadSprite(Grafico_controles+2,R.drawable.buttonrocket);
		miEngine.loadSprite(Grafico_controles+3,R.drawable.buttonpause);

		miEngine.loadSprite(Grafico_final,R.drawable.final1artback);
		miEngine.loadSprite(Grafico_final+1,R.drawable.final2piloto);
		for(int n=0;n<7;n++)
			miEngine.loadSprite(Grafico_final+2+n,R.drawable.final4picos+n);

		miEngine.loadSprite(Grafico_varios+0,R.drawable.botonplay);
		miEngine.loadSprite(Grafico_varios+1,R.drawable.fondomenu);
		miEngine.loadSprite(Grafico_varios+2,R.drawable.getready);
		miEngine.loadSprite(Grafico_varios+3,R.drawable.requestemid);
		miEngine.loadSprite(Grafico_varios+4,R.drawable.botonhardmode);
		miEngine.loadSprite(Grafico_varios+5,R.drawable.musicmenu);
		miEngine.loadSprite4444(Grafico_varios+6,R.drawable.musicmenuboton);
		miEngine.loadSprite4444(Grafico_varios+7,R.drawable.cdbrillo);
		miEngine.loadSprite(Grafico_varios+8,R.drawable.cdframe01);
		miEngine.loadSprite(Grafico_varios+9,R.drawable.cdframe02);
		miEngine.loadSprite(Grafico_varios+10,R.drawable.levelselecction);
		miEngine.loadSprite4444(Grafico_varios+11,R.drawable.candado);
		miEngine.loadSprite(Grafico_varios+12,R.drawable.botonnext);
		miEngine.loadSprite(Grafico_varios+13,R.drawable.botonpad01);
		miEngine.loadSprite(Grafico_varios+14,R.drawable.botonpad02);
		miEngine.loadSprite(Grafico_varios+15,R.drawable.botonmedalla);
		miEngine.loadSprite(Grafico_varios+17,R.drawable.botonfx01);
		miEngine.loadSprite(Grafico_varios+18,R.drawable.botonfx02);
		miEngine.loadSprite(Grafico_varios+19,R.drawable.botonmusica01);
		miEngine.loadSprite(Grafico_varios+20,R.drawable.botonmusica02);
		miEngine.loadSprite(Grafico_varios+21,R.drawable.botontocadiscos);
		miEngine.loadSprite(Grafico_varios+22,R.drawable.hardmode);
		miEngine.loadSprite(Grafico_varios+30,R.drawable.privacypolicy);


		// Music ids 1–5: the menu track, three in-game tracks and the boss track. controlMusica
		// and the music-menu buttons use these numbers.
		miEngine.loadMusic(1, R.raw.menu);
		miEngine.loadMusic(2, R.raw.ingame1);
		miEngine.loadMusic(3, R.raw.ingame2);
		miEngine.loadMusic(4, R.raw.ingame3);
		miEngine.loadMusic(5, R.raw.boss);

		miEngine.setAntialias(true);

		miEngine.setText(miEngine.trValue(20));

		// All 500 pool entries are allocated here, once. Every other method reads elemento[n]
		// without a null check, so this must run before the first fisica or pintar.
		for(int n=0;n<MAXIMO_ELEMENTOS;n++) {
			elemento[n]=new Particula();
			elemento[n].creado=false;
		}

		// With score still 0, this loads the stored best score into highscore and the stored best
		// level for the current difficulty into maxSubNivel.
		calcularHighScore();
		mensajeErrorTiempo=0;
		// Settings ids 1, 2 and 5 are the same ones that finishGame and irMenuFinal write.
		sonidoFX= miEngine.leerAjuste(1,true);
		musicaFX= miEngine.leerAjuste(2,true);
		puedeDificil= miEngine.leerAjuste(5,false);
		contadorCiclos=0;
		// Starts the step clock now, so the first processGame does not run a burst of catch-up
		// steps.
		lastTime=miEngine.currentTime();

		irMenu1();
	}

	/**
	 * Spawns numero explosion effects at random points within dispersion units of (x,y). Each
	 * lasts minimo to maximo steps and has a random angle. (int)(random×1.95) is 0 or 1, so ×60
	 * picks the first or second 60-frame explosion. The effect keeps its duration in d1, its first
	 * and last frame in d2 and d3, and its angle in d4 for pintaElementos.
	 */
	void creaExplosion(float x,float y,int numero,int minimo,int maximo,float dispersion) {
		for(int n=0;n<numero;n++)
		{
			float anguloCreacion=(float)(Math.random()*360);
			float distanciaCreacion=(float)(Math.random()*dispersion);

			float xx=x+engine.avanzaX(distanciaCreacion,anguloCreacion);
			float yy=y+engine.avanzaY(distanciaCreacion,anguloCreacion);

			float duracion=(float)minimo+(float)((maximo-minimo)*Math.random());
			float angulo=(float)(Math.random()*360);
			int tipoSprite=(int)(Math.random()*1.95);
			tipoSprite*=60;
			creaElemento(0,SUPERTIPO_FX,3,1,0,xx,yy,0,0,duracion,tipoSprite+Grafico_explosiones,tipoSprite+Grafico_explosiones+59,angulo);
		}
	}

	/**
	 * Tests every live player shot against every hittable enemy, using centre distance against the
	 * sum of collision radii. The shot's vida is subtracted as damage. A kill spawns an explosion
	 * sized by enemy type, may split an asteroid, and scores puntos; any other hit scores the
	 * damage dealt. Score is doubled on hard in both cases.
	 */
	void colisionBalaElementos() {
		for(int n=0;n<MAXIMO_ELEMENTOS;n++) {
			Particula bala=elemento[n];
			if(bala.creado&&bala.supertipo==SUPERTIPO_DISPARO) {
				for(int m=0;m<MAXIMO_ELEMENTOS;m++) {
					Particula enemigo=elemento[m];
					// Only live, non-bullet enemies that have fully entered (limboInmune 0) can be
					// hit, so enemy bullets cannot be shot down.
					if(enemigo.creado&&enemigo.limboInmune==0&&!enemigo.esbala&&enemigo.supertipo==SUPERTIPO_ENEMIGO) {
						float distanciaChoque=bala.sizeColi+enemigo.sizeColi;
						boolean choque=(float)distancia(bala.x,bala.y,enemigo.x,enemigo.y)<distanciaChoque;
						// elongated enemies also collide at both ends of their axis
						if(enemigo.radioColi>1) {
							if((float)distancia(bala.x,bala.y,
									enemigo.x+engine.avanzaX(enemigo.radioColi,enemigo.rota),
									enemigo.y+engine.avanzaY(enemigo.radioColi,enemigo.rota))<distanciaChoque)
								choque=true;
							if((float)distancia(bala.x,bala.y,
									enemigo.x-engine.avanzaX(enemigo.radioColi,enemigo.rota),
									enemigo.y-engine.avanzaY(enemigo.radioColi,enemigo.rota))<distanciaChoque)
								choque=true;
						}
						if(choque) {
							// A shot's vida is its damage. A centre normal shot at power 3 or 4
							// has maxvida 3; side shots have 2 or 3.
							enemigo.vida-=bala.vida;
							enemigo.golpeado=true;
							if(enemigo.vida<1) {
								// Explosion arguments by enemy type: count, duration range in
								// steps, and spread. The bosses (11–14) get 80 to 250 pieces.
								if(enemigo.tipo==1) creaExplosion(enemigo.x,enemigo.y,7,60,90,enemigo.d1*14);
								if(enemigo.tipo==2) creaExplosion(enemigo.x,enemigo.y,1,40,60,enemigo.d1*1);
								if(enemigo.tipo==3) creaExplosion(enemigo.x,enemigo.y,7,60,90,16);
								if(enemigo.tipo==4) creaExplosion(enemigo.x,enemigo.y,15,60,110,35);
								if(enemigo.tipo==5) creaExplosion(enemigo.x,enemigo.y,10,60,90,25);
								if(enemigo.tipo==6) creaExplosion(enemigo.x,enemigo.y,10,60,90,25);
								if(enemigo.tipo==7) creaExplosion(enemigo.x,enemigo.y,10,60,90,30);
								if(enemigo.tipo==8) creaExplosion(enemigo.x,enemigo.y,1,40,60,1);
								if(enemigo.tipo==11) creaExplosion(enemigo.x,enemigo.y,80,60,180,80);
								if(enemigo.tipo==12) creaExplosion(enemigo.x,enemigo.y,80,60,180,80);
								if(enemigo.tipo==13) creaExplosion(enemigo.x,enemigo.y,120,80,220,110);
								if(enemigo.tipo==14) creaExplosion(enemigo.x,enemigo.y,250,100,250,200);

								// big asteroids split into small ones
								if(enemigo.tipo==1) {
									for(int k=0;k<3;k++) {
										// Each fragment gets half the parent's velocity plus up to
										// ±2 per axis, starts offset along that velocity, and has
										// a scale of 0.8–1.5. Its health is subNivel/7 + 1, plus 3
										// on hard: subNivel 9 on normal gives 2.
										float nvx=enemigo.vx/2+(float)(Math.random()*4-2);
										float nvy=enemigo.vy/2+(float)(Math.random()*4-2);
										float nx=enemigo.x+enemigo.sizeColi*nvx/2;
										float ny=enemigo.y+enemigo.sizeColi*nvy/2;
										float tamano=(float)(Math.random()*0.7)+0.8f;
										creaElemento(0,SUPERTIPO_ENEMIGO,2,subNivel/7+1+dificultadJuego*3,0,nx,ny,nvx,nvy,tamano,0,0,0);
									}
								}
								// Kill reward: puntos (maxvida×10+30, set by creaElemento) times 1
								// on normal or 2 on hard.
								score+=enemigo.puntos*(dificultadJuego+1);
								enemigo.creado=false;
								if(Math.random()<0.5)
									sonidoExplosion1();
								else
									sonidoExplosion3();
							} else {
								// A hit that does not kill scores the damage dealt times the
								// difficulty factor.
								score+=bala.vida*(dificultadJuego+1);
								sonidoHit1();
							}
							// Shots created with limboInmune below 2, which is normal fire, are
							// spent on their first hit. Plasma, laser and the bomb are created
							// with 2, so they survive. Setting d4 makes a plasma shot start its
							// burst in mueveElementos.
							if(bala.limboInmune<2) {
								bala.creado=false;
								break;
							}
							bala.d4=1;
							// Each shot damages at most one enemy per step, so a piercing shot
							// reaches the next enemy on a later step.
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Tests the hero against every live, fully entered element. Enemies and enemy bullets cost a
	 * life unless the hero is immune; power-ups are collected even while immune. The early return
	 * handles at most one enemy contact per step, and the immunity set by perderVida keeps the
	 * following steps from testing enemies at all.
	 */
	void colisionHeroeElementos() {
		for(int n=0;n<MAXIMO_ELEMENTOS;n++) {
			Particula p=elemento[n];
			if(p.creado&&p.limboInmune==0) {
				if(inmunidadHeroe==0&&p.supertipo==SUPERTIPO_ENEMIGO) {
					float distanciaChoque=p.sizeColi+HEROECOLI;
					boolean choque=(float)distancia(xHeroe,yHeroe,p.x,p.y)<distanciaChoque;
					if(p.radioColi>1) {
						if((float)distancia(xHeroe,yHeroe,
								p.x+engine.avanzaX(p.radioColi,p.rota),
								p.y+engine.avanzaY(p.radioColi,p.rota))<distanciaChoque)
							choque=true;
						if((float)distancia(xHeroe,yHeroe,
								p.x-engine.avanzaX(p.radioColi,p.rota),
								p.y-engine.avanzaY(p.radioColi,p.rota))<distanciaChoque)
							choque=true;
					}
					if(choque) {
						perderVida();
						// Enemy bullets vanish on contact; ships and asteroids stay.
						if(p.esbala)
							p.creado=false;
						return;
					}
				}
				if(p.supertipo==SUPERTIPO_POWERUP) {
					float distanciaChoque=p.sizeColi+HEROECOLI;
					if((float)distancia(xHeroe,yHeroe,p.x,p.y)<distanciaChoque) {
						int tipo=p.tipo;
						// Weapon pickups: the weapon already held gains power up to 4 and then
						// pays 500 points instead. A different weapon replaces the type but keeps
						// the current power.
						if(tipo>=1&&tipo<=3) {
							if(tipo==tipoDisparo) {
								if(potenciaDisparo<4)
									potenciaDisparo++;
								else
									score+=500;
							} else
								tipoDisparo=tipo;
						}
						if(tipo==1) sonidoVoiceNormal();
						if(tipo==2) sonidoVoicePlasma();
						if(tipo==3) sonidoVoiceLaser();
						if(tipo==4) {
							vidas++;
							sonidoVoiceExtra();
						}
						if(tipo==5) {
							// 480 steps of shield, about 8 s; fisica keeps immunity at 10 for as
							// long as it lasts.
							escudo=480;
							sonidoVoiceShield();
						}
						if(tipo==6) { // bomb
							sonidoExplosion2();
							creaExplosion(p.x,p.y,70,60,90,400);
							// The bomb is a tipo 4 shot placed at the hero with a 1000-unit
							// collision radius. It reaches every enemy, one per step, and clears
							// enemy bullets each step until it expires after 32 steps.
							creaElemento(0,SUPERTIPO_DISPARO,4,2,2,xHeroe,yHeroe,0,0,0,1,0,0);
						}
						p.creado=false;
					}
				}
			}
		}
	}

	/**
	 * Turns a fraction of the device width into pixels: 0.5 on a 1280-pixel screen gives 640.
	 */
	float rAncho(float valor)
	{
		return valor*miEngine.AnchoDevice;
	}

	float rAlto(float valor)
	{
		return valor*miEngine.AltoDevice;
	}

	/**
	 * Game units to device pixels. invertJuegoX/invertJuegoY undo it so onTouch can place the pad
	 * and turn the ship in game units.
	 */
	float juegoX(float valor)
	{
		return valor*rANCHO_JUEGO;
	}

	float juegoY(float valor)
	{
		return valor*rALTO_JUEGO;
	}

	float invertJuegoX(float valor)
	{
		return valor/rANCHO_JUEGO;
	}

	float invertJuegoY(float valor)
	{
		return valor/rALTO_JUEGO;
	}

	/**
	 * Stores the run's score in record 0 and takes back whatever the engine then reports for that
	 * record, and submits that value. It does the same for the furthest level in record 1 (normal)
	 * or 2 (hard). Because of this order, highscore and maxSubNivel end up holding the stored
	 * values rather than the run's own values.
	 */
	void calcularHighScore() {
		miEngine.guardarRecord_seguro(0,score);
		highscore= miEngine.leerRecord_seguro(0);
		miEngine.subirRecord(highscore);
		if(subNivel>(maxSubNivel))
			maxSubNivel=subNivel;
		miEngine.guardarRecord_seguro(dificultadJuego+1,maxSubNivel);
		maxSubNivel= miEngine.leerRecord_seguro(dificultadJuego+1);
	}

	/**
	 * Stops the current track and, if music is on, starts the one for estadoJuego. Level select
	 * and the music menu stay silent here; the music menu starts its tracks itself from fisica.
	 */
	void controlMusica() {
		miEngine.stopMusic();

		 if (musicaFX)
		 switch (game.estadoJuego) {
		 case EstadoJuegoMenu1:
		 	miEngine.playMusic(1, true, 0.7f);
		 break;
		 case EstadoJuegoMenuMusica:
		 break;
		 case EstadoJuegoMenu2:
		 break;
		 case EstadoJuegoMenuFinal:
		 miEngine.playMusic(2, true, 0.7f);
		 break;
		 case EstadoJuegoJugando:
		 default:
			 int cancion=0,fase,repeticion;

			 // In play, every third level (subNivel%3 == 2) gets boss track 5, and the others move
			 // through tracks 2, 3, 4 every three levels. subNivel 4 gives repeticion 1, fase 1,
			 // track 3; subNivel 9 gives fase 0, track 2 again.
			 repeticion=subNivel/3;
			 fase=repeticion%3;
			 if(subNivel%3==2)
				 cancion=5;
			 else
				cancion=2+fase;

		 miEngine.playMusic(cancion, true, 0.5f);
		 break;
		 }
	}

	/**
	 * The score is compared with the highscore from before the run, because the calcularHighScore
	 * of each cleared level has already raised highscore.
	 */
	void irMenu1() {
		// Records are updated only when leaving a run in play; coming from the other menus just
		// changes the state.
		if(estadoJuego==EstadoJuegoJugando) {
			if(score>highscoreInicial)
				mensajeError("High Score!", 120);
		// Saves score and the level reached before the state becomes the title menu.
		calcularHighScore();
		}
		pausaJuego=false;
		contadorCiclos=0;
		estadoJuego=EstadoJuegoMenu1;
		controlMusica();
	}
	/**
	 * Reloads maxSubNivel for the difficulty the title screen just chose, so the padlocks and the
	 * accepted buttons match it.
	 */
	void irMenu2() {
		pausaJuego=false;
		contadorCiclos=0;
		estadoJuego=EstadoJuegoMenu2;
		controlMusica();
		maxSubNivel= miEngine.leerRecord_seguro(dificultadJuego+1);
	}
	/**
	 * Resets the record animation and gives the starfield a steady drift. Outside play vxHeroe is
	 * never damped, so the stars made by limpiaElementosGeneraDecorado keep scrolling by 1 and 0.3
	 * units per step.
	 */
	void irMenuMusica() {
		pausaJuego=false;
		contadorCiclos=0;
		estadoJuego=EstadoJuegoMenuMusica;
		ordenCambioMusica=false;
		numeroMusica=0;
		rotaMusica=0;
		vRotaMusica=0;
		vxHeroe=1;
		vyHeroe=0.3f;
		limpiaElementosGeneraDecorado();
		controlMusica();
	}
	/**
	 * Unlocks hard mode and saves that, then starts the 400-step counter that pintarMenuFinal uses
	 * for the ending animation.
	 */
	void irMenuFinal() {
		puedeDificil = true;
		miEngine.guardarAjuste(5,puedeDificil);
		contadorFinalJuego=400;
		pausaJuego=false;
		contadorCiclos=0;
		estadoJuego=EstadoJuegoMenuFinal;
		controlMusica();
	}
	/**
	 * A new run starts with 2 spare lives, score 0, the normal weapon at power 1, at the subNivel
	 * chosen in level select.
	 */
	void irJugando() {
		vidas=2;
		score=0;
		tipoDisparo=1;
		potenciaDisparo=1;
		// Snapshot read by irMenu1 to decide whether this run set a new high score.
		highscoreInicial=highscore;

		irSubNivel();
	}

	/**
	 * With igual false and an ad loaded, it shows the ad and restarts the counter. Otherwise it
	 * requests a new ad, but only after more than 4500 steps (about 76 s) since the last show or
	 * request. fisica calls it with igual true at steps 2400 and 4800 of a level, so those calls
	 * can only request ads.
	 */
	void gestionAnuncios(boolean igual) {
		if(muestraTags) Log.w("tag","ADS GESTION ANUNCIOS ha entrado. contadorAnuncios="+contadorAnuncios);
		{
			if (miEngine.anuncioCargado&&(!igual)) {
				contadorAnuncios=0;
				miEngine.mostrarAnuncio();
			}
			else {
				if (contadorAnuncios>4500) {
					contadorAnuncios=0;
					miEngine.cargarAnuncio();
				}
			}
		}
	}

	/**
	 * Frees every slot, then adds 7 nebulae and 60 stars as FX. A nebula's d1 is 6–8 (the sprites
	 * after the six stars), its d2 is 0.1–0.3 and its d4 a random angle. A star's d1 of 0–5 picks
	 * one of the star sprites, and its d2 of 0.2–0.5 is both its scale and its parallax factor.
	 */
	void limpiaElementosGeneraDecorado() {
		for(int n=0;n<MAXIMO_ELEMENTOS;n++)
			elemento[n].creado=false;


		for(int n=0;n<7;n++)
			creaElemento(0,SUPERTIPO_FX,5,1,0,(float)(Math.random()*ANCHO_JUEGO),(float)(Math.random()*ALTO_JUEGO),0,0,
					(int)(Math.random()*2.95)+6,(float)((Math.random()*0.2)+0.1),
					0,(float)(Math.random()*360));
		for(int n=0;n<60;n++)
			creaElemento(0,SUPERTIPO_FX,4,1,0,(float)(Math.random()*ANCHO_JUEGO),(float)(Math.random()*ALTO_JUEGO),0,0,
					(int)(Math.random()*5.95),(float)((Math.random()*0.3)+0.2),
					0,0);
	}
	/**
	 * Frees every enemy bullet. It is called 40 steps into a level clear and on every step while a
	 * bomb is alive.
	 */
	void limpiaBalasEnemigas() {
		for(int n=0;n<MAXIMO_ELEMENTOS;n++)
			if(elemento[n].supertipo==SUPERTIPO_ENEMIGO&&elemento[n].esbala)
				elemento[n].creado=false;
	}


	/**
	 * Starts subNivel on a fresh field; gestionAnuncios may show an ad first. inmunidadHeroe 300
	 * hides and freezes the ship for the first 60 steps (while it is 240 or more), then leaves 240
	 * steps of blinking immunity.
	 */
	void irSubNivel() {
		gestionAnuncios(false);

		pausaJuego=false;
		contadorCiclos=0;
		totalEnemigosActivos=0;
		estadoJuego=EstadoJuegoJugando;
		xHeroe=400;
		yHeroe=240;
		vxHeroe=0;
		vyHeroe=0;
		rHeroe=0;
		inmunidadHeroe=300;
		escudo=0;
		finDePartida=0;
		finDeNivel=0;

		irIzq=false;
		irDer=false;
		irArr=false;
		irAba=false;
		irPausa=false;
		limpiaElementosGeneraDecorado();


		// Runs after the field is cleared, so anything it puts in the pool survives.
		oleadas.generaNivel(subNivel);

		controlMusica();
	}

	/**
	 * Any hit drops the weapon to normal at power 1. With spare lives the ship respawns at the
	 * centre with 300 steps of immunity. With none left, finDePartida starts the game-over count,
	 * and fisica then pins immunity high so no further hits register.
	 */
	void perderVida() {
		// Clears held steering and thrust so the respawned ship does not keep moving on stale
		// input.
		irIzq=false; irDer=false; irArr=false; irAba=false;

		tipoDisparo=1;
		potenciaDisparo=1;
		creaExplosion(xHeroe,yHeroe,12,60,110,25);
		sonidoExplosion2();
		if(vidas>0) {
			vidas--;
			xHeroe = 400;
			yHeroe = 240;
			vxHeroe = 0;
			vyHeroe = 0;
			inmunidadHeroe=300;
		} else {
			if(finDePartida==0)
				finDePartida=1;
		}
	}

	/**
	 * One fixed step: handles pause, advances the counters, runs the logic for the current state,
	 * then performs any requested state change. The early returns while the app is hidden or
	 * paused freeze every counter and also leave the orden requests pending until play resumes.
	 */
	private void fisica() {
		if (!miEngine.AplicacionVisible) return;
		// The pause request is read before the paused check, so it can also end a pause.
		if(irPausa) { irPausa=false; pausaJuego^=true; }
		if(pausaJuego) return;
		contadorCiclos++;
		contadorAnuncios++;
		if(contadorHit>0)
			contadorHit--;
		switch (estadoJuego) {
		case EstadoJuegoMenu1:
			if(animacionInicio>0)
				animacionInicio--;
		break;
		case EstadoJuegoMenu2:
		break;
		case EstadoJuegoMenuMusica:
			mueveElementos();
			// Once a track is chosen, the record speeds up by 0.1° per step each step until it
			// passes 51° per step; the angle stays within 0–360.
			if(numeroMusica!=0) {
				if(vRotaMusica<51)
					vRotaMusica+=0.1f;
				rotaMusica += vRotaMusica;
				if (rotaMusica > 360) rotaMusica -= 360;
			}
			// The track changes here rather than in onTouch, so playback switches between steps.
			if(ordenCambioMusica) {
				ordenCambioMusica=false;
				miEngine.playMusic(numeroMusica, true, 0.8f);
			}
		break;
		case EstadoJuegoMenuFinal:
			if(contadorFinalJuego>0) contadorFinalJuego--;
		break;

		case EstadoJuegoJugando:
			// Voice cue half a second into a level; ad checks at steps 2400 and 4800, about 41 and
			// 82 s.
			if(contadorCiclos==30)
				sonidoGetReady();
			if(contadorCiclos==2400||contadorCiclos==4800)
				gestionAnuncios(true);

			// The shield tops immunity up to 10 and the next line lowers it to 9, so immunity
			// outlasts the shield by 9 steps.
			if(escudo>0) {
				escudo--;
				inmunidadHeroe=10;
			}
			if(inmunidadHeroe>0) inmunidadHeroe--;

			// Game over pins immunity at 20000, which hides the ship and locks the controls. The
			// counter then times the voice at 20, the text after 40 and the Next button after 50.
			if(finDePartida>0) {
				inmunidadHeroe=20000;
				finDePartida++;
				if(finDePartida==20)
					sonidoGameOver();
			}
			// A level clear counts only while the game isn't over. At step 40 it pays 200 per
			// spare life and removes leftover enemy bullets.
			if(finDeNivel>0&&finDePartida==0) {
				finDeNivel++;
				if(finDeNivel==40) {
					score += vidas * 200;
					limpiaBalasEnemigas();
				}
			}

			// Controls work only after the first 60 steps following a spawn, while immunity is
			// below 240.
			if(inmunidadHeroe<240) {
				if(irIzq) {
					// 5.625° per step is 360/64, a full turn in 64 steps.
					rHeroe -= 5.625f;
					if (rHeroe < 0) rHeroe += 360;
				}
				if(irDer) {
					rHeroe += 5.625f;
					if (rHeroe > 360) rHeroe -= 360;
				}


				if(cadenciaDisparo>0) --cadenciaDisparo;
				// Turning fire off resets the cooldown, so the next shot leaves as soon as fire is
				// turned back on.
				if(!irDis) cadenciaDisparo=0;

				if(irDis&&cadenciaDisparo==0) {
					if(tipoDisparo==1) { // NORMAL
						// Normal cooldown is 40/(power+2): 13, 10, 8 or 6 steps. avX/avY is an
						// 11-unit step along the heading and becomes the shots' per-step velocity.
						// velocidadDisparo goes into d2, which creaElemento uses as the scale and
						// in the collision radius: power 1 gives 0.55 and a radius of 2+0.55×7 =
						// 5.85.
						cadenciaDisparo=40/(potenciaDisparo+2);
						float avX=engine.avanzaX(HEROECOLI,rHeroe);
						float avY=engine.avanzaY(HEROECOLI,rHeroe);
						float velocidadDisparo = 0.30f + 0.25f * potenciaDisparo;
						// Powers 1–2 fire two parallel shots 14 units to either side, each with
						// health 3. Powers 3–4 fire a centre shot with health 3 plus two side
						// shots angled ±10° with health 2.
						if(potenciaDisparo==1||potenciaDisparo==2) {
							float desX = engine.avanzaX(HEROECOLI + 3, rHeroe + 90);
							float desY = engine.avanzaY(HEROECOLI + 3, rHeroe + 90);
							creaElemento(0, SUPERTIPO_DISPARO, tipoDisparo, 3, 1, xHeroe + desX, yHeroe + desY, avX, avY, rHeroe, velocidadDisparo, 0, 0);
							creaElemento(0, SUPERTIPO_DISPARO, tipoDisparo, 3, 1, xHeroe - desX, yHeroe - desY, avX, avY, rHeroe, velocidadDisparo, 0, 0);
						}
						if(potenciaDisparo==3||potenciaDisparo==4) {
							creaElemento(0, SUPERTIPO_DISPARO, tipoDisparo, 3, 1, xHeroe , yHeroe, avX, avY, rHeroe, velocidadDisparo, 0, 0);
							float desX = engine.avanzaX(HEROECOLI + 3, rHeroe + 90);
							float desY = engine.avanzaY(HEROECOLI + 3, rHeroe + 90);
							float avXD = engine.avanzaX(HEROECOLI, rHeroe + 10);
							float avYD = engine.avanzaY(HEROECOLI, rHeroe + 10);
							creaElemento(0, SUPERTIPO_DISPARO, tipoDisparo, 2, 1, xHeroe + desX, yHeroe + desY, avXD, avYD, rHeroe, velocidadDisparo, 0, 0);
							avXD = engine.avanzaX(HEROECOLI, rHeroe - 10);
							avYD = engine.avanzaY(HEROECOLI, rHeroe - 10);
							creaElemento(0, SUPERTIPO_DISPARO, tipoDisparo, 2, 1, xHeroe - desX, yHeroe - desY, avXD, avYD, rHeroe, velocidadDisparo, 0, 0);
						}


						sonidoNormal();
					}


					if(tipoDisparo==2) { // PLASMA
						// Plasma: cooldown 20−2×power (18 down to 12), 9 units per step, health 1.
						// limboInmune 2 keeps it from being spent on a hit. d3 = 0.5+4×d2 is the
						// size at which its burst ends: power 1 gives d2 0.65 and d3 3.1.
						cadenciaDisparo=20-potenciaDisparo*2;
						float avX=engine.avanzaX(HEROECOLI-2,rHeroe);
						float avY=engine.avanzaY(HEROECOLI-2,rHeroe);
						float velocidadDisparo = 0.40f+0.25f*potenciaDisparo;
						creaElemento(0,SUPERTIPO_DISPARO,tipoDisparo,1,2,xHeroe+avX,yHeroe+avY,avX,avY,rHeroe,velocidadDisparo,0.5f+(velocidadDisparo*4),0);

						sonidoPlasma();
					}
					if(tipoDisparo==3) { // LASER
						// Laser: cooldown 8−power (7 down to 4), 30 units per step, scale
						// 0.3+0.3×power, health 2. limboInmune 2 lets it pass through enemies, and
						// it starts 30×scale units ahead of the ship.
						cadenciaDisparo=8-potenciaDisparo;
						float velocidadDisparo = 0.60f-0.30f*(1-potenciaDisparo);
						float avX=engine.avanzaX(30,rHeroe);
						float avY=engine.avanzaY(30,rHeroe);
						creaElemento(0,SUPERTIPO_DISPARO,tipoDisparo,2,2,xHeroe+avX*velocidadDisparo,yHeroe+avY*velocidadDisparo,avX,avY,rHeroe,velocidadDisparo,0,0);

						sonidoLaser();
					}

				}

				if(irArr) {
					// Thrust adds vHeroe along the heading before the 0.8 damping below, so speed
					// settles where v = 0.8(v+1), that is 4 units per step.
					vxHeroe += engine.avanzaX(vHeroe, rHeroe);
					vyHeroe += engine.avanzaY(vHeroe, rHeroe);

					// Exhaust puff every other step, 15 units behind the ship, lasting 25–50
					// steps; d2 = 9 selects sprite slot 402.
					if(contadorCiclos%2==0)
						creaElemento(0, SUPERTIPO_FX, 6, 1, 0,
								xHeroe + 0 + engine.avanzaX(-15, rHeroe), yHeroe + 0 + engine.avanzaY(-15, rHeroe),
								(float) (0.5 - Math.random()) + 0, (float) (0.5 - Math.random()) + 0,
								(int) (25 + (Math.random() * 25)), 3 * 3, 0, 0);
				}
			}


			// Damping runs every step, even while controls are locked, so the field coasts to a
			// stop after a hit.
			vxHeroe*=0.8f;
			vyHeroe*=0.8f;

			// Move first, then test shots against enemies, then the hero, so both collision passes
			// see this step's positions.
			mueveElementos();
			colisionBalaElementos();
			colisionHeroeElementos();

		break;
		}

		if(mensajeErrorTiempo>0) mensajeErrorTiempo--;

		// Requests run in this fixed order. If several are set in one step each one runs, and the
		// last decides the state.
		if(ordenIrMenu1) {	ordenIrMenu1 = false; irMenu1(); }
		if(ordenIrMenu2) {	ordenIrMenu2 = false; irMenu2(); }
		if(ordenIrMenuMusica) {	ordenIrMenuMusica = false; irMenuMusica(); }
		if(ordenIrMenuFinal) {	ordenIrMenuFinal = false; irMenuFinal(); }
		if(ordenIrJugando) {	ordenIrJugando = false; irJugando(); }
		if(ordenIrSubNivel) {	ordenIrSubNivel = false; irSubNivel(); }

	}

	/**
	 * Word-wraps texto at (x,y) within anchoMaximo pixels and returns the height used:
	 * interlineado per line, so three lines at spacing 20 return 60. A word ends after a space. A
	 * '*' before the next space cuts the word there, is skipped, and places that word at the start
	 * of a new line. Wrapping stops once a line would start below the virtual screen height, and
	 * after maximo lines '..' is drawn after the last word and the loop ends.
	 */
	private int pintaTextoPartidoRapido(String texto,int x,int y, int anchoMaximo, int interlineado, int maximo) {
		int lenghtTexto=texto.length();

		int sumaTotalY=interlineado;
		boolean saltoForzado=false;
		boolean route=true;

		int indexEspacio, indexEspecial, indexSubtexto;

		int xx=0;
		int yy=0;
		int medida;
		int contadorLineas=0;
		int ultimoX=0;
		int ultimoY=0;
		indexSubtexto = 0;
		while (route) {
			// next word ends at a space; '*' forces a line break
			indexEspacio = texto.indexOf(' ', indexSubtexto);
			indexEspecial = texto.indexOf('*', indexSubtexto);
			if (indexEspacio == -1) {
				// No space left: the last word runs to the end of the text and ends the loop.
				indexEspacio = lenghtTexto - 1;
				route = false;
			} else if (indexEspecial < indexEspacio && indexEspecial != -1) {
				indexEspacio = indexEspecial - 1;
				saltoForzado = true;
			}

			int finPalabra = indexEspacio + 1;
			String a = texto.substring(indexSubtexto, finPalabra);
			if (saltoForzado)
				finPalabra++;
			indexSubtexto = finPalabra;
			medida = miEngine.getTextWidth(a);

			// A word that would reach anchoMaximo, or one ending at a '*', moves to the next line
			// before it is drawn.
			if ((xx + medida >= anchoMaximo)||(saltoForzado))
			{
				yy += interlineado;
				contadorLineas++;
				sumaTotalY += interlineado;
				if (y+yy > miEngine.AltoVirtualScreenDefined)
					route=false;
				saltoForzado = false;
				xx = 0;
			}
			if (a.length() > 0)
			{
				if(contadorLineas>=maximo) {
					miEngine.drawText("..", x+ultimoX, y+ultimoY);
					route=false;
				} else {
					// Words well below the screen are not drawn but still advance x and the line
					// count.
					if(y+yy < miEngine.AltoVirtualScreenDefined+medida+30)
						miEngine.drawShadowedText(a, x+xx, y+yy,3,Color.GRAY);
					ultimoX=xx+medida-miEngine.getTextWidth(" ");
					ultimoY=yy;
				}
			}
			xx += medida;
		}
		return sumaTotalY;
	}

	/**
	 * Triangle wave over 70 steps (0 up to 35 and back), times 10, clamped to 80–255. Step 10
	 * gives 100; step 30 gives 300, clamped to 255.
	 */
	private int alphaCiclico() {
		int a=contadorCiclos%70;
		if(a>=35) a=70-a;
		a*=10;
		if(a<80) a=80;
		else if(a>255) a=255;
		return a;
	}

	/**
	 * Triangle wave over 60 steps (0 up to 30 and back), times 8, so 0–240; step 15 gives 120.
	 * Pulsing buttons add it as brightness.
	 */
	private int alphaCiclico2() {
		int a=contadorCiclos%60;
		if(a>=30) a=60-a;
		a*=8;
		if(a<0) a=0;
		else if(a>255) a=255;
		return a;
	}

	/**
	 * Draws the title screen. While animacionInicio counts down, the background fades in and the
	 * side buttons slide in. It also draws the pulsing play button, the zero-padded highscore, and
	 * toggle icons whose state comes from sonidoFX, musicaFX and the Google client.
	 */
	private void pintarMenu1() {

		miEngine.setColor(255,0,0,0);
		miEngine.fillArea(0,0,miEngine.AnchoDevice+2,miEngine.AltoDevice+2);

		// Background alpha is 300−8×animacionInicio: 12 at first, fully opaque once
		// animacionInicio is 5 or less.
		int a=(300-(animacionInicio*8));
		if(a<0)a=0;
		if(a>255)a=255;
		miEngine.setAlpha(a);
		miEngine.draw3DSpriteFast(Grafico_varios+1,(int)juegoX(ANCHO_JUEGO/2),(int)juegoY(0),
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.0f);
		miEngine.setAlpha(255);
		// Buttons are offset by animacionInicio×15 units, so they slide in from 540 units away.
		miEngine.draw3DSpriteFast(Grafico_varios+30,(int)juegoX(ANCHO_JUEGO-65+(animacionInicio*15)),(int)juegoY(40),
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);

		// The play and hard-mode buttons share the pulse, adding up to 80 brightness from
		// alphaCiclico2()/3.
		a=alphaCiclico2()/3;
		miEngine.setColorFilterMulAdd((255), (255), (255),(a),(a),(a));
		miEngine.draw3DSpriteFast(Grafico_varios,(int)juegoX(ANCHO_JUEGO/2),(int)juegoY(425-20+(animacionInicio*15)),
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.0f);

		if(puedeDificil)
			miEngine.draw3DSpriteFast(Grafico_varios+4,(int)juegoX(ANCHO_JUEGO/2),(int)juegoY(420-120+(animacionInicio*15)),
					rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.0f);

		miEngine.resetColorFilterMulAdd();

		miEngine.setTextAlign(engine.POS_UP_CENTER);
		miEngine.setText((int)juegoX(30));

		miEngine.setColor(128,0,0,0);
		miEngine.drawText("HIGHSCORE", (int)juegoX(ANCHO_JUEGO/2-400+3+400), (int)juegoY(220-0+3));
		miEngine.setColor(255,255,255,255);
		miEngine.drawText("HIGHSCORE", (int)juegoX(ANCHO_JUEGO/2-400+400), (int)juegoY(220-0));

		miEngine.setText((int)juegoX(54));
		// Pads to six digits and keeps the last six: 1234 gives 001234, and longer numbers show
		// only their last six digits.
		String paso="000000"+highscore;
		paso=paso.substring(paso.length()-6);
		miEngine.setColor(128,0,0,0);
		miEngine.drawText(paso, (int)juegoX(ANCHO_JUEGO/2-400+3+400), (int)juegoY(273-0+3));
		miEngine.setColor(255,255,255,255);
		miEngine.drawText(paso, (int)juegoX(ANCHO_JUEGO/2-400+400), (int)juegoY(270-0));

		// Right column: with a connected client it draws slots +14 and +15, with a disconnected
		// one only +13, and with no client nothing.
		if(googleGames)
			if(miEngine.mGoogleApiClient!=null)
		{
			if(miEngine.mGoogleApiClient.isConnected())
			{
				miEngine.draw3DSpriteFast(Grafico_varios+14,(int)juegoX(ANCHO_JUEGO-65+(animacionInicio*15)),(int)juegoY(140),
						rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
				miEngine.draw3DSpriteFast(Grafico_varios+15,(int)juegoX(ANCHO_JUEGO-65+(animacionInicio*15)),(int)juegoY(220),
						rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
			}
			else
				miEngine.draw3DSpriteFast(Grafico_varios+13,(int)juegoX(ANCHO_JUEGO-65+(animacionInicio*15)),(int)juegoY(140),
						rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);

		}
		if(sonidoFX)
		miEngine.draw3DSpriteFast(Grafico_varios+17,(int)juegoX(65-(animacionInicio*15)),(int)juegoY(140),
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
		else
			miEngine.draw3DSpriteFast(Grafico_varios+18,(int)juegoX(65-(animacionInicio*15)),(int)juegoY(140),
					rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);

		if(musicaFX)
			miEngine.draw3DSpriteFast(Grafico_varios+19,(int)juegoX(65-(animacionInicio*15)),(int)juegoY(220),
					rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
		else
			miEngine.draw3DSpriteFast(Grafico_varios+20,(int)juegoX(65-(animacionInicio*15)),(int)juegoY(220),
					rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
		miEngine.draw3DSpriteFast(Grafico_varios+21,(int)juegoX(65-(animacionInicio*15)),(int)juegoY(300),
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);

	}

	/**
	 * Draws level select with a padlock over each start button not yet reached. Button n starts at
	 * level (n−1)×7 and stays locked while maxSubNivel is below that: maxSubNivel 8 opens buttons
	 * 1 and 2 and locks the rest. The hard-mode tag shows when dificultadJuego is 1.
	 */
	private void pintarMenu2() {

		miEngine.setColor(255,0,0,0);
		miEngine.fillArea(0,0,miEngine.AnchoDevice+2,miEngine.AltoDevice+2);
		miEngine.setAlpha(255);
		miEngine.draw3DSpriteFast(Grafico_varios+10,(int)juegoX(ANCHO_JUEGO/2),(int)juegoY(0),
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.0f);
		if(dificultadJuego>0)
			miEngine.draw3DSpriteFast(Grafico_varios+22,(int)juegoX(3),(int)juegoY(3),
				rANCHO_JUEGO, rALTO_JUEGO, 0.0f, 0.0f);

		for(int n=1;n<menu2XY.length/2;n++)
			if(maxSubNivel<((n-1)*7))
				miEngine.draw3DSpriteFast(Grafico_varios+11,(int)juegoX(menu2XY[n*2]),(int)juegoY(menu2XY[n*2+1]),
					rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
	}

	/**
	 * Draws the drifting starfield, then the record with a spin overlay whose alpha is 6× the spin
	 * speed (opaque from about 42.5° per step). A marker sits beside the chosen track at y
	 * 62+(n−1)×84, the same spots onTouch tests.
	 */
	private void pintarMenuMusica() {

		miEngine.setColor(255,0,0,0);
		miEngine.fillArea(0,0,miEngine.AnchoDevice+2,miEngine.AltoDevice+2);

		pintaElementos();

		miEngine.setAlpha(255);
		miEngine.setAlpha(255);

		miEngine.draw3DSpriteComplex(Grafico_varios+8,(int)juegoX(584),(int)juegoY(217),
				0, 0,
				rotaMusica,
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
		int a=(int)(vRotaMusica*6);
		if(a>255)a=255;
		miEngine.setAlpha(a);
		miEngine.draw3DSpriteComplex(Grafico_varios+9,(int)juegoX(584),(int)juegoY(217),
				0, 0,
				rotaMusica,
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
		miEngine.setAlpha(255);
		miEngine.draw3DSpriteFast(Grafico_varios+7,(int)juegoX(584),(int)juegoY(217),
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
		miEngine.draw3DSpriteFast(Grafico_varios+5,(int)juegoX(ANCHO_JUEGO/2),(int)juegoY(0),
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.0f);
		if(numeroMusica>0)
			miEngine.draw3DSpriteFast(Grafico_varios+6,(int)juegoX(60),(int)juegoY(62+(numeroMusica-1)*84),
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
	}

	/**
	 * Plays the ending from the step counters. The picture frame comes from contadorFinalJuego/35
	 * capped at 6, so it runs from slot final+2 at 400 to final+8 at 0 while the sprite rises from
	 * y −140 to 260. Texts appear after steps 750, 800, 950 and 1050; the last one only on normal
	 * difficulty.
	 */
	private void pintarMenuFinal() {

		miEngine.setColor(255,0,0,0);
		miEngine.fillArea(0,0,miEngine.AnchoDevice+2,miEngine.AltoDevice+2);
		miEngine.setAlpha(255);
		miEngine.draw3DSpriteFast(Grafico_final,(int)juegoX(ANCHO_JUEGO/2),(int)juegoY(0),
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.0f);

		int a=contadorFinalJuego/35;

		if(a>6)a=6;
		miEngine.draw3DSpriteFast(Grafico_final+2+6-a,(int)juegoX(ANCHO_JUEGO/2),(int)juegoY(720-460+(-contadorFinalJuego)),
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
		// The pilot picture fades in from step 500 at 2 alpha per step and is fully opaque by
		// about step 628.
		if(contadorCiclos>(500)) {
			a=(contadorCiclos-500)*2;
			if(a>255)a=255;
			miEngine.setAlpha(a);
			miEngine.draw3DSpriteFast(Grafico_final+1,(int)juegoX(ANCHO_JUEGO/2),(int)juegoY(0),
				rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.0f);
			miEngine.setAlpha(255);
		}

		miEngine.setText((int)juegoX(30));
		miEngine.setTextAlign(engine.POS_UP_CENTER);
		miEngine.setColor(255,250,250,250);
		if(contadorCiclos>750)
			miEngine.drawText("Congratulations!", (int)juegoX(ANCHO_JUEGO/2), (int)juegoY(35));
		if(contadorCiclos>800)
			miEngine.drawText("You have completed the game.", (int)juegoX(ANCHO_JUEGO/2), (int)juegoY(70));
		if(contadorCiclos>950) {
			String paso = "000000" + score;
			paso = paso.substring(paso.length() - 6);
			paso = "Your Final Score is:   " + paso;
			miEngine.drawText(paso, (int) juegoX(ANCHO_JUEGO / 2), (int) juegoY(435));
		}
		if(contadorCiclos>1050&&dificultadJuego==0)
			miEngine.drawText("Try it now in hard mode! (points x 2)", (int)juegoX(ANCHO_JUEGO/2), (int)juegoY(470));
	}

	/**
	 * Draws play: the pool, the ship (hidden while immunity is 240 or more, blinking 15 steps on
	 * and 15 off while immune), shield, lives, score and level, the touch controls, and the intro,
	 * level-clear, game-over, Next and pause overlays, each driven by its own counter.
	 */
	private void pintarJugando() {
		int minimo,maximo;

		miEngine.setColor(Color.BLACK);
		miEngine.fillArea(0,0,miEngine.AnchoDevice+2,miEngine.AltoDevice+2);
		miEngine.setAlpha(255);

		pintaElementos();
		miEngine.setAlpha(255);

		// the ship blinks while it is immune
		if((inmunidadHeroe<15)||((inmunidadHeroe%30)<15))
		if(inmunidadHeroe<240){

			// Cross-fades four quarter-turn sprites. The base sprite is rHeroe/90, and the next
			// one is laid over it with alpha proportional to the angle within that quarter: 135°
			// draws sprite 1, then sprite 2 at alpha 127. After sprite 3 it wraps to sprite 0.
			int transparencia=(int)((rHeroe%90)*255/90);
			if(transparencia<0) transparencia=0;  if(transparencia>255) transparencia=255;

			int tipoNave=(int)(rHeroe/90);

			if(tipoNave<0) tipoNave=0; if(tipoNave>3) tipoNave=3;

			minimo=Grafico_heroe+tipoNave;

			tipoNave = tipoNave + 1;
			if(tipoNave==4) tipoNave=0;
			maximo=Grafico_heroe+tipoNave;

			miEngine.setAlpha(255);

			miEngine.draw3DSpriteComplex(minimo,(int)juegoX(xHeroe),(int)juegoY(yHeroe),0.0f,0.0f,-rHeroe,rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.6f);
			miEngine.setAlpha(transparencia);
			miEngine.draw3DSpriteComplex(maximo,(int)juegoX(xHeroe),(int)juegoY(yHeroe),0.0f,0.0f,-rHeroe,rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.6f);
			// The shield is the plasma sprite at 2.5× scale. Below 120 steps its alpha follows
			// escudo/2, so it fades out with a small flicker on top.
			if(escudo>0) {
				if(escudo<120)
					miEngine.setAlpha(escudo/2+(contadorCiclos % 4)*7);
				else
					miEngine.setAlpha((contadorCiclos % 4)*9+60);
				miEngine.draw3DSpriteComplex(Grafico_disparo+1,(int)juegoX(xHeroe),(int)juegoY(yHeroe),0.0f,0.0f,-rHeroe,rANCHO_JUEGO*2.5f, rALTO_JUEGO*2.5f, 0.5f, 0.5f);
			}
			miEngine.setAlpha(255);
		}


		miEngine.setAlpha(255);

		// One small ship per spare life, 15 units apart at 0.3 scale.
		if(vidas>0)
			for(int n=0;n<vidas;n++)
				miEngine.draw3DSpriteFast(Grafico_heroe,(int)juegoX(18+(n*15)),(int)juegoY(20),rANCHO_JUEGO*0.3f,rALTO_JUEGO*0.3f,0.5f,0.5f);

		miEngine.setText((int)juegoX(30));
		miEngine.setTextAlign(engine.POS_UP_CENTER);
		miEngine.setColor(255,20,200,200);
		String paso=("000000"+score);
		paso=paso.substring(paso.length()-6);
		miEngine.drawText(paso, (int)juegoX(550), (int)juegoY(50));
		// Level shown one-based in two digits: subNivel 4 shows 05.
		paso=("00"+(subNivel+1));
		paso=paso.substring(paso.length()-2);
		miEngine.drawText(paso, (int)juegoX(310), (int)juegoY(50));

		paso="LEVEL:             "+miEngine.getApplicationContext().getString(R.string.score)+":";

		miEngine.setColor(255,200,200,200);
		miEngine.drawText(paso, (int)juegoX(330), (int)juegoY(50));

		if(mostrarControles) {

			miEngine.setAlpha(150);

			// Each control is tinted while active; the pad reflects only irIzq and irDer.
			if(!irIzq&&!irDer)
				miEngine.draw3DSpriteFast(Grafico_controles, (int) juegoX(padX), (int) juegoY(padY),
						rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
			else {
				miEngine.setColorFilterMulAdd(0xFFFFAAAA, 0x00660000);
				miEngine.draw3DSpriteFast(Grafico_controles, (int) juegoX(padX), (int) juegoY(padY),
						rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
				miEngine.resetColorFilterMulAdd();
			}
			if(!irDis)
			miEngine.draw3DSpriteFast(Grafico_controles+1,(int)juegoX(disX),(int)juegoY(disY),
					rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
			else {
				miEngine.setColorFilterMulAdd(0xFFFFAAAA, 0x00660000);
				miEngine.draw3DSpriteFast(Grafico_controles + 1, (int) juegoX(disX), (int) juegoY(disY),
						rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
				miEngine.resetColorFilterMulAdd();
			}
			if(!irArr)
			miEngine.draw3DSpriteFast(Grafico_controles+2,(int)juegoX(arrX),(int)juegoY(arrY),
					rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
			else {
				miEngine.setColorFilterMulAdd(0xFFFFAAAA, 0x00660000);
				miEngine.draw3DSpriteFast(Grafico_controles + 2, (int) juegoX(arrX), (int) juegoY(arrY),
						rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
				miEngine.resetColorFilterMulAdd();
			}
			if(!pausaJuego)
			miEngine.draw3DSpriteFast(Grafico_controles+3,(int)juegoX(pauseX),(int)juegoY(pauseY),
					rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
			else {
				miEngine.setColorFilterMulAdd(0xFFFFAAAA, 0x00660000);
				miEngine.draw3DSpriteFast(Grafico_controles + 3,(int)juegoX(pauseX),(int)juegoY(pauseY),
						rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
				miEngine.resetColorFilterMulAdd();
			}

			miEngine.setAlpha(255);
		}

		// The Next button appears once either end counter passes 50, the same threshold onTouch
		// uses.
		if(finDePartida>50||finDeNivel>50) {
			int a = alphaCiclico2();
			miEngine.setColorFilterMulAdd(255, 255, 255,(a),(a),(a));
			miEngine.draw3DSpriteFast(Grafico_varios+12,(int)juegoX(ANCHO_JUEGO/2),(int)juegoY(400),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.0f);
			miEngine.resetColorFilterMulAdd();
		}
		// Level intro for the first 100 steps; Get Ready blinks 20 steps on, 20 off.
		if(contadorCiclos<(100)) {
			miEngine.setText((int)juegoX(44));
			miEngine.setTextAlign(engine.POS_UP_CENTER);
			miEngine.setColor(255,(int)(Math.random()*200+55),(int)(Math.random()*200+55),(int)(Math.random()*200+55));
			paso="LEVEL:  "+(subNivel+1);
			miEngine.drawText(paso, (int)juegoX(400), (int)juegoY(165));

			if(contadorCiclos%40<20)
				miEngine.draw3DSpriteFast(Grafico_varios+2,(int)juegoX(400),(int)juegoY(-25+340),
					rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
		}

		if(finDePartida>40) {
			miEngine.setText((int)juegoX(44));
			miEngine.setTextAlign(engine.POS_UP_CENTER);
			miEngine.setColor(255,(int)(Math.random()*200+55),(int)(Math.random()*200+55),(int)(Math.random()*200+55));
			paso=miEngine.getApplicationContext().getString(R.string.gameover);
			miEngine.drawText(paso, (int)juegoX(400), (int)juegoY(165));
		}

		if(finDeNivel>40) {
			miEngine.setText((int)juegoX(44));
			miEngine.setTextAlign(engine.POS_UP_CENTER);
			miEngine.setColor(255,(int)(Math.random()*200+55),(int)(Math.random()*200+55),(int)(Math.random()*200+55));
			paso=miEngine.getApplicationContext().getString(R.string.levelcompleted1);
			miEngine.drawText(paso, (int)juegoX(400), (int)juegoY(140));
			paso=miEngine.getApplicationContext().getString(R.string.levelcompleted2);
			miEngine.drawText(paso, (int)juegoX(400), (int)juegoY(200));

			// The bonus line shows what fisica added at step 40: 200 per spare life.
			if(vidas>0) {
				paso = "BONUS:  " + vidas * 200;
				miEngine.drawText(paso, (int) juegoX(400), (int) juegoY(280));
			}
		}

		if(pausaJuego) {
			miEngine.setText((int)juegoX(54));
			miEngine.setTextAlign(engine.POS_UP_CENTER);
			miEngine.setColor(255,(int)(Math.random()*200+55),(int)(Math.random()*200+55),(int)(Math.random()*200+55));
			paso=miEngine.getApplicationContext().getString(R.string.pause);
			miEngine.drawText(paso, (int)juegoX(400), (int)juegoY(-50+240));
		}
	}


	/**
	 * Draws the current state's screen, then the message box on top while mensajeErrorTiempo is
	 * positive. A state not listed draws nothing.
	 */
	private void pintar() {

		miEngine.setAlpha(255);

		switch (estadoJuego) {
			case EstadoJuegoMenu1: pintarMenu1(); break;
			case EstadoJuegoMenuMusica: pintarMenuMusica(); break;
			case EstadoJuegoMenu2: pintarMenu2(); break;
			case EstadoJuegoMenuFinal: pintarMenuFinal(); break;
			case EstadoJuegoJugando: pintarJugando(); break;
		}

		if(mensajeErrorTiempo>0) {
			miEngine.draw3DSpriteFast(Grafico_varios+3,(int)juegoX(400),(int)juegoY(220),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
			miEngine.setColor(255,(int)(Math.random()*200+55),(int)(Math.random()*200+55),(int)(Math.random()*200+55));
			miEngine.setText((int)juegoX(18));
			miEngine.setTextAlign(engine.POS_UP_CENTER);
			miEngine.drawText(mensajeError, (int)juegoX(400), (int)juegoY(220));
		}
	}

	/**
	 * Shows paso for tiempo steps (80 is about 1.4 s); fisica counts the time down.
	 */
	void mensajeError(String paso,int tiempo) {
		mensajeError = new String(paso);
		mensajeErrorTiempo=tiempo;
	}

	/**
	 * Advances the game to the current time in fixed 17 ms steps, then draws once. lastTime is the
	 * time of the last step run and may be ahead of the clock when the method returns.
	 */
	public void processGame() {
		long tiempoActual;

		// Waits until the clock reaches the next step, which the previous call scheduled ahead of
		// the time it saw.
		do {
			tiempoActual = miEngine.currentTime();
		} while (tiempoActual < lastTime);
		// Caps the backlog at 200 ms, so after a stall at most 12 steps run: lastTime 1000 at time
		// 2000 becomes 1800, and steps run up to 2004.
		if (tiempoActual > lastTime + 200) lastTime = tiempoActual - 200;

		// fixed-step physics: catch up to the current time
		do {
			// At least one step always runs. With lastTime 1000 and time 1040, steps run at 1017,
			// 1034 and 1051, leaving lastTime ahead of the clock.
			lastTime += MILISEGUNDOS_POR_CICLO;
			fisica();
		} while (tiempoActual > lastTime);

		pintar();
	}

	/**
	 * Saves the sound and music toggles under the ids initGame reads back.
	 */
	public void finishGame() {

		miEngine.guardarAjuste(1,sonidoFX);
		miEngine.guardarAjuste(2,musicaFX);
	}

	public void despuesDeFinishGame() {

	}

	/**
	 * Last touch position on the left half, shared by all pointers; ACTION_MOVE turns the ship by
	 * each pointer's x change from this point.
	 */
	static volatile int ultimoArrastreX,ultimoArrastreY;

	/**
	 * Turns touches into requests and inputs. Menus set orden flags that fisica carries out; play
	 * sets the control flags and the heading. Touches are in device pixels and are compared with
	 * game positions passed through juegoX/juegoY, while radii are scaled by the width factor
	 * only. Each handled action returns true and any other returns false.
	 */
	public boolean onTouch(MotionEvent miTouch)
	{
		final int action = (miTouch.getAction() & MotionEvent.ACTION_MASK);
		// getActionIndex gives the finger that changed, so multi-touch down and up events are
		// judged by that finger.
		final int pointerIndex = miTouch.getActionIndex();
		int touchX, touchY;

		touchX = (int) miTouch.getX(pointerIndex);
		touchY = (int) miTouch.getY(pointerIndex);
		// A cancelled gesture only records its position as the drag origin.
		if (action==MotionEvent.ACTION_CANCEL) {
			ultimoArrastreX=touchX;
			ultimoArrastreY=touchY;
			return true;
		}

		// Lifting the last finger releases thrust wherever it was.
		if(action== MotionEvent.ACTION_UP)
		{
			if(touchX<juegoX(ANCHO_JUEGO/2)) {
				ultimoArrastreX=touchX;
				ultimoArrastreY=touchY;
			}
			irArr=false; irAba=false;

			return true;
		}

		if(action== MotionEvent.ACTION_POINTER_UP)
		{
			if(estadoJuego==EstadoJuegoJugando)
			{
				if(touchX<juegoX(ANCHO_JUEGO/2)) {
					ultimoArrastreX=touchX;
					ultimoArrastreY=touchY;
				}
				// Release tests use padSize+10, 10 units wider than the press radius, so a finger
				// that slid off the button a little still releases it.
				if (distancia(touchX, touchY, juegoX(arrX), juegoY(arrY)) < juegoX(padSize+10)) {
					irArr = false;
				}
				if (distancia(touchX, touchY, juegoX(pauseX), juegoY(pauseY)) < juegoX(padSize+10)) {
					irPausa=false;
				}
			}
			return true;
		}

		if(action==MotionEvent.ACTION_DOWN||action==MotionEvent.ACTION_POINTER_DOWN)
		{
		mostrarControles=true;


		switch(estadoJuego)
		{
			case EstadoJuegoMenuMusica:
				{
					// Five track buttons at x 60, y 62+n×84, radius 40; fisica applies the choice
					// on its next step.
					for(int n=0;n<5;n++)
						if(distancia(touchX,touchY,juegoX(60),juegoY(62+n*84))<juegoX(40)){
							ordenCambioMusica=true;
							numeroMusica=n+1;
						}

					// Back button near the bottom centre, radius 60.
					if(distancia(touchX,touchY,juegoX(400-40),juegoY(360+90))<juegoX(60))
						ordenIrMenu1 = true;
				}
			break;
			case EstadoJuegoMenuFinal:
			break;
			case EstadoJuegoMenu2:
				{
					// Pair 0 gives (0−1)×7 = −7, so the back button is never locked. Other buttons
					// accept taps by the same rule pintarMenu2 uses for the padlock.
					for(int n=0;n<menu2XY.length/2;n++)
					if(maxSubNivel>=((n-1)*7))
					if(distancia(touchX,touchY,juegoX(menu2XY[n*2]),juegoY(menu2XY[n*2+1]))<juegoX(40)){
						if(n==0) {
							ordenIrMenu1 = true;
							break;
						}
						// Start level for button n: button 3 starts at subNivel 14.
						subNivel=(n-1)*7;
						ordenIrJugando = true;
						break;
					}
				}
			break;
			case EstadoJuegoMenu1:
				// The top-right strip (x 670–800, y 0–80) opens the policy page through an
				// ACTION_VIEW intent.
				if(((touchX>(int)juegoX(400+270))&&(touchX<(int)juegoX(ANCHO_JUEGO)))&&((touchY>(int)juegoY(0))&&(touchY<(int)juegoY(80)))) {
					miEngine.startActivity(
							new Intent(Intent.ACTION_VIEW).setData(
									Uri.parse("https://privacy-policy.example/"))
					);
				}

				// x 670–800, y 100–180 signs out when the client is connected and signs in
				// otherwise; with no client it does nothing.
				if(googleGames)
					if(((touchX>(int)juegoX(400+270))&&(touchX<(int)juegoX(ANCHO_JUEGO)))&&((touchY>juegoY(100))&&(touchY<(int)juegoY(180)))) {
						if (miEngine.mGoogleApiClient != null)
							if (miEngine.mGoogleApiClient.isConnected())
								miEngine.signOutclicked();
							else
								miEngine.signInClicked();
						}
				// The leaderboard strip sits just below, at y 180–260.
				if(googleGames)
					if(((touchX>(int)juegoX(400+270))&&(touchX<(int)juegoX(ANCHO_JUEGO)))&&((touchY>(int)juegoY(180))&&(touchY<(int)juegoY(180+80))))
					{
						miEngine.recordsGoogleGames();
					}

					// Left column x 0–130: sound toggle at y 100–180, music toggle at 180–260,
					// music menu at 260–340.
					if(((touchX>0)&&(touchX<(int)juegoX(130)))&&((touchY>(int)juegoY(100))&&(touchY<(int)juegoY(180)))) {
						sonidoFX^=true;
						if(sonidoFX)
							mensajeError("Sound Settings ON",80);
						else
							mensajeError("Sound Settings OFF",80);
					}
					if(((touchX>0)&&(touchX<(int)juegoX(130)))&&((touchY>(int)juegoY(180))&&(touchY<(int)juegoY(180+80)))) {
						musicaFX^=true;
						// Applied at once, so the menu track stops or starts together with the
						// toggle.
						controlMusica();
						if(musicaFX)
							mensajeError("Music Settings ON",80);
						else
							mensajeError("Music Settings OFF",80);
					}
				if(((touchX>0)&&(touchX<(int)juegoX(130)))&&((touchY>(int)juegoY(260))&&(touchY<(int)juegoY(260+80))))
					ordenIrMenuMusica = true;

				// The normal button is checked first, so across x 200–600 the strip below 405
				// opens level select for normal play. If hard mode is unlocked, 300–405 opens it
				// for hard.
				if(((touchX>(int)juegoX(200))&&(touchX<(int)juegoX(400+200))) && (touchY>(int)juegoY(405))) {
					dificultadJuego=0;
					ordenIrMenu2 = true;
				} else
				if(puedeDificil)
				if(((touchX>(int)juegoX(200))&&(touchX<(int)juegoX(400+200))) && (touchY>(int)juegoY(300))) {
					dificultadJuego=1;
					ordenIrMenu2 = true;
				}

			break;
			case EstadoJuegoJugando:
				// After game over or a level clear, once the counter passes 50, a tap below y 380
				// continues.
				if(!pausaJuego)
				if(finDePartida>50||finDeNivel>50)
				if(touchY>juegoY(380)) {
					if (finDePartida == 0) {
						subNivel++;
						// Clearing level index 14 leads to the ending. Records are saved before
						// either transition.
						if (subNivel == 15) {
							calcularHighScore();
							ordenIrMenuFinal = true;
						} else {
							calcularHighScore();
							ordenIrSubNivel = true;
						}
					} else {
						// irMenu1 compares the score with the old highscore, then saves it.
						ordenIrMenu1 = true;
						// May show an ad on the way back to the title.
						gestionAnuncios(false);
					}
				}

				// Touching the left half moves the pad under the finger and resets the drag
				// origin, so the next move turns the ship from here.
				if(touchX<juegoX(ANCHO_JUEGO/2)) {
					padX=(int)invertJuegoX(touchX);
					padY=(int)invertJuegoY(touchY);
					ultimoArrastreX=touchX;
					ultimoArrastreY=touchY;
				}
				if (distancia(touchX, touchY, juegoX(arrX), juegoY(arrY)) < juegoX(padSize)) {
					irArr=true;
				}
				if (distancia(touchX, touchY, juegoX(disX), juegoY(disY)) < juegoX(padSize)) {
					// Fire is a toggle, not a hold.
					irDis^=true;
				}
				if (distancia(touchX, touchY, juegoX(pauseX), juegoY(pauseY)) < juegoX(padSize)) {
					// One-shot request; fisica toggles the pause.
					irPausa=true;
				}
			break;
		}

			return true;
		}


		if(action==MotionEvent.ACTION_MOVE)
		{
			int count = miTouch.getPointerCount();
			// Each pointer on the left half adds its x change since the shared last position to
			// the heading, in game units: on a 2× screen a 20-pixel drag turns the ship 10°.
			for(int i=0;i<count;i++)
			{
				touchX=(int)miTouch.getX(i);
				touchY=(int)miTouch.getY(i);
				// dragging on the left half rotates the ship
				if(touchX<juegoX(ANCHO_JUEGO/2)) {
					int dif=(touchX-ultimoArrastreX);
					ultimoArrastreX=touchX;
					ultimoArrastreY=touchY;

					{
						rHeroe+=invertJuegoX(dif);
					}
				}

			}

			return true;
		}

		return false;
	}

	/**
	 * Consumes trackball events without acting on them.
	 */
	public boolean onTrackball(MotionEvent event) {

		return true;
	}

	/**
	 * Euclidean distance between two points, in whatever units both points use.
	 */
	double distancia(float xA,float yA,float xB,float yB) {
		return Math.sqrt( (Math.abs((xA-xB)) * Math.abs((xA-xB))) + (Math.abs((yA-yB)) * Math.abs((yA-yB))));
	}

	/**
	 * Plays recurso on channel canal, alternating between the channel's two players so a sound can
	 * restart while its previous play is still going. Players are created on first use and rewound
	 * before each start; nothing plays while sound is off. Channel 3 uses slots 6 and 7: the first
	 * call moves the index to 1 and plays slot 7.
	 */
	void sonidoGenerico(int canal,int recurso,float volumen) {
		if(!sonidoFX) return;
		// each sound has MAXMISMOSONIDO players used in rotation
		mpSonidoIndice[canal]++;
		if(mpSonidoIndice[canal]>=MAXMISMOSONIDO)
			mpSonidoIndice[canal]=0;
		int posicion=canal*MAXMISMOSONIDO+mpSonidoIndice[canal];
		if(mpSonido[posicion]==null)
			mpSonido[posicion]=MediaPlayer.create(miEngine.getApplicationContext(),recurso);
		mpSonido[posicion].seekTo(0);
		mpSonido[posicion].setVolume(volumen,volumen);
		mpSonido[posicion].start();
	}

	void sonidoHit1() {
		// The hit sound plays at most once every 3 steps; fisica counts contadorHit down.
		if(contadorHit>0) return;
		contadorHit=3;
		sonidoGenerico(1,R.raw.hit,0.5f);
	}

	/**
	 * Each sound has its own fixed channel (1–14 here, below MAXSONIDOS), so different sounds
	 * never share players.
	 */
	void sonidoExplosion1() {
		sonidoGenerico(2,R.raw.explosion1,0.7f);
	}

	void sonidoExplosion2() {
		sonidoGenerico(3,R.raw.explosion2,0.7f);
	}

	void sonidoExplosion3() {
		sonidoGenerico(4,R.raw.explosion3,0.7f);
	}

	void sonidoNormal() {
		sonidoGenerico(5,R.raw.normalfire,0.7f);
	}

	void sonidoPlasma() {
		sonidoGenerico(6,R.raw.plasmafire,0.9f);
	}

	void sonidoLaser() {
		sonidoGenerico(7,R.raw.laserfire,0.7f);
	}

	void sonidoGetReady() {
		sonidoGenerico(8,R.raw.voicegetready,0.7f);
	}

	void sonidoGameOver() {
		sonidoGenerico(9,R.raw.voicegameover,0.7f);
	}

	void sonidoVoiceNormal() {
		sonidoGenerico(10,R.raw.voicenormalfire,0.7f);
	}

	void sonidoVoicePlasma() {
		sonidoGenerico(11,R.raw.voiceplasma,0.7f);
	}

	void sonidoVoiceLaser() {
		sonidoGenerico(12,R.raw.voicelaser,0.7f);
	}

	void sonidoVoiceExtra() {
		sonidoGenerico(13,R.raw.voiceextralife,0.7f);
	}

	void sonidoVoiceShield() {
		sonidoGenerico(14,R.raw.voiceshield,0.7f);
	}



	/**
	 * One pool slot. The meaning of tipo, vida and d1–d4 depends on supertipo. Shots keep their
	 * heading in d1 and their scale in d2; effects mostly keep their lifetime in steps in d1;
	 * homing enemies keep heading, speed and turn rate in d1–d3. An enemy with limboInmune above 0
	 * is immune and drawn flickering, and above 60 it is not drawn.
	 */
	private class Particula {
		
		public int		supertipo,tipo,maxvida,vida,puntos,tiempo,limboInmune;
		public float	x,y,vx,vy,d1,d2,d3,d4,rota;
		public int		grafico;
		public float	sizeColi,radioColi;
		/**
		 * creado marks a live slot. esbala marks enemy bullets, which leave the field instead of
		 * wrapping. golpeado flags a hit until the element is next drawn.
		 */
		public boolean	creado, esbala, golpeado;

		public Particula() { creado=false; }
		
	}
	
	/**
	 * Fills the first free slot at or after inicio, and does nothing if there is none; enemy
	 * bullets pass 350, so they only use the top 150 slots. Defaults are reset first, then
	 * supertipo and tipo set the sprite, collision radius, axis radius for elongated shapes and
	 * starting rotation. vida starts at maxvida, and puntos = maxvida×10+30: maxvida 2 gives 50.
	 */
	public static void creaElemento(int inicio,int supertipo,int tipo,int maxvida,int limboInmune,float x,float y,float vx,float vy,float d1,float d2,float d3,float d4) {

		for(int n=inicio;n<MAXIMO_ELEMENTOS;n++) {
			if(!elemento[n].creado) {
				elemento[n].supertipo=supertipo;
				elemento[n].tipo=tipo;
				elemento[n].esbala=false;
				elemento[n].golpeado=false;
				elemento[n].limboInmune=limboInmune;
				elemento[n].tiempo=0;
				elemento[n].maxvida=maxvida;
				elemento[n].x=x;
				elemento[n].y=y;
				elemento[n].vx=vx;
				elemento[n].vy=vy;
				elemento[n].d1=d1;
				elemento[n].d2=d2;
				elemento[n].d3=d3;
				elemento[n].d4=d4;
				elemento[n].rota=0;
				elemento[n].grafico=0;
				elemento[n].sizeColi=10;
				elemento[n].radioColi=0;

				switch (elemento[n].supertipo) {
					case SUPERTIPO_POWERUP:
						// Power-up tipo 1–6 maps to the six item sprites loaded from slot 10.
						elemento[n].grafico=Grafico_items+tipo-1;
						elemento[n].sizeColi = 18;
						break;
					case SUPERTIPO_DISPARO:
						// Shots face their heading d1 and grow their collision radius with the
						// scale d2.
						elemento[n].rota=elemento[n].d1;

						if(tipo==1) {
							elemento[n].grafico=Grafico_disparo;
							elemento[n].sizeColi = 2+(elemento[n].d2*7);
						}
						if(tipo==2) {
							elemento[n].grafico=Grafico_disparo+1;
							elemento[n].sizeColi = 2+(elemento[n].d2*14);
						}
						if(tipo==3) {
							elemento[n].grafico=Grafico_disparo+2;
							elemento[n].sizeColi = 7+(elemento[n].d2*7);
						}
						if(tipo==4) {
							elemento[n].grafico = Grafico_disparo + 3;
							// The bomb's radius covers the whole field.
							elemento[n].sizeColi = 1000;
						}
						break;
					case SUPERTIPO_ENEMIGO:
						if(elemento[n].tipo==1) {
							elemento[n].grafico = Grafico_asteroides + 0;
							// Asteroid radius scales with its size d1: 20 units per unit of size
							// for large ones, 10 for small ones.
							elemento[n].sizeColi = 20*d1;
						}
						if(elemento[n].tipo==2) {
							elemento[n].grafico = Grafico_asteroides + 64;
							elemento[n].sizeColi = 10*d1;
						}
						if(elemento[n].tipo==3) {
							elemento[n].grafico = Grafico_cohete + 0;
							elemento[n].rota=elemento[n].d1;
							elemento[n].sizeColi = 8;
							// Elongated rocket: besides its centre, points 16 units ahead and
							// behind along rota also collide.
							elemento[n].radioColi = 16;
						}
						if(elemento[n].tipo==4) {
							elemento[n].grafico = Grafico_planeta + 0;
							elemento[n].sizeColi = 36;
						}
						if(elemento[n].tipo==5) {
							elemento[n].grafico = Grafico_ovni + 0;
							elemento[n].sizeColi = 25;
						}
						if(elemento[n].tipo==6) {
							elemento[n].grafico = Grafico_estrella + 0;
							elemento[n].sizeColi = 25;
						}
						if(elemento[n].tipo==7) {
							elemento[n].grafico = Grafico_camila + 0;
							elemento[n].sizeColi = 25;
						}
						if(elemento[n].tipo==8) {
							elemento[n].grafico = Grafico_cohete + 0;
							elemento[n].rota=elemento[n].d1;
							elemento[n].sizeColi = 4;
							elemento[n].radioColi = 8;
						}
						if(elemento[n].tipo==11) {
							elemento[n].grafico = Grafico_boss1 + 0;
							elemento[n].sizeColi = 32;
							elemento[n].radioColi = 32;
						}
						if(elemento[n].tipo==12) {
							elemento[n].grafico = Grafico_boss2 + 0;
							elemento[n].sizeColi = 50;
						}
						if(elemento[n].tipo==13) {
							elemento[n].grafico = Grafico_boss3 + 0;
							elemento[n].sizeColi = 45;
						}
						if(elemento[n].tipo==14) {
							elemento[n].grafico = Grafico_boss4 + 0;
							// 60 × sizeBoss4, which is 45 at the default scale.
							elemento[n].sizeColi = 60*sizeBoss4;
						}
						// Enemy bullet types 21–23 use the three enemy-shot sprites and are marked
						// esbala. That keeps them out of the enemy count and out of reach of
						// player shots, and removes them on contact with the hero.
						if(elemento[n].tipo==21||elemento[n].tipo==22||elemento[n].tipo==23) {
							elemento[n].grafico = Grafico_fireenemy + (elemento[n].tipo-21);
							elemento[n].sizeColi = 6;
							elemento[n].rota=elemento[n].d1;
							if(elemento[n].tipo==23) {
								elemento[n].sizeColi = 5;
								elemento[n].radioColi = 7;
							}
							elemento[n].esbala=true;
						}
						break;
					case SUPERTIPO_FX:
						if(elemento[n].tipo==3) { // explosion
							// The explosion's sprite is its first frame d2; pintaElementos
							// advances it toward d3.
							elemento[n].grafico=(int)elemento[n].d2;
							elemento[n].rota=elemento[n].d4;
						}
						if(elemento[n].tipo==4) // star
							elemento[n].grafico=Grafico_decorado+(int)elemento[n].d1;
						if(elemento[n].tipo==5) { // nebula
							elemento[n].grafico=Grafico_decorado+(int)elemento[n].d1;
							elemento[n].rota=elemento[n].d4;
						}
						// A particle's d2 selects decorado+d2, which is 9 or 10 from the callers
						// in this class.
						if(elemento[n].tipo==6) // particle
							elemento[n].grafico=Grafico_decorado+(int)elemento[n].d2;
						break;
				}
				elemento[n].vida=elemento[n].maxvida;
				elemento[n].puntos=elemento[n].maxvida*10+30;
				// Marked live only after every field is set, and the loop stops so only one slot
				// is filled.
				elemento[n].creado=true;
				break;
			}}
	}

	/**
	 * Advances every live element one step and counts enemies. At the end it stores the active
	 * count for the next step's pacing and starts a level clear when no non-bullet enemy remains,
	 * waiting ones included. Player shots and enemy bullets are removed outside the wrap box;
	 * everything else wraps to the opposite side.
	 */
	void mueveElementos() {
		int totalEnemigos=0;
		int enemigosActivos=0;

		for(int n=0;n<MAXIMO_ELEMENTOS;n++) {
			if(elemento[n].creado) {
				elemento[n].tiempo++;

				// Elements still deep in limbo (60 or more) ignore the hero's motion, so they stay
				// fixed on screen until they start to enter.
				if(elemento[n].limboInmune<60) {
					elemento[n].x -= vxHeroe;
					elemento[n].y -= vyHeroe;
				}

				if ((elemento[n].supertipo==SUPERTIPO_DISPARO)&&
						((elemento[n].x>MAXX)||(elemento[n].x<MINX)||(elemento[n].y>MAXY)||(elemento[n].y<MINY))) {
					elemento[n].creado = false;
				} else if ((elemento[n].supertipo==SUPERTIPO_ENEMIGO)&&(elemento[n].esbala)&&
						((elemento[n].x>MAXX)||(elemento[n].x<MINX)||(elemento[n].y>MAXY)||(elemento[n].y<MINY))) {
					elemento[n].creado = false;
				} else {
					// Wraps by the box size: x 835 becomes −25.
					if (elemento[n].x > MAXX)
						elemento[n].x -= DIFX;
					if (elemento[n].x < MINX)
						elemento[n].x += DIFX;
					if (elemento[n].y > MAXY)
						elemento[n].y -= DIFY;
					if (elemento[n].y < MINY)
						elemento[n].y += DIFY;

					switch (elemento[n].supertipo) {
					case SUPERTIPO_ENEMIGO:
						if (!elemento[n].esbala) {
							totalEnemigos++;
							if(elemento[n].limboInmune<=4)
								enemigosActivos++;
						}
						// Countdown of the entry delay. At 4 or below the enemy counts as active
						// and moves; only at 0 can it be hit.
						if(elemento[n].limboInmune>0) elemento[n].limboInmune--;
						if(elemento[n].limboInmune>4) {
							// waiting enemies enter sooner or later depending on how many are active
							if(elemento[n].limboInmune>60) {
								// Net countdown per step, after the decrement above: more than 17
								// active 0.25, 15–17 active 0.5, 11–14 active 0.75, 5–10 active
								// 1.25, 2–4 active 1, one active 1.5, none about 1.67.
								if(totalEnemigosActivos > 17) {
									if (contadorCiclos%4<3)
										elemento[n].limboInmune++;
								} else
								if (totalEnemigosActivos > 14) {
									if (contadorCiclos%2<1)
										elemento[n].limboInmune++;
								} else
								if (totalEnemigosActivos > 10) {
									if (contadorCiclos%4<1)
										elemento[n].limboInmune++;
								} else
									if(totalEnemigosActivos < 1) {
										if (contadorCiclos % 3 < 2)
											elemento[n].limboInmune--;
									} else if(totalEnemigosActivos < 2) {
									if (contadorCiclos%2<1)
									elemento[n].limboInmune--;
								} else if(totalEnemigosActivos > 4) {
									if (contadorCiclos%4<1)
									elemento[n].limboInmune--;
								}
							}

						} else {
							if (elemento[n].tipo == 1 || elemento[n].tipo == 2) {
								elemento[n].x+= elemento[n].vx;
								elemento[n].y+= elemento[n].vy;
							} else if (elemento[n].tipo == 3) {
								// Homing rocket: d1 is the heading, d2 the speed, and d3 is added
								// to the heading each step. Each apuntaGiro test then turns it
								// 0.25° one way or the other, so the two tests together change the
								// heading by −0.5, 0 or +0.5.
								elemento[n].d1+=elemento[n].d3;
								float avx = engine.avanzaX(elemento[n].d2, elemento[n].d1);
								float avy = engine.avanzaY(elemento[n].d2, elemento[n].d1);
								elemento[n].x += (avx);
								elemento[n].y += (avy);
								if (miEngine.apuntaGiro(elemento[n].x, elemento[n].y, xHeroe, yHeroe, elemento[n].d1+2)) {
									elemento[n].d1 += 0.25;
								} else {
									elemento[n].d1 -= 0.25;
								}
								if (miEngine.apuntaGiro(elemento[n].x, elemento[n].y, xHeroe, yHeroe, elemento[n].d1-2)) {
									elemento[n].d1 += 0.25;
								} else {
									elemento[n].d1 -= 0.25;
								}
								elemento[n].rota = elemento[n].d1;

								// Trail puff 36 units behind every third step; d2 = 10 selects
								// slot 403.
								if(contadorCiclos%3==0) {
									int duracion = (int) (10 + Math.random() * 5);
									creaElemento(0, SUPERTIPO_FX, 6, 1, 0,
											elemento[n].x + engine.avanzaX(-36, elemento[n].rota), elemento[n].y + engine.avanzaY(-36, elemento[n].rota),
											(float) (0.5 - Math.random()) + 0, (float) (0.5 - Math.random()) + 0,
											duracion, 10, 0, 0);
								}
							} else if (elemento[n].tipo == 4) {
								elemento[n].x+= elemento[n].vx;
								elemento[n].y+= elemento[n].vy;

								// Planets bounce inside a 10-unit margin of the field instead of
								// wrapping.
								if(elemento[n].x<10&&elemento[n].vx<0) elemento[n].vx=-elemento[n].vx;
								if(elemento[n].x>ANCHO_JUEGO-10&&elemento[n].vx>0) elemento[n].vx=-elemento[n].vx;
								if(elemento[n].y<10&&elemento[n].vy<0) elemento[n].vy=-elemento[n].vy;
								if(elemento[n].y>ALTO_JUEGO-10&&elemento[n].vy>0) elemento[n].vy=-elemento[n].vy;
							} else if (elemento[n].tipo == 5) {
								elemento[n].x += elemento[n].vx;
								elemento[n].y += elemento[n].vy;
								// Bobs up and down by up to 1 unit per step on a 60-step sine.
								elemento[n].y += Math.sin(Math.toRadians((contadorCiclos*6)%360));
								if(contadorCiclos%110==0) {
									// Every 110 steps it fires one aimed bullet at 2.5 units per
									// step, 3 on hard.
									float velocidad = dificultadJuego/2f+2.5f;
									float avx = miEngine.pathX(elemento[n].x, elemento[n].y, xHeroe, yHeroe, velocidad);
									float avy = miEngine.pathY(elemento[n].x, elemento[n].y, xHeroe, yHeroe, velocidad);
									// enemy bullets take slots from 350 on
									creaElemento(350,SUPERTIPO_ENEMIGO,21,1,0,elemento[n].x,elemento[n].y,avx,avy,elemento[n].rota,0,0,0);
								}

							} else if (elemento[n].tipo == 6) {
								elemento[n].x += elemento[n].vx;
								elemento[n].y += elemento[n].vy;
								// Adds a circular drift: a 2-unit step turning 1° per step traces
								// a loop of radius about 115 units every 360 steps.
								elemento[n].x += Math.cos(Math.toRadians((contadorCiclos*1)%360))*2;
								elemento[n].y += Math.sin(Math.toRadians((contadorCiclos*1)%360))*2;

								if(contadorCiclos%170==0) {
									for (int m = 0; m < 4; m++) {
										float velocidad = dificultadJuego/2f+2.5f;
										// Every 170 steps, four tipo-23 bullets leave at 45°,
										// 135°, 225° and 315° from its rotation, starting four
										// steps' travel out from its centre.
										float angulo = elemento[n].rota + ((360 / 4) * m) + (360 / 4 / 2);
										float avx = engine.avanzaX(velocidad, angulo);
										float avy = engine.avanzaY(velocidad, angulo);
										creaElemento(350, SUPERTIPO_ENEMIGO, 23, 1, 0,
												elemento[n].x + (avx * 4), elemento[n].y + (avy * 4),
												avx, avy,
												angulo,
												0, 0, 0);
									}
								}
							} else if (elemento[n].tipo == 7) {

								// 500-step cycle: immune and flickering in steps 301–499, a
								// teleport at 400 to a random point at least 30 units inside the
								// field, and aimed shots at 170, 190, 210 and 230.
								int planeado=contadorCiclos%500;

								if(planeado>(500-200))
									elemento[n].limboInmune=2;
								else
									elemento[n].limboInmune=0;
								if(planeado==400) {
									elemento[n].x = 30 + (float) (Math.random() * (ANCHO_JUEGO-60));
									elemento[n].y = 30 + (float) (Math.random() * (ALTO_JUEGO-60));
								}

								if(planeado==170||planeado==190||planeado==210||planeado==230) {
										float velocidad = dificultadJuego/2f+2.5f;
										float avx = miEngine.pathX(elemento[n].x, elemento[n].y+10, xHeroe, yHeroe, velocidad);
										float avy = miEngine.pathY(elemento[n].x, elemento[n].y+10, xHeroe, yHeroe, velocidad);
										creaElemento(350,SUPERTIPO_ENEMIGO,22,1,0,elemento[n].x,elemento[n].y+10,avx,avy,elemento[n].rota,0,0,0);
									}
							} else if (elemento[n].tipo == 8) {
								// Small homing missile: the same two-test steering as the rocket,
								// but each test turns by d3 and there is no spin; trail every
								// fourth step, 18 units behind.
								float avx = engine.avanzaX(elemento[n].d2, elemento[n].d1);
								float avy = engine.avanzaY(elemento[n].d2, elemento[n].d1);
								elemento[n].x += (avx);
								elemento[n].y += (avy);
								if (miEngine.apuntaGiro(elemento[n].x, elemento[n].y, xHeroe, yHeroe, elemento[n].d1+2)) {
									elemento[n].d1 += elemento[n].d3;
								} else {
									elemento[n].d1 -= elemento[n].d3;
								}
								if (miEngine.apuntaGiro(elemento[n].x, elemento[n].y, xHeroe, yHeroe, elemento[n].d1-2)) {
									elemento[n].d1 += elemento[n].d3;
								} else {
									elemento[n].d1 -= elemento[n].d3;
								}
								elemento[n].rota = elemento[n].d1;

								if(contadorCiclos%4==0) {
									int duracion = (int) (8 + Math.random() * 4);
									creaElemento(0, SUPERTIPO_FX, 6, 1, 0,
 											elemento[n].x + engine.avanzaX(-18, elemento[n].rota), elemento[n].y + engine.avanzaY(-18, elemento[n].rota),
											(float) (0.5 - Math.random()) + 0, (float) (0.5 - Math.random()) + 0,
											duracion, 10, 0, 0);
								}
							}  else if (elemento[n].tipo == 11) {
								// 1200-step cycle. Outside its charge it moves 1 unit per step
								// right, down, left, then up, 300 steps each, tracing a square. In
								// steps 451–539 of every 600 it stops and animates faster, and at
								// 520 fires 18 bullets 20° apart from 45 units above its centre.
								// Outside the charge, at step 110 of every 120, it fires three
								// aimed bullets 30° apart.
								int tiempo=elemento[n].tiempo%1200;
								int colocado[]={1,0,-1,0};
								int colocadoY[]={0,1,0,-1};
								int grafico=(elemento[n].tiempo/6)%10;

								int tiempo600;
								boolean disparando=false;
								tiempo600=tiempo%600;
								if(tiempo600>450&&tiempo600<540) {
									grafico=(elemento[n].tiempo/2)%10;
									if(tiempo600==520) {
										for(int m=0;m<18;m++) {
											float angulo=m*20;
											float velocidad=dificultadJuego/2f+2.5f;
											float x=engine.avanzaX(velocidad,angulo);
											float y=engine.avanzaY(velocidad,angulo);
											creaElemento(350, SUPERTIPO_ENEMIGO, 22, 1, 0, elemento[n].x, elemento[n].y-45,x,y,elemento[n].rota,0,0,0);
										}
									}
									disparando=true;
								}
								else {
									elemento[n].x += colocado[tiempo/300];
									elemento[n].y += colocadoY[tiempo/300];
								}
								// Folds 0–9 into 0,1,2,3,4,5,4,3,2,1, so the six frames play
								// forward and back.
								if(grafico>5) grafico=10-grafico;
								elemento[n].grafico=Grafico_boss1+grafico;

								if(tiempo%120==110&& disparando ==false) {
									float angulo=miEngine.dameGiro(elemento[n].x,elemento[n].y-45,xHeroe,yHeroe);
									float velocidad=dificultadJuego/2f+2.5f;
									float x=engine.avanzaX(velocidad,angulo);
									float y=engine.avanzaY(velocidad,angulo);
									creaElemento(350,SUPERTIPO_ENEMIGO,22,1,0,elemento[n].x,elemento[n].y-45,x,y,elemento[n].rota,0,0,0);
									angulo-=30;
									x=engine.avanzaX(dificultadJuego/2f+2.5f,angulo);
									y=engine.avanzaY(dificultadJuego/2f+2.5f,angulo);
									creaElemento(350,SUPERTIPO_ENEMIGO,22,1,0,elemento[n].x,elemento[n].y-45,x,y,elemento[n].rota,0,0,0);
									angulo+=60;
									x=engine.avanzaX(dificultadJuego/2f+2.5f,angulo);
									y=engine.avanzaY(dificultadJuego/2f+2.5f,angulo);
									creaElemento(350,SUPERTIPO_ENEMIGO,22,1,0,elemento[n].x,elemento[n].y-45,x,y,elemento[n].rota,0,0,0);

								}
							} else if (elemento[n].tipo == 12) {
								// 1000-step cycle. d2 eases toward 1 by 0.02 per step until step
								// 800 and then rises; d1 accumulates d2 and gives both the heading
								// and the drawn rotation.
								int tiempo=elemento[n].tiempo%1000;
								float x;

								if(tiempo<800) {
									if(elemento[n].d2>1)
										elemento[n].d2-=0.02;
								}
								else
									elemento[n].d2+=0.02;
								elemento[n].d1+=elemento[n].d2;
								if(elemento[n].d1>=1800) elemento[n].rota-=1800;
								if(elemento[n].d1<0) elemento[n].rota+=1800;
								// Speed is 2/d2 along heading d1/5: 2 units per step when d2 is 1,
								// and slower as d2 grows (d2 = 3 gives 0.67) while d1 turns
								// faster.
								x=2/elemento[n].d2;
								elemento[n].vx=engine.avanzaX(x,elemento[n].d1/5);
								elemento[n].vy=engine.avanzaY(x,elemento[n].d1/5);
								elemento[n].x+=elemento[n].vx;
								elemento[n].y+=elemento[n].vy;
								elemento[n].rota=elemento[n].d1%90;

								// While at full speed (d2 < 1.1), it fires five aimed bullets at
								// 0, −30, +30, −60 and +60 degrees every 120 steps, always at
								// speed 2.5.
								if(tiempo%120==110&&elemento[n].d2<1.1f) {
									float angulo=miEngine.dameGiro(elemento[n].x,elemento[n].y,xHeroe,yHeroe);
									float velocidad=2.5f;
									x=engine.avanzaX(velocidad,angulo);
									float y=engine.avanzaY(velocidad,angulo);
									creaElemento(350,SUPERTIPO_ENEMIGO,22,1,0,elemento[n].x,elemento[n].y,x,y,elemento[n].rota,0,0,0);
									angulo=(angulo-30);
									x=engine.avanzaX(velocidad,angulo);
									y=engine.avanzaY(velocidad,angulo);
									creaElemento(350,SUPERTIPO_ENEMIGO,22,1,0,elemento[n].x,elemento[n].y,x,y,elemento[n].rota,0,0,0);
									angulo=(angulo+30+30);
									x=engine.avanzaX(velocidad,angulo);
									y=engine.avanzaY(velocidad,angulo);
									creaElemento(350,SUPERTIPO_ENEMIGO,22,1,0,elemento[n].x,elemento[n].y,x,y,elemento[n].rota,0,0,0);
									angulo=(angulo-60-30);
									x=engine.avanzaX(velocidad,angulo);
									y=engine.avanzaY(velocidad,angulo);
									creaElemento(350,SUPERTIPO_ENEMIGO,22,1,0,elemento[n].x,elemento[n].y,x,y,elemento[n].rota,0,0,0);
									angulo=(angulo+60+60);
									x=engine.avanzaX(velocidad,angulo);
									y=engine.avanzaY(velocidad,angulo);
									creaElemento(350,SUPERTIPO_ENEMIGO,22,1,0,elemento[n].x,elemento[n].y,x,y,elemento[n].rota,0,0,0);
								}
								// While spinning fast (d2 > 3.1), it fires two opposite tipo-23
								// bullets along d1 every 7 steps.
								if(tiempo%7==5&&elemento[n].d2>3.1f) {
									float velocidad=dificultadJuego/2f+3f;
									float angulo=elemento[n].d1;
									x=engine.avanzaX(velocidad,angulo);
									float y=engine.avanzaY(velocidad,angulo);
									creaElemento(350,SUPERTIPO_ENEMIGO,23,1,0,elemento[n].x,elemento[n].y,x,y,elemento[n].rota,0,0,0);
									angulo=(angulo+180);
									x=engine.avanzaX(velocidad,angulo);
									y=engine.avanzaY(velocidad,angulo);
									creaElemento(350,SUPERTIPO_ENEMIGO,23,1,0,elemento[n].x,elemento[n].y,x,y,elemento[n].rota,0,0,0);
								}
							 } else if (elemento[n].tipo == 13) {
								// 1000-step cycle. d2 is its speed, easing down by 0.016 per step
								// toward 1 until step 780 and rising after that. It steers toward
								// the hero only while slow (d2 < 1.1), turning at most 0.48° per
								// step.
								int tiempo=elemento[n].tiempo%1000;
								float x;

								if(tiempo<780) {
									if(elemento[n].d2>1)
										elemento[n].d2-=0.016;
								}
								else
									elemento[n].d2+=0.016;
								elemento[n].vx=engine.avanzaX(elemento[n].d2,elemento[n].rota);
								elemento[n].vy=engine.avanzaY(elemento[n].d2,elemento[n].rota);
								elemento[n].x+=elemento[n].vx;
								elemento[n].y+=elemento[n].vy;

								if(elemento[n].d2<1.1f) {
									boolean izq = miEngine.apuntaGiro(elemento[n].x, elemento[n].y, xHeroe, yHeroe, elemento[n].rota - 1);
									boolean der = miEngine.apuntaGiro(elemento[n].x, elemento[n].y, xHeroe, yHeroe, elemento[n].rota + 1);
									if (izq)
										elemento[n].rota += 0.24;
									else
										elemento[n].rota -= 0.24;
									if (der)
										elemento[n].rota += 0.24;
									else
										elemento[n].rota -= 0.24;
								}
								if(elemento[n].rota>=360) elemento[n].rota-=360;
								if(elemento[n].rota<0) elemento[n].rota+=360;

								if(tiempo%40==0) {
									{
										float velocidad = dificultadJuego+5.5f;
										float angulo = elemento[n].rota;
										x = engine.avanzaX(velocidad, angulo);
										float y = engine.avanzaY(velocidad, angulo);
										// The side-gun offsets (±75, −70) go to the engine's
										// static girarX/girarY/girarR fields and are read back
										// after girarXYD; these shots search for a slot from 0.
										engine.girarX = 75;
										engine.girarY = -70;
										engine.girarR = elemento[n].rota;
										miEngine.girarXYD();
										creaElemento(0, SUPERTIPO_ENEMIGO, 23, 1, 0, elemento[n].x + engine.girarX, elemento[n].y + engine.girarY, x, y, elemento[n].rota, 0, 0, 0);
										engine.girarX = -75;
										engine.girarY = -70;
										engine.girarR = elemento[n].rota;
										miEngine.girarXYD();
										creaElemento(0, SUPERTIPO_ENEMIGO, 23, 1, 0, elemento[n].x + engine.girarX, elemento[n].y + engine.girarY , x, y, elemento[n].rota, 0, 0, 0);
									}
								}

								// Ring of 10 bullets 36° apart once every 300 steps.
								if(tiempo%300==200) {
									for(int m=0;m<10;m++) {
										float angulo=m*36;
										float velocidad=dificultadJuego/2f+2.5f;
										x=engine.avanzaX(velocidad,angulo);
										float y=engine.avanzaY(velocidad,angulo);
										creaElemento(350, SUPERTIPO_ENEMIGO, 22, 1, 0, elemento[n].x, elemento[n].y,x,y,elemento[n].rota,0,0,0);
									}
								}
							} else if (elemento[n].tipo == 14) {
								// 1400-step cycle. After step 1000 it is immune and stops; at 1200
								// it jumps to a random spot and heading. Otherwise it moves at d2
								// along rota, steering at most 0.3° per step.
								int tiempo=elemento[n].tiempo%1400;

								if(tiempo>1000) elemento[n].limboInmune=2;
								else elemento[n].limboInmune=0;

								if(tiempo==(1200)) {
									elemento[n].x = 30 + (float) (Math.random() * (ANCHO_JUEGO-60));
									elemento[n].y = 30 + (float) (Math.random() * (ALTO_JUEGO-60));
									elemento[n].rota=(float)(Math.random()*359);
								}

								if(elemento[n].limboInmune==0) {
									elemento[n].vx=engine.avanzaX(elemento[n].d2,elemento[n].rota);
									elemento[n].vy=engine.avanzaY(elemento[n].d2,elemento[n].rota);
									elemento[n].x+=elemento[n].vx;
									elemento[n].y+=elemento[n].vy;

									boolean izq = miEngine.apuntaGiro(elemento[n].x, elemento[n].y, xHeroe, yHeroe, elemento[n].rota - 1);
									boolean der = miEngine.apuntaGiro(elemento[n].x, elemento[n].y, xHeroe, yHeroe, elemento[n].rota + 1);
									if (izq)
										elemento[n].rota += 0.15;
									else
										elemento[n].rota -= 0.15;
									if (der)
										elemento[n].rota += 0.15;
									else
										elemento[n].rota -= 0.15;
									if(elemento[n].rota>=360) elemento[n].rota-=360;
									if(elemento[n].rota<0) elemento[n].rota+=360;

									// Launches a homing missile from its nose every 140 steps
									// while the cycle is below 900: tipo 8, health 2, speed 3.5,
									// turn 0.4.
									if(tiempo%140==50&&tiempo<900) {
										engine.girarX = 0;
										engine.girarY = -70*sizeBoss4;
										engine.girarR = elemento[n].rota;
										miEngine.girarXYD();
										creaElemento(0, SUPERTIPO_ENEMIGO, 8, 2, 0, elemento[n].x + engine.girarX, elemento[n].y + engine.girarY, 0, 0, elemento[n].rota, 3.5f, 0.4f, 0);
									}

									// Ring of 10 bullets once every 420 steps.
									if(tiempo%420==90) {
										for(int m=0;m<10;m++) {
											float angulo=m*36;
											float velocidad=dificultadJuego/2f+2.5f;
											float x=engine.avanzaX(velocidad,angulo);
											float y=engine.avanzaY(velocidad,angulo);
											creaElemento(350, SUPERTIPO_ENEMIGO, 23, 1, 0, elemento[n].x, elemento[n].y,x,y,elemento[n].rota,0,0,0);
										}
									}
								}
							} else if (elemento[n].tipo == 21||elemento[n].tipo == 22||elemento[n].tipo == 23) {
								elemento[n].x += elemento[n].vx;
								elemento[n].y += elemento[n].vy;
								if(elemento[n].tipo == 23) {
									// Tipo 23 bullets spin 20° per step; the spin only affects
									// drawing.
									elemento[n].rota+=20;
									if(elemento[n].rota>=360) elemento[n].rota-=360;
								}
							}
						}
					break;
					case SUPERTIPO_DISPARO:
						// A plasma shot that has hit (d4 = 1) stops moving and grows by 0.23 per
						// step until d2 exceeds d3: 0.65 to 3.1 takes 11 steps.
						if(elemento[n].tipo==2&&elemento[n].d4==1) {
							elemento[n].d2+=0.23f;
							elemento[n].sizeColi=+2+(elemento[n].d2*14);
							if(elemento[n].d2>elemento[n].d3)
								elemento[n].creado=false;
						}
						else {
							elemento[n].x += elemento[n].vx;
							elemento[n].y += elemento[n].vy;
						}

						// A live bomb clears all enemy bullets every step. It is removed once its
						// age passes 32 steps; other shots are removed after 200.
						if(elemento[n].tipo==4) {
							limpiaBalasEnemigas();
						}

						if(elemento[n].tipo==4&&elemento[n].tiempo>32)
							elemento[n].creado=false;
						else
						if(elemento[n].tiempo>200)
							elemento[n].creado=false;
					break;
					case SUPERTIPO_POWERUP:
						if(elemento[n].limboInmune>0) elemento[n].limboInmune--;
						elemento[n].x+= elemento[n].vx;
						elemento[n].y+= elemento[n].vy;
					break;
					case SUPERTIPO_FX:
						elemento[n].x += elemento[n].vx;
						elemento[n].y += elemento[n].vy;
						if(elemento[n].tipo==1||elemento[n].tipo==2) { // score / 1UP text
							if(elemento[n].tiempo>100)
								elemento[n].creado=false;
						}
						else
						if(elemento[n].tipo==3) { // explosion
							if(elemento[n].tiempo>elemento[n].d1)
								elemento[n].creado=false;
						}
						else
						if(elemento[n].tipo==4||elemento[n].tipo==5) { // star / nebula parallax
							// The pool-wide shift already moved it by −vxHeroe. Adding back
							// vxHeroe×(1−d2) leaves −vxHeroe×d2, so smaller stars scroll slower:
							// d2 0.25 at speed 4 moves 1 unit.
							elemento[n].x += (vxHeroe - (vxHeroe * elemento[n].d2));
							elemento[n].y += (vyHeroe - (vyHeroe * elemento[n].d2));
							// Slow rotation whose rate varies with the slot.
							elemento[n].rota+=(n%3+2)*0.005f;
						}
						else
						if(elemento[n].tipo==6) { // particle
							if(elemento[n].tiempo>elemento[n].d1)
								elemento[n].creado=false;
						}
					break;
					}
				}
			}
			}

		// Stored for the next step's limbo pacing.
		totalEnemigosActivos=enemigosActivos;
		// A level clear starts only when neither a clear nor a game over is already running.
		if(totalEnemigos==0) {
			if(finDeNivel==0)
				if(finDePartida==0)
				finDeNivel=1;
		}

	}
	
	/**
	 * Draws every live slot by kind, in pool order, so lower slots end up underneath. Most enemies
	 * and the nebulae are drawn nine times, at their position and shifted by ±DIFX/±DIFY, so a
	 * shape crossing the wrap edge appears on both sides. Alpha and colour filter are reset after
	 * each slot.
	 */
	void pintaElementos() {

		miEngine.setText((int)juegoX(20));
		miEngine.setTextAlign(engine.POS_UP_CENTER);
		miEngine.setAlpha(255);

		for(int n=0;n<MAXIMO_ELEMENTOS;n++) {
			if(elemento[n].creado) {
				int minimo,maximo;
				float alpha=1;
				int transparencia;
				switch (elemento[n].supertipo) {
					case SUPERTIPO_DISPARO:
						// Shots in limbo flicker between alpha 168 and 252.
						if(elemento[n].limboInmune>0) miEngine.setAlpha((contadorCiclos%3+4)*42);
						if(elemento[n].tipo==3) // laser
							miEngine.draw3DSpriteComplex(elemento[n].grafico,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO*(elemento[n].d2),rALTO_JUEGO*(elemento[n].d2),0.5f,0.5f);
						else
							miEngine.draw3DSpriteComplex(elemento[n].grafico,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO*(elemento[n].d2),rALTO_JUEGO*(elemento[n].d2),0.5f,0.5f);
						miEngine.setAlpha(255);
						break;
					case SUPERTIPO_ENEMIGO:
						// Enemies with more than 100 maxvida get a colour filter on 2 of every 16
						// steps once below 30% health.
						if(contadorCiclos%16<2&&elemento[n].maxvida>100)
							if(elemento[n].vida*(100)/elemento[n].maxvida<30)
								miEngine.setColorFilterMulAdd(0xFFFFFFFF, 0x00550000);
						// golpeado marks a hit in the last step and shows as a white flash.
						if(elemento[n].golpeado)
							miEngine.setColorFilterMulAdd(0xFFFFFFFF, 0x00FFFFFF);
						// Entering enemies flicker at alpha 50–150; above 60 they are not drawn.
						if(elemento[n].limboInmune>0) miEngine.setAlpha((contadorCiclos%3+1)*50);
						if(elemento[n].limboInmune<=60) {
							if (elemento[n].tipo == 1 || elemento[n].tipo == 2)
							{
								// Speed and phase depend on the slot, so asteroids do not animate
								// together: slot 5 advances a frame every 3 steps and starts 25
								// frames in.
								minimo=(elemento[n].grafico+((contadorCiclos/(n%4+2)+n*5)%64));
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO*elemento[n].d1,rALTO_JUEGO*elemento[n].d1,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO*elemento[n].d1,rALTO_JUEGO*elemento[n].d1,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO*elemento[n].d1,rALTO_JUEGO*elemento[n].d1,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO*elemento[n].d1,rALTO_JUEGO*elemento[n].d1,0.5f,0.5f);

								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO*elemento[n].d1,rALTO_JUEGO*elemento[n].d1,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO*elemento[n].d1,rALTO_JUEGO*elemento[n].d1,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO*elemento[n].d1,rALTO_JUEGO*elemento[n].d1,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO*elemento[n].d1,rALTO_JUEGO*elemento[n].d1,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO*elemento[n].d1,rALTO_JUEGO*elemento[n].d1,0.5f,0.5f);
							}
							else if (elemento[n].tipo == 3) {
								minimo=(elemento[n].grafico+((contadorCiclos/3)%32));

								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);

							}
							else if (elemento[n].tipo == 4) {
								minimo=(elemento[n].grafico+((contadorCiclos/3)%16));

								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);

							}
							else if (elemento[n].tipo == 5) {
								int fotograma=(contadorCiclos/2)%20;
								// Ping-pong over frames 0–10 of the 11 ufo frames.
								if(fotograma>10) fotograma=20-fotograma;
								minimo=elemento[n].grafico+fotograma;

								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);

							}
							else if (elemento[n].tipo == 6) {
								minimo=(elemento[n].grafico+((contadorCiclos/2)%16));

								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);

							}
							else if (elemento[n].tipo == 7) {
								int fotograma=(contadorCiclos/3)%20;
								if(fotograma>10) fotograma=20-fotograma;
								minimo=elemento[n].grafico+fotograma;

								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.44f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.44f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.44f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.44f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.44f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.44f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.44f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.44f);
								miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.44f);

							} else if (elemento[n].tipo == 8) {
								minimo = (elemento[n].grafico + ((contadorCiclos / 2) % 32));

								miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x), (int)juegoY(elemento[n].y), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*0.5f, rALTO_JUEGO*0.5f, 0.5f, 0.5f);
								miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x - DIFX), (int)juegoY(elemento[n].y - DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*0.5f, rALTO_JUEGO*0.5f, 0.5f, 0.5f);
								miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x - 0), (int)juegoY(elemento[n].y - DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*0.5f, rALTO_JUEGO*0.5f, 0.5f, 0.5f);
								miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x + DIFX), (int)juegoY(elemento[n].y - DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*0.5f, rALTO_JUEGO*0.5f, 0.5f, 0.5f);
								miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x - DIFX), (int)juegoY(elemento[n].y - 0), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*0.5f, rALTO_JUEGO*0.5f, 0.5f, 0.5f);
								miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x + DIFX), (int)juegoY(elemento[n].y - 0), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*0.5f, rALTO_JUEGO*0.5f, 0.5f, 0.5f);
								miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x - DIFX), (int)juegoY(elemento[n].y + DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*0.5f, rALTO_JUEGO*0.5f, 0.5f, 0.5f);
								miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x - 0), (int)juegoY(elemento[n].y + DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*0.5f, rALTO_JUEGO*0.5f, 0.5f, 0.5f);
								miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x + DIFX), (int)juegoY(elemento[n].y + DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*0.5f, rALTO_JUEGO*0.5f, 0.5f, 0.5f);
							} else
								if(elemento[n].tipo == 11)
									{
										miEngine.draw3DSpriteComplex(elemento[n].grafico,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
										miEngine.draw3DSpriteComplex(elemento[n].grafico,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
										miEngine.draw3DSpriteComplex(elemento[n].grafico,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
										miEngine.draw3DSpriteComplex(elemento[n].grafico,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
										miEngine.draw3DSpriteComplex(elemento[n].grafico,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
										miEngine.draw3DSpriteComplex(elemento[n].grafico,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
										miEngine.draw3DSpriteComplex(elemento[n].grafico,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
										miEngine.draw3DSpriteComplex(elemento[n].grafico,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
										miEngine.draw3DSpriteComplex(elemento[n].grafico,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
									} else
									if((elemento[n].tipo == 12)||(elemento[n].tipo==13)||(elemento[n].tipo==14))
							{
								float sizeBoss=1f;
										if(elemento[n].tipo==14) sizeBoss=sizeBoss4;

											// blinking while in limbo: skip this frame
											if (elemento[n].limboInmune > 0)
											if ((elemento[n].tiempo % 2) < 1)
												break;

											// Same quarter-turn cross-fade as the hero. Tipo 12
											// overlays its second frame with alpha from rota
											// within 90°; tipos 13 and 14 pick the pair by quarter
											// and wrap from the fourth frame back to the first.
											transparencia=(int)((elemento[n].rota%90)*255/90);
											if(transparencia<0) transparencia=0;  if(transparencia>255) transparencia=255;

													minimo=(elemento[n].grafico+0);
													maximo=(elemento[n].grafico+1);


										if((elemento[n].tipo==13)||(elemento[n].tipo==14)) {
											int tipoNave=(int)(elemento[n].rota/90);

											if(tipoNave<0) tipoNave=0; if(tipoNave>3) tipoNave=3;

											minimo+=tipoNave;
											maximo+=tipoNave;
											if(tipoNave==3)
												maximo=(elemento[n].grafico);
										}

											miEngine.setAlpha(255);
														miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x), (int)juegoY(elemento[n].y), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO *sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x - DIFX), (int)juegoY(elemento[n].y - DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x - 0), (int)juegoY(elemento[n].y - DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x + DIFX), (int)juegoY(elemento[n].y - DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x - DIFX), (int)juegoY(elemento[n].y - 0), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x + DIFX), (int)juegoY(elemento[n].y - 0), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x - DIFX), (int)juegoY(elemento[n].y + DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x - 0), (int)juegoY(elemento[n].y + DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(minimo, (int)juegoX(elemento[n].x + DIFX), (int)juegoY(elemento[n].y + DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
													miEngine.setAlpha(transparencia);
														miEngine.draw3DSpriteComplex(maximo, (int)juegoX(elemento[n].x), (int)juegoY(elemento[n].y), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(maximo, (int)juegoX(elemento[n].x - DIFX), (int)juegoY(elemento[n].y - DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(maximo, (int)juegoX(elemento[n].x - 0), (int)juegoY(elemento[n].y - DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(maximo, (int)juegoX(elemento[n].x + DIFX), (int)juegoY(elemento[n].y - DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(maximo, (int)juegoX(elemento[n].x - DIFX), (int)juegoY(elemento[n].y - 0), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(maximo, (int)juegoX(elemento[n].x + DIFX), (int)juegoY(elemento[n].y - 0), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(maximo, (int)juegoX(elemento[n].x - DIFX), (int)juegoY(elemento[n].y + DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(maximo, (int)juegoX(elemento[n].x - 0), (int)juegoY(elemento[n].y + DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
														miEngine.draw3DSpriteComplex(maximo, (int)juegoX(elemento[n].x + DIFX), (int)juegoY(elemento[n].y + DIFY), 0.0f, 0.0f, -elemento[n].rota, rANCHO_JUEGO*sizeBoss, rALTO_JUEGO*sizeBoss, 0.5f, 0.5f);
													miEngine.setAlpha(255);
                                    } else
										if((elemento[n].tipo == 21)||(elemento[n].tipo==22)||(elemento[n].tipo==23))
											{
											minimo=(elemento[n].grafico);
											// Enemy bullets brighten on 4 of every 8 steps.
											if((contadorCiclos%8)<4)
												miEngine.setColorFilterMulAdd(0xFFFFFFFF, 0x33333333);
											miEngine.draw3DSpriteComplex(minimo,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
											miEngine.resetColorFilterMulAdd();
                                            } else {
								miEngine.draw3DSpriteFast(elemento[n].grafico,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteFast(elemento[n].grafico,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-DIFY),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteFast(elemento[n].grafico,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y-DIFY),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteFast(elemento[n].grafico,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-DIFY),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);

								miEngine.draw3DSpriteFast(elemento[n].grafico,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-0),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteFast(elemento[n].grafico,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-0),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteFast(elemento[n].grafico,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y+DIFY),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteFast(elemento[n].grafico,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y+DIFY),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
								miEngine.draw3DSpriteFast(elemento[n].grafico,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y+DIFY),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
							}
						}
						// Cleared here, after drawing, so the hit flash shows on one drawn frame.
						elemento[n].golpeado=false;
					break;
					case SUPERTIPO_POWERUP:
						if(elemento[n].limboInmune>0) miEngine.setAlpha((contadorCiclos%3+1)*50);
						if(elemento[n].limboInmune<=60)
							miEngine.draw3DSpriteComplex(elemento[n].grafico,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
						miEngine.setAlpha(255);
					break;
					case SUPERTIPO_FX:
						if(elemento[n].tipo==1||elemento[n].tipo==2) {
							// Score text stays fully opaque until about age 63, then fades to 0 at
							// 100: age 80 gives 140.
							int alpha3=((100-elemento[n].tiempo)*7);
							if(alpha3>255) alpha3=255;
							else if(alpha3<0) alpha3=0;
							miEngine.setColor(alpha3,255,20,20);
							if(elemento[n].tipo==1)
								miEngine.drawText("+"+elemento[n].d1, (int)juegoX(elemento[n].x), (int)juegoY(elemento[n].y));
							else
								miEngine.drawText("+1UP", (int)juegoX(elemento[n].x), (int)juegoY(elemento[n].y));
						}
						else // explosion
						if(elemento[n].tipo==3) {
							// Frame from age: d2 + age/d1 × (d3 − d2). At 30 of 60 steps over a
							// 59-frame range that is d2+29.
							float division=(elemento[n].d3-elemento[n].d2);
							float valor=(int)(elemento[n].tiempo/elemento[n].d1*division);
							if(valor<0) valor=0; if(valor>division) valor=division;
							miEngine.draw3DSpriteComplex((int)(elemento[n].d2+valor),(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),0.0f,0.0f,-elemento[n].rota,rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
						}
						else // star
						if(elemento[n].tipo==4) {
							// A random alpha of 130–170 each frame makes the stars twinkle.
							miEngine.setAlpha((int)(Math.random()*40+130));
							miEngine.draw3DSpriteFast(elemento[n].grafico,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),rANCHO_JUEGO*elemento[n].d2,rALTO_JUEGO*elemento[n].d2,0.5f,0.5f);
							miEngine.setAlpha(255);
						}
						else // nebula
						if(elemento[n].tipo==5) {
							float rCalculo=(elemento[n].rota);
							int minimo2=elemento[n].grafico;
							// Nebula alpha is 60–120 depending on the slot, and its scale is 5 ×
							// d2.
							miEngine.setAlpha(((n%4)*20)+60);
							miEngine.draw3DSpriteComplex(minimo2,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),0.0f,0.0f,-rCalculo,rANCHO_JUEGO*elemento[n].d2*5,rALTO_JUEGO*elemento[n].d2*5,0.5f,0.5f);
							miEngine.draw3DSpriteComplex(minimo2,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-rCalculo,rANCHO_JUEGO*elemento[n].d2*5,rALTO_JUEGO*elemento[n].d2*5,0.5f,0.5f);
							miEngine.draw3DSpriteComplex(minimo2,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-rCalculo,rANCHO_JUEGO*elemento[n].d2*5,rALTO_JUEGO*elemento[n].d2*5,0.5f,0.5f);
							miEngine.draw3DSpriteComplex(minimo2,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-DIFY),0.0f,0.0f,-rCalculo,rANCHO_JUEGO*elemento[n].d2*5,rALTO_JUEGO*elemento[n].d2*5,0.5f,0.5f);
							miEngine.draw3DSpriteComplex(minimo2,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-rCalculo,rANCHO_JUEGO*elemento[n].d2*5,rALTO_JUEGO*elemento[n].d2*5,0.5f,0.5f);
							miEngine.draw3DSpriteComplex(minimo2,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y-0),0.0f,0.0f,-rCalculo,rANCHO_JUEGO*elemento[n].d2*5,rALTO_JUEGO*elemento[n].d2*5,0.5f,0.5f);
							miEngine.draw3DSpriteComplex(minimo2,(int)juegoX(elemento[n].x-DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-rCalculo,rANCHO_JUEGO*elemento[n].d2*5,rALTO_JUEGO*elemento[n].d2*5,0.5f,0.5f);
							miEngine.draw3DSpriteComplex(minimo2,(int)juegoX(elemento[n].x-0),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-rCalculo,rANCHO_JUEGO*elemento[n].d2*5,rALTO_JUEGO*elemento[n].d2*5,0.5f,0.5f);
							miEngine.draw3DSpriteComplex(minimo2,(int)juegoX(elemento[n].x+DIFX),(int)juegoY(elemento[n].y+DIFY),0.0f,0.0f,-rCalculo,rANCHO_JUEGO*elemento[n].d2*5,rALTO_JUEGO*elemento[n].d2*5,0.5f,0.5f);
							miEngine.setAlpha(255);
						}
						else // particle
						if(elemento[n].tipo==6) {
							// Remaining life as a percentage. Alpha is 4× that, clamped to 1–255,
							// and the scale is (p+10)%: 10 of 40 steps gives 75%, alpha 255 and
							// scale 0.85.
							float porcentaje = ((elemento[n].d1 - elemento[n].tiempo) * 100 / elemento[n].d1);
							alpha = porcentaje * 4;
							if(alpha>255) alpha=255;
							if (alpha < 1) alpha = 1;
							miEngine.setAlpha((int) alpha);
							porcentaje = (porcentaje + 10) * 0.01f;
							miEngine.draw3DSpriteFast(elemento[n].grafico, (int) juegoX(elemento[n].x), (int) juegoY(elemento[n].y), rANCHO_JUEGO * porcentaje, rALTO_JUEGO * porcentaje, 0.5f, 0.5f);
							miEngine.setAlpha(255);
						}
						else
						miEngine.draw3DSpriteFast(elemento[n].grafico,(int)juegoX(elemento[n].x),(int)juegoY(elemento[n].y),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
					break;
				}
				// Reset per slot so one element's alpha or filter never carries over to the next.
				miEngine.setAlpha(255);
				miEngine.resetColorFilterMulAdd();
			}
		}
	}


	
}
