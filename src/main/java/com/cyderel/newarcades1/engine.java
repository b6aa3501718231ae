/*
 * Runs the whole game as one full-screen activity. onCreate sizes a custom view to the display and
 * opens the preferences store, sound pool and accelerometer. It also sets up the interstitial ad
 * and the Play Games client when Google Play services is available. The inner Panel's onDraw keeps
 * the current canvas, calls the game object's initGame once and then processGame each frame unless
 * gameFrozen is set, and invalidates itself to keep frames coming. Game code draws through the
 * helpers here, which paint on engineCanvas with the shared static paints MiColor and FiltroSprite
 * and pick bitmaps from the static Sprites table by slot number. Keys, the accelerometer and the
 * lifecycle callbacks write static flags and fields that the game reads, and SharedPreferences
 * keeps settings, records, stars and gold.
 */
package com.cyderel.newarcades1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.io.InputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The activity is also its own accelerometer listener and Play Games connection listener, so
 * onCreate and onResume pass this wherever a listener is needed.
 */
public class engine 
extends Activity
implements SensorEventListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Camera and matrix shared by all the 3D draw helpers; each call rebuilds mMatrix from
	 * scratch, and save/restore always returns mCamera to its unrotated state afterwards.
	 */
	Camera mCamera = new Camera();
	Matrix mMatrix = new Matrix();
	/**
	 * drawBitmapArea refills these two rectangles on each call instead of allocating new ones
	 * every frame.
	 */
	Rect origenRect = new Rect(0,0,0,0);
	Rect destinoRect = new Rect(0,0,0,0);
	
	
	/**
	 * Maps accelerometer axes to screen axes. In rotations 0 and 180 the X reading is negated and
	 * Y is kept; in 90 and 270 the two readings are swapped without negation. Example: values (2,
	 * -3) give cieloXAce -2 and cieloYAce -3 at ROTATION_0, but -3 and 2 at ROTATION_90. The
	 * values are only stored here; other code reads them.
	 */
	@Override
	public final void onSensorChanged(SensorEvent event)
	{ 
		    int rotation = display.getRotation();
		    switch (rotation) {
		        case Surface.ROTATION_0: case Surface.ROTATION_180:
		            cieloXAce=-event.values[0];
		            cieloYAce=event.values[1];
		            break;
		        default:
		            cieloXAce=event.values[1];
		            cieloYAce=event.values[0];      
	
		    }
	}	
	
	/**
	 * Required by SensorEventListener; accuracy changes are ignored.
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
		
	
    /**
     * Real pixel size of the view. onCreate overwrites it from the display metrics and
     * Panel.surfaceChanged overwrites it again, so these defaults only hold before onCreate.
     */
    public static int AnchoDevice=480;
    public static int AltoDevice=800;

    /**
     * Virtual screen size is the device size divided by ScaleGraphicsDevice, set by
     * calculateScreenValues. The Defined pair starts equal to it and is replaced by
     * defineVirtualScreen with the size the game asks for.
     */
    public static int AnchoVirtualScreen=0;
    public static int AltoVirtualScreen=0;
    public static int AnchoVirtualScreenDefined=0;
    public static int AltoVirtualScreenDefined=0;
    /**
     * Real-pixel offsets that trValueX and trValueY add to centre the defined virtual screen;
     * calculateScreenValues resets them to 0.
     */
    public static int DesplazamientoTrValueX=0;
    public static int DesplazamientoTrValueY=0;
    /**
     * False while the activity is paused or the exit dialog is open; ad loading and showing are
     * skipped while it is false.
     */
    public static boolean AplicacionVisible=true; 
	private Sensor mSensor;
	private SensorManager mSensorManager;
	/**
	 * Passed as inTargetDensity to every bitmap decode. onCreate sets it to DENSITY_HIGH, so
	 * decoded sizes follow that density rather than the device's.
	 */
	public static int EngineInDensity=DisplayMetrics.DENSITY_DEFAULT; 
	/**
	 * Factor from virtual to real coordinates. onCreate sets it to 1, so trValue returns its input
	 * and the virtual screen matches the device size.
	 */
	public static float ScaleGraphicsDevice=1;
    
	/**
	 * Paint for shapes and text that holds the current colour, text size and alignment; it is
	 * created in the Panel constructor.
	 */
	public static Paint MiColor;
	/**
	 * Paint used for every bitmap draw. The colour filter and alpha set on it stay in force for
	 * all later sprite draws until changed.
	 */
	public static Paint FiltroSprite;
    
	/**
	 * Created as a field initializer, so it exists before onCreate runs; it receives this activity
	 * and calls back into the helpers here.
	 */
	private game miJuego=new game(this);
	
    private static final int MaxSounds = 10;  // max number of sounds you can load
    private static final int MaxChannels = 3;  // max number of streams that can be played back at once
    /**
     * Size of the Music table of raw resource ids that playMusic reads.
     */
    private static final int MaxMusics = 7;
    
    /**
     * Static, so it can outlive one activity instance; onCreate releases any pool left by an
     * earlier instance before creating one with MaxChannels streams.
     */
    private static SoundPool sPool;
    /**
     * The one music player; playMusic releases it and creates a new one for each track.
     */
    private static MediaPlayer mPlayer;
    /**
     * Gain last passed to playMusic; onResume reapplies it after onPause has set the volume to
     * zero.
     */
    private static float musicVolumenInterno=0;
	/**
	 * Number of sprite slots, so slot numbers must be 0 to 799. Out-of-range access is caught in
	 * the create and load methods, but the draw methods do not catch it.
	 */
	public static final int MaxSprites = 800;
	/**
	 * Capacity of Strips. Each strip load takes the next index and no index is freed, so at most
	 * 50 strip loads can succeed; after that the array store throws inside the try and the load
	 * returns false.
	 */
	private static final int MaxStrips = 50;
	/**
	 * Copy of the size last passed to setText; the Panel constructor sets the paint size to 10
	 * without updating it.
	 */
	public static int lastTextSize=10;
    /**
     * Bitmap per sprite slot. It is static, so bitmaps persist across activity instances until
     * they are replaced or recycled.
     */
    public static Bitmap[] Sprites = new Bitmap[MaxSprites];
    /**
     * Holds each full image decoded by the strip loaders; their sprites are cut from these.
     */
    private static Bitmap[] Strips = new Bitmap[MaxStrips];
    /**
     * Sample ids returned by sPool.load, indexed by sound slot; removeSound sets a slot back to 0.
     */
    private static int[] Sound = new int[MaxSounds];
    /**
     * Raw resource ids indexed by music slot; playMusic creates the player from them.
     */
    private static int[] Music = new int[MaxMusics];
    /**
     * Set by a successful playMusic and cleared by stopMusic; onPause and onResume only change the
     * player volume while it is true.
     */
    private static boolean musicplaying =false;
    /**
     * Current ARGB components of MiColor, kept apart from the paint so the shadowed and outlined
     * text helpers can restore the colour after drawing in another one.
     */
    private static int alphaGlobal;
    private static int rGlobal;
    private static int gGlobal;
    private static int bGlobal;
    /**
     * Alignment code last passed to setTextAlign; the anchored text helpers save it and put it
     * back around each draw.
     */
    private static int anchorGlobal;
    /**
     * Input and output of girarXYD, which rotates the point (girarX, girarY) in place by girarR
     * degrees.
     */
    public static float girarX;
    public static float girarY;
    public static float girarR;
    
    /**
     * Name of the private preferences file that holds settings, records, stars and gold.
     */
    public static final String SHARED_PREFS_NAME = "gamesettings";
    
    //*************************  ESTADO JUEGO
    public static boolean gameFrozen=false;
    /**
     * 0 until the first onDraw has run initGame, then 1 for every later frame.
     */
    private int AppState=0;
    
     
    /**
     * Held state of the directional keys: set in onKeyDown and cleared in onKeyUp.
     */
    public static boolean PadUP=false;
    public static boolean PadDOWN=false;
    public static boolean PadLEFT=false;
    public static boolean PadRIGHT=false;
    public static boolean PadCENTER=false;
    /**
     * Anchor codes for drawSprite and the text helpers. Each one says which point of the image or
     * text lies at the given x, y.
     */
    public static final int POS_UP_LEFT = 0;
    public static final int POS_UP_RIGHT = 1;
    public static final int POS_DOWN_LEFT = 2;
    public static final int POS_DOWN_RIGHT = 3;
    public static final int POS_CENTER = 4;
    public static final int POS_UP_CENTER = 5;
    public static final int POS_DOWN_CENTER = 6;
    /**
     * True while the menu key is held down.
     */
    public static boolean KeyMENU=false;
    
 
    /**
     * Next free index in Strips; it only advances after a strip has been fully cut.
     */
    private static int contadorStrips=0;
 

 
    /**
     * Created together with mInterstitialAd in iniciarAnunciosAdmob; both stay null when Play
     * services is unavailable.
     */
    private AdRequest.Builder adRequestBuilder;
    private InterstitialAd mInterstitialAd;
 
    /**
     * Starts loading an interstitial unless one is loaded and not yet shown. With ads enabled, the
     * load is posted to the UI thread and checked there against haTerminado and AplicacionVisible,
     * so nothing is requested after destruction or while hidden; the inner runOnUiThread runs at
     * once because it is already on the UI thread. With ads disabled it writes 6000 to
     * game.contadorAnuncios instead.
     */
    public void cargarAnuncio() {
    	
        // anuncioCargado only becomes true in onAdLoaded and false in mostrarAnuncio, so an ad
        // that is ready to show is not requested again.
        if (anuncioCargado==true) return;     
        if (game.muestraTags==true) Log.w("tag","ADS CARGAR ANUNCIO  "+"Admob="+game.aAdmob+"  Cargado="+anuncioCargado);

        if (game.aAdmob==true)
        {
			if (game.muestraTags==true) Log.w("tag","ADS CARGAR ANUNCIO va a Cargar un anuncio de Admob");
	        runOnUiThread(new Runnable() {
				public void run() {
					try
					{
					  // Both flags are volatile, so this check sees the latest values written by
					  // the lifecycle callbacks when the Runnable runs, not the values at posting
					  // time.
					  if (haTerminado==false && AplicacionVisible==true)
					  {
			            runOnUiThread(new Runnable() {
							public void run() {
	                        	mInterstitialAd.loadAd(adRequestBuilder.build());}});
					  }
					
					}
					catch(Exception e){
						   // A failure to start a load is only logged; anuncioCargado stays false,
						   // so a later call can try again.
						   Log.e("tag", e.getMessage());
					}

				}});
                

        }    
        else
        {
        	// The same value is written in onAdFailedToLoad, so the game sees "no ads" and "ad
        	// failed" in the same way.
        	game.contadorAnuncios=6000;
        }
        
    }

    /**
     * Shows the loaded interstitial on the UI thread. The ready flag is cleared before the show,
     * so each loaded ad is shown at most once. The game is frozen just before show and unfrozen by
     * onAdClosed. If ads are enabled but no InterstitialAd exists, ads are switched off for the
     * rest of the run.
     */
    public void mostrarAnuncio() {
    	 
        if (game.muestraTags==true) Log.w("tag","ADS MOSTRAR ANUNCIO =  "+"Admob="+game.aAdmob+"  Cargado="+anuncioCargado);

        if (game.aAdmob==true)
        {
            if (game.muestraTags==true) Log.w("tag","ADS MOSTRAR ANUNCIO Va a mostrar un anuncio de Admob");
            // Reached when iniciarAnunciosAdmob created no interstitial; turning game.aAdmob off
            // makes later calls skip the ad branch.
            if (mInterstitialAd==null)
            {
            	if (game.muestraTags==true) Log.w("tag","ADS MOSTRAR ANUNCIO mInterstitialAd es null! no se muestra nada");
            	anuncioCargado=false;
            	game.aAdmob=false;
            	return;
            }
            
            runOnUiThread(new Runnable() {
            	public void run() {
                        if (anuncioCargado==true)
                        {
                                // Cleared even when the ad then goes unshown (not loaded, hidden
                                // or finishing), so cargarAnuncio must run again before the next
                                // show.
                                anuncioCargado=false;
                                if ((mInterstitialAd.isLoaded())&&(AplicacionVisible==true)&&(haTerminado==false)) 
                                {
                                        gameFrozen=true;
                                        mInterstitialAd.show();      
                                }
                        }
            		}});
            
        }

        
    }
    
    
    
    /**
     * Creates the interstitial with the ad unit id from resources and attaches the listener that
     * drives anuncioCargado and gameFrozen. It does not load an ad; cargarAnuncio must be called
     * afterwards. Without Play services, mInterstitialAd stays null from onCreate and ads end up
     * disabled.
     */
    public void iniciarAnunciosAdmob() {
    	if (servicioGoogleDisponible()==true)
    	{
	         mInterstitialAd = new InterstitialAd(this);
	         mInterstitialAd.setAdUnitId(getString(R.string.AdmobIntersticial_id));
	         adRequestBuilder = new AdRequest.Builder(); 
	         // onAdLoaded marks the ad ready for mostrarAnuncio; onAdClosed and onAdFailedToLoad
	         // release the freeze that mostrarAnuncio sets.
	         mInterstitialAd.setAdListener(new AdListener() {
	                 @Override
	                 public void onAdLoaded() {
	                	 if (game.muestraTags==true) Log.w("tag","ADS ADLISTENER ADMOB anuncioCargado");
	                 anuncioCargado = true;
	                 }
	                 @Override
	                 public void onAdClosed() {
	                   gameFrozen=false;
	                   }
	                 @Override
	                 public void onAdFailedToLoad(int errorCode) {
	                	 if (game.muestraTags==true) Log.w("tag","ADS ADLISTENER ADMOB anuncio ha fallado al cargar! ERROR="+errorCode);
	                   
						 // Unfreezes the game and writes the same ad counter value used when ads
						 // are off.
						 gameFrozen=false;
	                     game.contadorAnuncios=6000;
	                 }
             });

             if (game.muestraTags==true) Log.w("tag","ADS INICIARANUNCIOS ADMOB Iniciado");

    	}
    	else
    	{
    		 if (game.muestraTags==true) Log.w("tag","ADS INICIARANUNCIOS ADMOB Servicios Google no disponibles!");
    	
    	}
    	 
        // Covers every case where no interstitial exists, including missing Play services.
        if (mInterstitialAd==null)
         {
               game.aAdmob=false;
               if (game.muestraTags==true) Log.w("tag","ADS Anuncios Admob desactivados!");
         }
        
 
       
    }
 
    /**
     * Written from ad listener callbacks and read inside UI-thread Runnables; volatile makes each
     * write visible to the next read on another thread.
     */
    volatile boolean anuncioCargado=false;
    /**
     * Set in onDestroy; once it is true, ad loads and shows are skipped.
     */
    volatile boolean haTerminado=false;
    
    
//***************************************************************************************************************************************
//************************************ AJUSTES		***************************************************************************************
//***************************************************************************************************************************************    
    

    public String nombreAjuste(int num)
    {
    	// Builds the key for a boolean setting: 5 gives "ajuste5" and -1 gives "ajuste-1".
    	return "ajuste"+(""+num).trim();
    }
    
    /**
     * Returns def when the key has never been saved.
     */
    public boolean leerAjuste(int num,boolean def)
    { 
		 return preferences.getBoolean(nombreAjuste(num), def);
    }
    /**
     * commit writes synchronously and only returns after the value is stored.
     */
    public void guardarAjuste(int num,boolean valor)
    {
    	  SharedPreferences.Editor editor = preferences.edit();
		  editor.putBoolean(nombreAjuste(num), valor);
		  editor.commit();
    }
    
    /**
     * Int settings use their own prefix, so boolean setting 5 and int setting 5 live under
     * "ajuste5" and "ajusteint5" and never collide.
     */
    public String nombreAjusteInt(int num)
    {
    	return "ajusteint"+(""+num).trim();
    }
    
    public int leerAjusteInt(int num,int def)
    { 
		 return preferences.getInt(nombreAjusteInt(num), def);
    }
    public void guardarAjusteInt(int num,int valor)
    {
    	  SharedPreferences.Editor editor = preferences.edit();
		  editor.putInt(nombreAjusteInt(num), valor);
		  editor.commit();
    }
    
    
    
    
    
    
//***************************************************************************************************************************************
//************************************ RECORDS		***************************************************************************************
//***************************************************************************************************************************************    
    
    
    
    
    public String nombreRecord(int num)
    {
    	return "record"+(""+num).trim();
    }
    public String nombreEstrella(int num)
    {
    	return "estrella"+(""+num).trim();
    }
    
    /**
     * Completion flag stored under "COM" plus the record key, so level 3 is "COMrecord3"; it is
     * false if the level was never completed.
     */
    public boolean leerCompletado(int nivel)
    {
    	String clave="COM"+nombreRecord(nivel);
		 return preferences.getBoolean(clave, false);
    }
    
    /**
     * Stars saved for a level, or 0 if none were saved.
     */
    public int leerEstrella(int record)
    {
		 return preferences.getInt(nombreEstrella(record), 0);
    }
    
    public void guardarCompletado(int nivel)
    {
    	String clave="COM"+nombreRecord(nivel);
    	SharedPreferences.Editor editor = preferences.edit();
		  editor.putBoolean(clave, true);
		  editor.commit();
    }
    
    /**
     * Only stores an improvement: with 2 stars saved, saving 1 does nothing and saving 3 writes 3.
     */
    public void guardarEstrella(int nivel,int estrella)
    {
       int med=leerEstrella(nivel);      
       if (med<estrella)
       {
           SharedPreferences.Editor editor = preferences.edit();
           editor.putInt(nombreEstrella(nivel), estrella);
           editor.commit();
       }
    	

    	
    }
    
    
    /**
     * Plain record stored under "record" plus the number. The checked format adds "n" and "c"
     * suffixes to the same base, so the two formats never overwrite each other.
     */
    public int leerRecord_old(int record)
    {
		 return preferences.getInt(nombreRecord(record), 0);
    }
    
    /**
     * Keeps the highest value: it writes only when valor is greater than the stored record.
     */
    public void guardarRecord_old(int record,int valor)
    {
       int med=leerRecord_old(record);
       
       if (med<valor)
       {
    	   SharedPreferences.Editor editor = preferences.edit();
           editor.putInt(nombreRecord(record), valor);
           editor.commit();
       }

    }
    
    
    
    /**
     * Reads a record stored as an encoded value a = 3*record+7 together with a check value derived
     * from a. If the stored check does not match the one recomputed here, 0 is returned as if no
     * record existed. Example: record 10 gives a=37 and check 37-37+23 = 23, and decoding gives
     * (37-7)/3 = 10.
     */
    public int leerRecord_seguro(int record)
    {
		  
		  int a,b,c;
		  a=preferences.getInt(nombreRecord(record)+"n", 0);
		  b=preferences.getInt(nombreRecord(record)+"c", 0);

		  // suma de control del valor guardado
		  c=(a%1023)-(a%113)+23;
                	 
		  // A record that was never saved fails this test: a=0 and b=0 give c=23, so the method
		  // returns 0 instead of decoding (0-7)/3 = -2.
		  if (b!=c) return 0;
		  
		  
		  a=a-7;
    	  
    	  
		  // Integer division undoes the encoding exactly for values written by
		  // guardarRecord_seguro, because a-7 is then a multiple of 3.
		  return (a)/3;
		  
    }

    /**
     * Writes only when valor beats the decoded current record, and stores the encoded value and
     * its check in one commit so they stay together. Example: valor 100 gives a=307 and b =
     * 307-81+23 = 249, because 307%1023 is 307 and 307%113 is 81. valor must not exceed 715827880,
     * or valor*3+7 overflows int.
     */
    public void guardarRecord_seguro(int record,int valor)
    {
       int med=leerRecord_seguro(record);
       
       if (med<valor)
       {
   	      int a,b;
   	      a=(valor*3)+7;
   	      b=(a%1023)-(a%113)+23;
		  
		  SharedPreferences.Editor editor = preferences.edit();
		  editor.putInt(nombreRecord(record)+"n", a);
    	  editor.putInt(nombreRecord(record)+"c", b);
		  editor.commit();
       }
    }
    
    
    
    
    
//***************************************************************************************************************************************
//************************************ ORO   		***************************************************************************************
//***************************************************************************************************************************************    

    
    
    
    public int leerOro()
    {
		 // Gold balance; with nothing saved yet it starts at 300.
		 return preferences.getInt("oro", 300);
    }
    
    public void guardarOro(int valor)
    {
       
       SharedPreferences.Editor editor = preferences.edit();
	   editor.putInt("oro", valor);
	   editor.commit();
    }
    
    /**
     * Read-modify-write of the stored balance: a negative valor subtracts, and nothing here keeps
     * the total at or above zero.
     */
    public void sumarOro(int valor)
    {
    	guardarOro(leerOro()+valor);
    }
    
    
//*****************************************************************************************************************************
//*****************************************************************************************************************************
    SharedPreferences preferences = null ;
    
    
    /**
     * The drawing view, created in onCreate and added to miLinear at the full device size.
     */
    Panel miPanel=null;
    LinearLayout miLinear;
    	

    /**
     * Application context, used to reach the window and sensor services.
     */
    Context mContext;
    /**
     * Read by onSensorChanged to choose the axis mapping for the current rotation.
     */
    Display display=null;
    
	//************ ACELEROMETRO NUEVO ****************************************
    public volatile float cieloXAce=0;
    /**
     * Like cieloXAce, written by onSensorChanged and volatile, so readers on another thread see
     * each new value.
     */
    public volatile float cieloYAce=0;
    
	
    //MAIN//******************************************************************************************************************************************************************************************
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Constructing the Panel also creates the shared paints MiColor and FiltroSprite.
		miPanel = new Panel(this);

			DisplayMetrics metrics = new DisplayMetrics();
			Display mDisplay=getWindowManager().getDefaultDisplay();
			mDisplay.getMetrics(metrics);
			
        	 	
			// Pixel size of the default display at start-up; the panel is added with exactly this
			// size.
			AnchoDevice=metrics.widthPixels;
			AltoDevice=metrics.heightPixels;
			

			miLinear=new LinearLayout(this);
			miLinear.setOrientation(LinearLayout.VERTICAL); // this make the linear layout children to align vertically
			
			miLinear.addView(miPanel,AnchoDevice,AltoDevice);   
 			
			setContentView(miLinear);
			
			//******************************************************Ahora empieza todo despues de definir this y AnchoDevice-AltoDevice
			preferences = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		    miLinear.setGravity(Gravity.BOTTOM);

		    
		    
		   // With scale 1 and DENSITY_HIGH, virtual coordinates equal device pixels and bitmaps
		   // are decoded for high density.
		   ScaleGraphicsDevice=1;
	   
		   EngineInDensity=DisplayMetrics.DENSITY_HIGH;
		   
		   //************************ Preparar calculos para diferentes resoluciones 
		   calculateScreenValues();
		   
		    
            
		    // sPool is static and may still hold an earlier instance's pool. Releasing it frees
		    // those samples, so any ids left in Sound belong to the old pool and must be loaded
		    // again.
		    if (sPool!=null) sPool.release();
		    sPool = new SoundPool(MaxChannels,AudioManager.STREAM_MUSIC, 0);

			mContext = getApplicationContext();
			display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
			
			// Only looked up here; onResume registers the listener and onPause unregisters it.
			// getDefaultSensor returns null on devices without an accelerometer.
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			
			
	    // Reset so that later null checks see an interstitial only if one is created below.
	    mInterstitialAd = null;
	        
	        // Ads are turned off when Play services is missing, so iniciarAnunciosAdmob runs only
	        // when the flag is on and the services are present.
	        if (servicioGoogleDisponible()==false) 
	        {
	                game.aAdmob=false;
	                if (game.muestraTags==true) Log.w("tag","ADS SERVICIOS GOOGLE NO DISPONIBLES!!!!!!!!!");
	        }
	        if (game.aAdmob==true) iniciarAnunciosAdmob();
					
	        
	        if (game.muestraTags==true) Log.w("tag","ADS INICIALIZACION=  "+"Admob="+game.aAdmob+"  Face=  Cargado="+anuncioCargado);

				
				// The Play Games client is built only when Play services is available. The public
				// methods check for null, and the client's own callbacks can only arrive once it
				// exists.
				mGoogleApiClient = null;

			    if (servicioGoogleDisponible()==true)
			    {

			        mGoogleApiClient = new GoogleApiClient.Builder(this)
			                .addConnectionCallbacks(this)
			                .addOnConnectionFailedListener(this)
			                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
			                .build();
			        
			     }	

			
	}
	
	
	
//***************************************************************************************************************************************
//************************************ GOOGLE GAMES SERVICES		***************************************************************************************
//***************************************************************************************************************************************		

	private boolean mResolvingConnectionFailure = false;

	/**
	 * True until the first connection failure, so the sign-in flow starts on its own once; after
	 * that only signInClicked can start it.
	 */
	private boolean mAutoStartSignInFlow = true;

	/**
	 * Request code that routes the sign-in result to onActivityResult. It differs from
	 * RC_SELECCINAR_FICHERO (1001) and from the codes 1 and 2 used for the leaderboard and
	 * achievements screens.
	 */
	private static int RC_SIGN_IN = 9001;


	/**
	 * Set by signInClicked so that a failure on that connect still starts the sign-in flow after
	 * automatic sign-in has been used up.
	 */
	private boolean mSignInClicked = false;

	/**
	 * True only when the availability check returns SUCCESS; any other status, such as services
	 * that need an update, counts as unavailable.
	 */
	private boolean servicioGoogleDisponible()
	{
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
			return true;
		}
		return false;
	}
	
	
	public GoogleApiClient mGoogleApiClient;
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // Connects on every start and disconnects on every stop, so the client is connected only
	    // while the activity is visible; the leaderboard and achievement methods check
	    // isConnected.
	    if (mGoogleApiClient!=null) mGoogleApiClient.connect();
	}
	 
	@Override
	protected void onStop() {
	    super.onStop();
	    if (mGoogleApiClient!=null) mGoogleApiClient.disconnect();
	}
	 


	  /**
	   * Nothing to do here; each Games call checks isConnected itself.
	   */
	  @Override
	    public void onConnected(Bundle connectionHint) {
	    }
	 
	    @Override
	    public void onConnectionSuspended(int cause) {
	        // Attempt to reconnect
	        mGoogleApiClient.connect();
	    }
	 
	    /**
	     * Only one resolution runs at a time. mResolvingConnectionFailure stays true until
	     * onActivityResult gets RC_SIGN_IN, or is reset at once when BaseGameUtils cannot start
	     * one, so repeated failures meanwhile are ignored.
	     */
	    @Override
	    public void onConnectionFailed(ConnectionResult result) {

	        if (mResolvingConnectionFailure)
	        {
	            // Already resolving
	            return;
	        }
	        // If the sign in button was clicked or if auto sign-in is enabled,
	        // launch the sign-in flow
	        if (mSignInClicked || mAutoStartSignInFlow) {
	            // Both triggers are used up before resolving, so a failure after the user declines
	            // does not reopen sign-in on its own.
	            mAutoStartSignInFlow = false;
	            mSignInClicked = false;
	            mResolvingConnectionFailure = true;
	 
	            //Attempt to resolve the connection failure using BaseGameUtils.
	            if (!BaseGameUtils.resolveConnectionFailure(this,
	                    mGoogleApiClient, result,
	                    RC_SIGN_IN, getString(R.string.signin_other_error))) {
	                mResolvingConnectionFailure = false;
	            }
	        }
	    }
	 
	    /**
	     * Marks the connect as requested by the user, so onConnectionFailed starts the sign-in
	     * flow for it.
	     */
	    public void signInClicked() {
	        if (mGoogleApiClient!=null)
	        {
	           // start the asynchronous sign in flow
	           mSignInClicked = true;
	           mGoogleApiClient.connect();
	        }
	    }
	 
	    /**
	     * mSignInClicked is cleared so a later failure does not reopen sign-in unless the user
	     * asks again.
	     */
	    public void signOutclicked() {
	        if (mGoogleApiClient!=null)
	        {
	           // sign out.
	           mSignInClicked = false;
	            Games.signOut(mGoogleApiClient);
	 
	            mGoogleApiClient.disconnect();
	        }
	    }
	 
	    /**
	     * Opens the all-time view of the leaderboard whose id comes from resources;
	     * onActivityResult does nothing with request code 1.
	     */
	    public void recordsGoogleGames() {
	    	 if ((mGoogleApiClient!=null)&&(mGoogleApiClient.isConnected()))
	    	 {
	                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,getString(R.string.leaderboard_id),LeaderboardVariant.TIME_SPAN_ALL_TIME), 1);
	    	 }
	    }
	 
	    /**
	     * Opens the achievements screen with request code 2, which onActivityResult ignores.
	     */
	    public void logrosGoogleGames() {
	    	 if ((mGoogleApiClient!=null)&&(mGoogleApiClient.isConnected()))
	    	 {
	            startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 2);
	    	 }
	    }
	    
	    /**
	     * logro is an achievement id; when the client is not connected the call does nothing.
	     */
	    public void desbloqueaLogro(String logro) {
	    	 if ((mGoogleApiClient!=null)&&(mGoogleApiClient.isConnected()))
	    	 {
	         Games.Achievements.unlock(mGoogleApiClient, logro);
	    	 }
	    }
	    
	    /**
	     * Submits the score to the one leaderboard id from resources; nothing is kept for a later
	     * submit when not connected.
	     */
	    public void subirRecord(int scor) {
			 if ((mGoogleApiClient!=null)&&(mGoogleApiClient.isConnected()))
			 {
	         Games.Leaderboards.submitScore(mGoogleApiClient,getString(R.string.leaderboard_id), scor);
			 }
	    }
	    
	 
	    
	    @Override
	    public void onDestroy() {
	  	
	    	super.onDestroy();
	    	// Once this is set, ad Runnables still queued on the UI thread see it and skip loading
	    	// or showing.
	    	haTerminado=true;
	    }
	    

	    /**
	     * Handles two request codes. The sign-in code ends the resolving state and reconnects on
	     * success. The file chooser code replaces ficheroTexto with the chosen file's text.
	     */
	    @Override
	    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
	       if (requestCode == RC_SIGN_IN) {
	          mSignInClicked = false;
	          mResolvingConnectionFailure = false;
	          if (responseCode == RESULT_OK) {
	             // A cancelled sign-in leaves the client disconnected with automatic sign-in
	             // already used, so only signInClicked can try again.
	             mGoogleApiClient.connect();
	          }
	       }
	       
	       if (requestCode == RC_SELECCINAR_FICHERO) {
	    	   if (responseCode == RESULT_OK)
	    	   {
	        	  
	    		   Uri datauri=intent.getData();
		    	
		    	   // The chooser returns a content URI, so the file is opened through the resolver.
		    	   try (InputStream FI= getContentResolver().openInputStream(datauri);
		    	        InputStreamReader isr = new InputStreamReader(FI)) {
		        	 // At most 10000 chars are read in one read call. Only the chars read are kept;
		        	 // an empty file reads -1 and gives "".
		        	 char[] buf = new char[10000];
		        	 int leidos=isr.read(buf);	        	 
		        	 ficheroTexto=new String(buf,0,Math.max(leidos,0));
		    		   	
		    		   
		    		 
		    		} catch (IOException e) {
		    		    
		    			// On any read failure, including a file that cannot be opened,
		    			// ficheroTexto keeps its previous text, since it is only assigned after a
		    			// successful read.
		    			Log.e("tag", "ERROR !!!!!!!!!!!!");
		    			
		    		}	    	   
	    	   }
	       }
	    }
	    
	    
//***************************************************************************************************************************************
//************************************  FICHEROS 			***************************************************************************************
//***************************************************************************************************************************************		

	    public static String ficheroTexto="(por defecto)";
	    /**
	     * Request code that ties the chooser result to onActivityResult.
	     */
	    private static int RC_SELECCINAR_FICHERO = 1001;
	 
	 
	    /**
	     * Opens the system chooser for an openable plain-text file. The result arrives later in
	     * onActivityResult, so ficheroTexto keeps its old value until then.
	     */
	    public void seleccionarFicheroTexto()
	    {
	        Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
	        intent.setType("text/plain");
	        intent.addCategory(Intent.CATEGORY_OPENABLE);
	        startActivityForResult(intent,RC_SELECCINAR_FICHERO);	 
	    
	    }


		/**
		 * Derives the virtual screen from the device size and the scale, and clears any centring
		 * set by defineVirtualScreen. Example: 1080x1920 at scale 1 gives a 1080x1920 virtual
		 * screen; at scale 2 it would give 540x960.
		 */
		private void calculateScreenValues()
		{
		// Initialize the global Scale parameters
		    AnchoVirtualScreen = (int) (AnchoDevice/ScaleGraphicsDevice);
		    AltoVirtualScreen = (int) (AltoDevice/ScaleGraphicsDevice);
		    // The defined size starts equal to the full virtual screen, so until
		    // defineVirtualScreen is called there are no margins for clearLimits to paint.
		    AnchoVirtualScreenDefined=AnchoVirtualScreen;
		    AltoVirtualScreenDefined=AltoVirtualScreen; 
		    DesplazamientoTrValueX=0;
		    DesplazamientoTrValueY=0;
		}
	
		/**
		 * Stops sensor updates and mutes the music rather than pausing it: the track keeps playing
		 * at zero volume until onResume restores musicVolumenInterno.
		 */
		@Override
		protected void onPause() {
				super.onPause();
				  
				  AplicacionVisible=false;
				  mSensorManager.unregisterListener(this);
				if(musicplaying == true) mPlayer.setVolume(0,0);
		}
	
		
		@Override
		protected void onResume() {
				super.onResume();
			
				AplicacionVisible=true;
				
				
				game.mensajeErrorTiempo=0;
				mSensorManager.registerListener(this, mSensor,  SensorManager.SENSOR_DELAY_GAME);
				if(musicplaying == true) mPlayer.setVolume(musicVolumenInterno,musicVolumenInterno);
				// Fonts are reloaded through the game object on every resume, not only at start.
				miJuego.cargarFuentes();
		}
	
		//*******************************************************************************************************************************************************************************************
		//*******************************************************************************************************************************************************************************************
		//*******************************************************************************************************************************************************************************************
		
			
	    class Panel extends View
		{
			/**
			 * Makes the view able to take focus, including in touch mode. Also builds the two
			 * shared paints: MiColor antialiased, white, text size 10, and FiltroSprite
			 * antialiased, opaque white.
			 */
			public Panel(Context context)
			{	          
				super(context);
				setFocusable(true);
				setFocusableInTouchMode(true);
				
				 MiColor=new Paint();
				 
				 MiColor.setAntiAlias(true);
		         MiColor.setTextSize(10);
		         MiColor.setARGB(255, 255, 255, 255);
		         
		         FiltroSprite=new Paint();
		         FiltroSprite.setAntiAlias(true);
		         FiltroSprite.setARGB(255, 255, 255, 255);
		         
		        
		       
				// Schedules the first onDraw, which starts the frame loop.
				invalidate();
			}
	
			/**
			 * Each frame points both canvas fields at the view's canvas, then runs either the
			 * one-time init or one game step, and invalidates to ask for the next frame straight
			 * away.
			 */
			@Override
			protected void onDraw(Canvas canvas)
			{
				//Define a new canvas;
				engineDefaultCanvas=canvas;
				//Set the new canvas as the default canvas
				engineCanvas=canvas;
				
				switch(AppState)
				{
					case 0:
							// initGame runs inside the first draw, so engineCanvas is already
							// valid; no game step runs in that frame.
							miJuego.initGame();
							AppState=1;
					
						break;
			
					case 1:
						game();
						break;
				}
				// Asking for a redraw from inside onDraw is what keeps frames coming continuously.
				invalidate();
			}
	
			
			private void game()
			{
				if (gameFrozen==true) return;
				miJuego.processGame();
				
			}

		    
		    @Override
		    public boolean onTouchEvent(MotionEvent event)
		    {
		    	// Touch events go straight to the game object, and its return value tells the view
		    	// whether the event was used.
		    	return miJuego.onTouch(event);
		    }
		    @Override
  	        public boolean onTrackballEvent(MotionEvent event) {
	    		return miJuego.onTrackball(event);
	    	}
		    
		    /**
		     * Replaces the device size with w by h and recomputes the virtual screen, which also
		     * drops any defineVirtualScreen offsets; the lock is taken on holder.
		     */
		    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
		    {
		        synchronized(holder)
		        {
		        	AnchoDevice=w;
		        	AltoDevice=h;
		    	    
		        	calculateScreenValues();
		        	
		        }
		    }
	 
		}

	
	
	/**
	 * Maps keys to the static Pad flags and to the game's movement flags; the directional and
	 * action keys also set game.mostrarControles to false. Returning true consumes the key, and
	 * unhandled keys return false so the system can process them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		 switch (keyCode)
		 {
			case KeyEvent.KEYCODE_BACK:
			  // Back behaviour depends on game.estadoJuego. The main menu exits the app, the other
			  // menus request the main menu, and any other state asks for confirmation.
			  if (game.estadoJuego==game.EstadoJuegoMenu1) salirse();
			  else if (game.estadoJuego==game.EstadoJuegoMenu2) game.ordenIrMenu1=true;
			  else if (game.estadoJuego==game.EstadoJuegoMenuMusica) game.ordenIrMenu1=true;
			  else if (game.estadoJuego==game.EstadoJuegoMenuFinal) game.ordenIrMenu1=true;
			  else dialogoSalirse();
			   
			  return true;
			case KeyEvent.KEYCODE_MENU:
				KeyMENU=true;
			   return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				PadLEFT=true;	
				game.irIzq=true;
				game.mostrarControles=false;
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				PadRIGHT=true;
				game.irDer=true;
				game.mostrarControles=false;
				return true;
			// Gamepad B acts like up. A and X below set game.irDis like the centre key, but
			// without PadCENTER.
			case KeyEvent.KEYCODE_BUTTON_B:
			case KeyEvent.KEYCODE_DPAD_UP:
				PadUP=true;
				game.irArr=true;
				game.mostrarControles=false;
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				PadDOWN=true;
				game.irAba=true;
				game.mostrarControles=false;
				return true;
			case KeyEvent.KEYCODE_BUTTON_A:
			case KeyEvent.KEYCODE_BUTTON_X:
				game.irDis=true;
				game.mostrarControles=false;
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				game.irDis=true;
				PadCENTER=true;
				game.mostrarControles=false;
				return true;
			case KeyEvent.KEYCODE_BUTTON_C:
			case KeyEvent.KEYCODE_BUTTON_Y:
				// Pause keys only set game.irPausa; onKeyUp does not clear it.
				game.irPausa=true;
				return true;
			default:
				return false;
		}
		
	}
	
	
	
	/**
	 * Mirror of onKeyDown that clears each held flag. game.mostrarControles stays as onKeyDown
	 * left it, and BACK is not handled on release.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		
		 switch (keyCode)
		 {
			case KeyEvent.KEYCODE_MENU:
				KeyMENU=false;
			   return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				PadLEFT=false;	
				game.irIzq=false;
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				PadRIGHT=false;
				game.irDer=false;
				return true;
			case KeyEvent.KEYCODE_BUTTON_B:
			case KeyEvent.KEYCODE_DPAD_UP:
				PadUP=false;
				game.irArr=false;
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				PadDOWN=false;
				game.irAba=false;
				return true;
			case KeyEvent.KEYCODE_BUTTON_A:
			case KeyEvent.KEYCODE_BUTTON_X:
				game.irDis=false;
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				PadCENTER=false;
				game.irDis=false;
				return true;
			// Consumed so that the release of a pause key does not reach the system.
			case KeyEvent.KEYCODE_BUTTON_C:
			case KeyEvent.KEYCODE_BUTTON_Y:
				return true;

			default: 
				return false;
		}
		
	}
	
	/**
	 * Exit path: stops the music, runs the game's two finishing calls in that order, disconnects
	 * the Play Games client, and finishes this activity and those below it in the task with the
	 * same affinity.
	 */
	private void salirse()
	{
		stopMusic();
		miJuego.finishGame();
		miJuego.despuesDeFinishGame();

	    if (mGoogleApiClient!=null)
	    {
	    	mGoogleApiClient.disconnect();
	    }

		finishAffinity();
	}
			
	/**
	 * Shows a confirm dialog that cannot be cancelled. AplicacionVisible is false while it is
	 * open, which blocks ad loads and shows, and either button sets it back to true. Yes does not
	 * close the app: it requests the main menu and unpauses the game; No only closes the dialog.
	 */
	public void dialogoSalirse()
	{
		
		AplicacionVisible=false;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.salir))
			   .setCancelable(false)
			   .setPositiveButton(getString(R.string.salirSi), new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
				        AplicacionVisible=true;
				    	 game.ordenIrMenu1=true;
				    	 game.pausaJuego=false;
				   }
			   	})
			   .setNegativeButton(getString(R.string.salirNo), new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
			        AplicacionVisible=true;
			   		dialog.cancel();
			   }
		});
		AlertDialog alert = builder.create();
		alert.show();

	}
	
	
	
//*****************************************************************************************************************************************************************************************
//************************************ ENGINE FUNCTONS		***************************************************************************************
//***************************************************************************************************************************************************************************************

	
	//*******************************************************************************
	//*************************	GENERAL	
	//*******************************************************************************

	
	
	//******************************************************************
	//**************** TIEMPO
	//******************************************************************
	
	public long currentTime()
	{
		// Wall-clock milliseconds, so differences between two readings jump if the system clock is
		// changed.
		return System.currentTimeMillis();
	}
	
	/**
	 * Requests a garbage collection before reading. freeMemory is the free part of the heap
	 * already allocated, not everything that could still be allocated.
	 */
	public long freeMemoryAvailable()
	{
		Runtime.getRuntime().gc();
		return Runtime.getRuntime().freeMemory();
	}
	
	 /**
	  * Euclidean distance. Example: (0,0) and (3,4) give sqrt(9+16) = 5.
	  */
	 float distancia(float x1, float y1, float x2, float y2) 
	 {
	        return (float)Math.sqrt((Math.abs(x1 - x2) * Math.abs(x1 - x2)) + (Math.abs(y1 - y2) * Math.abs(y1 - y2)));
	 }     
	
	public static float avanzaX(float acceleration,float gradosDeGiro)
	 {
		// 0 degrees moves toward negative Y, which is up on screen, and 90 degrees moves toward
		// positive X. Example: acceleration 2 at 90 gives 2, and avanzaY gives about 0.
		return acceleration*(float)Math.sin(Math.toRadians(gradosDeGiro));
	 }
	 
	 /**
	  * Together with avanzaX, splits a speed and heading into screen steps. Example: acceleration
	  * 2 at 180 degrees gives avanzaY 2, which is down, and avanzaX of about 0.
	  */
	 public static float avanzaY(float acceleration,float gradosDeGiro)
	 {
		 return -acceleration*(float)Math.cos(Math.toRadians(gradosDeGiro));
	 }

	//******************************************************************
	 //***************************** Math
	//******************************************************************	
	  public int pathX( int x, int y, int objetivox, int objetivoy, int velocidad)
	    {
	    	// Integer X step toward the target, scaled so the longer axis moves about velocidad
	    	// per call: velocidad*dx/(max(dx,dy)+1), negated when the target is to the left or
	    	// level. Example: from (0,0) to (10,5) at speed 4 gives 40/11 = 3.
	    	int h1=0;
	        int h0=0;
	        int pox=0;

	        h0 = Math.abs(x - objetivox);
	        h1 = Math.abs(y - objetivoy);

	        if(h0 < h1) pox = h1;
	        else pox = h0;

	        pox++; 
	        // dx is raised to 1 only after the divisor is taken. Example: from (5,0) to (5,10) at
	        // speed 20, the step is 20/11 = 1, negated to -1 because x equals the target.
	        if(h0 < 1)
	            h0 = 1;
	        h0 = ((velocidad * h0) / pox);

	        if(x >= objetivox) h0 = -h0;
	        
	        return h0;
	    }
	    
	    /**
	     * Same scheme for Y, velocidad*dy/(max(dx,dy)+1), except that dx is raised to 1 before the
	     * max, so two equal points give a divisor of 2. Example: from (0,0) to (10,5) at speed 4
	     * gives 20/11 = 1.
	     */
	    public int pathY(int x, int y, int objetivox, int objetivoy, int velocidad)
	    {
	    	int h1=0;
	        int h0=0;
	        int pox=0;

	        h0 = Math.abs(x - objetivox);
	        h1 = Math.abs(y - objetivoy);
	        if(h0 < 1) h0 = 1; 
	        if(h0 < h1) pox = h1;
	        else pox = h0;
	        pox++;
	        h1 = ((velocidad * h1) / pox);
	        if(y >= objetivoy) h1 = -h1;
	        return h1;
	    }
	    
	    //FLOAT
	    public float pathX(float x, float y, float objetivox, float objetivoy, float velocidad)
	    {
	    	// The float version divides by max(dx,dy)+0.1, which stays above zero when the points
	    	// coincide. Example: from (0,0) to (3,4) at speed 2 gives 6/4.1 ≈ 1.46 on X and 8/4.1
	    	// ≈ 1.95 on Y, so the longer axis moves slightly less than velocidad.
	    	float h1=0;
	    	float h0=0;
	    	float pox=0;

	        h0 = Math.abs(x - objetivox);
	        h1 = Math.abs(y - objetivoy);


	        if(h0 < h1) pox = h1;
	        else pox = h0;

	        pox=pox+(float)0.1; 
	        h0 = ((velocidad * h0) / pox);

	        if(x >= objetivox) h0 = -h0;
	        
	        return h0;
	    }
	    
	    /**
	     * The comparison is written the other way round from pathX but still picks the larger
	     * distance, so both methods share one divisor.
	     */
	    public float pathY(float x, float y, float objetivox, float objetivoy, float velocidad)
	    {
	    	float h1=0;
	    	float h0=0;
	    	float pox=0;

	        h0 = Math.abs(x - objetivox);
	        h1 = Math.abs(y - objetivoy);


	        if(h0 > h1) pox = h0;
	        else pox = h1;
	        pox=pox+(float)0.1;
	        h1 = ((velocidad * h1) / pox);
	        if(y >= objetivoy) h1 = -h1;
	        return h1;
	    }
	    
	    
	    public void girarXYD()//Gira el punto (girarX,girarY) girarR grados
	    {
	    	// The old x is kept because the new y uses it after girarX is overwritten. Negating
	    	// the angle gives x' = x cos r - y sin r and y' = y cos r + x sin r. Example: (1,0)
	    	// with girarR 90 becomes about (0,1), a clockwise quarter turn on a screen where y
	    	// grows downward.
	    	float girarXAnterior=girarX;
	    	girarX=girarY*(float)Math.sin(Math.toRadians(-girarR))+girarX*(float)Math.cos(Math.toRadians(-girarR));
	    	girarY=girarY*(float)Math.cos(Math.toRadians(-girarR))-girarXAnterior*(float)Math.sin(Math.toRadians(-girarR));
	    }   
	    
	    /**
	     * Takes the dot product of the offset from (ox,oy) with (cos dgiro, sin dgiro) and returns
	     * false only when it is positive, that is, when the point lies strictly ahead. Angle 0
	     * here points to +X, unlike avanzaX. Example: from the origin with direction 0, point
	     * (5,0) gives false, while (-5,0) and (0,5) give true.
	     */
	    public boolean apuntaGiro(float x3,float y3,float ox,float oy,float dgiro)
	    {
	            
	            float travX=(float)Math.cos(Math.toRadians(dgiro)); //coseno
	            float travY=(float)Math.sin(Math.toRadians(dgiro)); //seno
	            
	            x3=x3-ox;
	            y3=y3-oy;
	 
	            float ve=y3*travY+x3*travX; 
	 
	            if (ve > 0) return false;
	            return true;
	    }
	    
	    /**
	     * Binary search for the avanzaX/avanzaY heading from (aliendoX, aliendoY) toward (bolaX,
	     * bolaY). Each step lowers px when the offset's dot product with (cos px, sin px) is
	     * positive and raises it otherwise, which converges on the angle perpendicular to that
	     * offset. Example: aliendo (0,0) and bola (10,0) return about 90.7, a heading toward +X;
	     * equal points keep adding and return about 359.3.
	     */
	    public float dameGiro(float aliendoX,float aliendoY,float bolaX,float bolaY)
	    {
	            
	    	float travX=(aliendoX-bolaX); 
	    	float travY=(aliendoY-bolaY); 
	          
	            
	            float px=180;
	            float campo=90;
	           
	            
	            
	            int veces;
	            veces=8;
	            
	            
	            // busqueda binaria del angulo
	            float xy;
	            // Eight halvings from a first step of 90 end with a step of about 0.7, so the
	            // result is within about 0.7 degrees of the true heading and lies between about
	            // 0.7 and 359.3.
	            for (int n=0; n<veces; n++) 
	            {
	            	 xy=travY*(float)Math.sin(Math.toRadians(px))+travX*(float)Math.cos(Math.toRadians(px));
	            	
	            	 
	            	
	            	 if (xy > 0)
	            	 {
	            		 px=px-(campo);
	            	 	                                                           
	            	 }
	            	 else
	            	 {
	            		 px=px+(campo);                                           
	            	 }
	            	 campo=(campo/2);
	            }
	            
	           
	            return px;
	    }
	    
	    
	    
	//******************************************************************
	//****************** Envio de email
	//******************************************************************
	 public void enviarEmail(String subject, String body) 
	      { 
              // ACTION_SEND with text/plain offers any app that accepts shared text, not only mail
              // apps; the chooser title is fixed.
              Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
              intent.setType("text/plain"); 
              intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject); 
              intent.putExtra(android.content.Intent.EXTRA_TEXT, body);                 
              startActivity(Intent.createChooser(intent, "Send Quote"));
	      } 
	
	//******************************************************************
	//****************** GRAFICOS
	//******************************************************************

	public Canvas engineCanvas;
	/**
	 * The view's canvas for the current frame, replaced in every onDraw. engineCanvas is the
	 * current target, which setSpriteCanvas can point at a sprite bitmap instead.
	 */
	public Canvas engineDefaultCanvas;
	
	//Define the canvas to work with
	public void setDefaultCanvas(Canvas canvas) {engineCanvas=engineDefaultCanvas;}
	/**
	 * Points drawing at sprite no until setDefaultCanvas or the next onDraw. Bitmaps from
	 * createSprite are mutable and work as targets. Decoded or cut sprites are immutable by
	 * default, so Canvas throws for them, as for an empty or out-of-range slot, and false is
	 * returned.
	 */
	public boolean setSpriteCanvas(int no) {
		try{
			
			engineCanvas = new Canvas(Sprites[no]);
			return true;
			
		}catch(Exception e) {return false;}
	}
	
	
	
	/**
	 * RectF takes left, top, right, bottom, so width and height here are really the right and
	 * bottom edges. clipRect intersects with any earlier clip on engineCanvas.
	 */
	public void setClip(int x, int y, int width, int height)
	{
		engineCanvas.clipRect(new RectF(x, y, width, height));
	}
	
	/* Translate a value from the real screen values
	 * to the values defined for the virtual screen
	 */
	
	
	public int trValueX(int value) 
	{
		// Virtual to real X: scale, truncate, then add the centring offset. Example: scale 1.5 and
		// offset 60 turn x 100 into 150+60 = 210.
		return ((int)(value*ScaleGraphicsDevice)+DesplazamientoTrValueX);
	}
	public int trValueY(int value)
	{
		return ((int)(value*ScaleGraphicsDevice)+DesplazamientoTrValueY);
	}
	
	/**
	 * Scales a length without adding an offset; used for shadow offsets and outline widths.
	 */
	public int trValue(int value)
	{
		return ((int)(value*ScaleGraphicsDevice));
	}
	
	//**********************************************************************************************************************************
	//**************************************	SPRITES
	//**********************************************************************************************************************************

	
	//******************************************************************
	//**************** MEMORIA Y ESPACIO
	//******************************************************************

	 public boolean createSprite(int numero,int ancho,int alto)
	 {
		// Recycles the old bitmap in the slot and stores a new mutable, fully transparent
		// ARGB_8888 one. A bad slot or a non-positive size makes it return false.
		try{
			removeSprite(numero);
			Sprites[numero] =Bitmap.createBitmap(ancho,alto, Bitmap.Config.ARGB_8888);
			return true;
		}
		catch(Exception e){
			return false;
		}
		
	 }
	
	
		/**
		 * Fills slots numero to numero+cantidad-1 in order and stops at the first failure, keeping
		 * the slots already created. cantidad 0 returns true without doing anything.
		 */
		public boolean createSprites(int numero,int cantidad,int ancho,int alto)
		{
			for(int n=0;n<cantidad;n++)
				if(!createSprite(numero+n,ancho,alto)) return false;
			return true;
		}
		
		/**
		 * Recycles the bitmap but leaves it in the slot, so the slot keeps an unusable bitmap
		 * until it is replaced, and drawing it throws. An empty or out-of-range slot gives false
		 * through the caught exception.
		 */
		public boolean removeSprite(int no) 
		{												 											
			try{
	
				if (!Sprites[no].isRecycled()) Sprites[no].recycle();
																								
				return true;
			}
			catch(Exception e) {
	
			return false;
			}
		}
		
		/**
		 * No range or null check: an empty slot throws here.
		 */
		public int getSpriteWidth(int no) 
		{
			return Sprites[no].getWidth();	
		}
		
		public int getSpriteHeight(int no) 
		{
			return Sprites[no].getHeight();	
		}
		//******************************************************************
		//**************** CARGADO INDIVIDUAL Y ESCALADO
		//******************************************************************	
		
		public boolean loadSprite4444(int number,int IDimg)
		 {
			// Frees the slot, then decodes at EngineInDensity, preferring ARGB_4444 at 2 bytes per
			// pixel instead of 4; inPreferredConfig is only a preference that the decoder may
			// override.
			try
	    	{
				removeSprite(number);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inTargetDensity = EngineInDensity; 
				options.inPreferredConfig = Bitmap.Config.ARGB_4444;
				Sprites[number] = BitmapFactory.decodeResource(getResources(), IDimg,options);
				return true;
	    	} 
			catch(Exception e) 
	    	{
				
				return false;
			}
			
		 }
		
		/**
		 * Like loadSprite4444 but with the decoder's default format. inTargetDensity scales from
		 * the resource folder's density: a 100-pixel-wide mdpi image decodes 150 wide at high
		 * density (100*240/160).
		 */
		public boolean loadSprite(int number,int IDimg)
		 {
			try
	    	{
				removeSprite(number);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inTargetDensity = EngineInDensity; 
				Sprites[number] = BitmapFactory.decodeResource(getResources(), IDimg,options);
				return true;
	    	} 
			catch(Exception e) 
	    	{
				
				return false;
			}
			
		 }
		
		/**
		 * inSampleSize keeps one pixel in IDscale along each axis while decoding: 2 turns a
		 * 200x200 source into about 100x100 before density scaling, and the decoder rounds other
		 * values down to a power of two.
		 */
		public boolean loadScaledSprite(int number,int IDimg,int IDscale)
		{
			try 
			{
				removeSprite(number);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = IDscale;
				options.inTargetDensity = EngineInDensity;
				Sprites[number] = BitmapFactory.decodeResource(getResources(), IDimg,options);
				return true;	
			} 
			catch(Exception e) 
			{
				return false;
			}
			
		}
		
		
		
		//******************************************************************
		//**************** STRIPS
		//******************************************************************
		
		
		public boolean loadSpritesVertical(int numero,int cantidad,int IDimg) 
		{
			// Decodes one image into the next Strips slot and cuts cantidad equal horizontal bands
			// into slots numero onward. Band tops are summed as floats and truncated: a 100-high
			// image in 3 bands gives height 33 and tops 0, 33 and 66. cantidad 0 cuts nothing but
			// still uses a strip slot.
			try 
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inTargetDensity = EngineInDensity;
	    		Strips[contadorStrips]= BitmapFactory.decodeResource(getResources(), IDimg,options);
				int widthDivision=Strips[contadorStrips].getWidth();
	    		float heightAt=0;
	    		float heightSlice=(float)Strips[contadorStrips].getHeight()/(float)cantidad;
	    		
	    		
	        	for(int n=numero;n<numero+cantidad;n++) 
	        	{
					removeSprite(n);
	    			Sprites[n] = Bitmap.createBitmap(Strips[contadorStrips],0, (int)heightAt,widthDivision,(int)heightSlice);
	        		heightAt=heightAt+heightSlice;
	        	}
	        	// Advances only after every band is cut; a failure partway leaves this strip index
	        	// to be overwritten by the next strip load.
	        	contadorStrips++;
	    		return true;
			} 
			catch(Exception e) 
			{
				return false;
			}
			
		}
		
		
		/**
		 * Same as loadSpritesVertical but cuts columns left to right: a 100-wide image in 3
		 * columns gives width 33 at x 0, 33 and 66.
		 */
		public boolean loadSpritesHorizontal(int numero,int cantidad,int IDimg) 
		{
			try 
			{
				BitmapFactory. Options options= new BitmapFactory. Options();
				options.inTargetDensity = EngineInDensity;
	        	Strips[contadorStrips]= BitmapFactory.decodeResource(getResources(), IDimg,options);
				float widthAt=0;
				int heightSlice=Strips[contadorStrips].getHeight();
				float widthDivision=(float)Strips[contadorStrips].getWidth()/(float)cantidad;
				
	        	for(int n=numero;n<numero+cantidad;n++) 
	        	{
	        		removeSprite(n);
				    Sprites[n]= Bitmap.createBitmap(Strips[contadorStrips],(int)widthAt,0,(int)widthDivision,heightSlice);
				    widthAt=widthAt+widthDivision;
	        	}
	        	contadorStrips++;
        	
				return true;
			} 
			catch(Exception e) 
			{
				return false;
			}
		}
		
		//******************************************************************
		//*****************DESPLEGADO SIMPLE DE SPRITE
		//******************************************************************
	
		public void drawSprite(int no,int x, int y)
		{
	        // Draws in real pixels with the top-left corner at (x,y), through FiltroSprite's
	        // current colour filter and alpha.
	        engineCanvas.drawBitmap(Sprites[no], x, y, FiltroSprite);
		}

		
		/**
		 * Shifts (x,y) so the anchor point of the sprite lands there, then draws from the
		 * top-left. POS_UP_LEFT and unknown codes draw without a shift. Example: a 40x20 sprite
		 * with POS_CENTER at (100,100) is drawn from (80,90).
		 */
		public void drawSprite(int no,int x, int y,int anchor)
		{
			switch(anchor)
			{
			case POS_UP_RIGHT:
				x=x-Sprites[no].getWidth();
				break;
			case POS_DOWN_LEFT:
				y=y-Sprites[no].getHeight();
				break;
			case POS_DOWN_RIGHT:
				x=x-Sprites[no].getWidth();
				y=y-Sprites[no].getHeight();
				break;
			case POS_CENTER:
				x=x-Sprites[no].getWidth()/2;
				y=y-Sprites[no].getHeight()/2;
				break;
			case POS_UP_CENTER:
				x=x-Sprites[no].getWidth()/2;
				break;
			case POS_DOWN_CENTER:
				x=x-Sprites[no].getWidth()/2;
				y=y-Sprites[no].getHeight();
				break;
			}
        	drawSprite(no,x,y);
		}
		
		/**
		 * Only the position is mapped to real pixels; the sprite keeps its own pixel size and is
		 * not scaled by ScaleGraphicsDevice.
		 */
		public void drawSpriteTrOld(int no,int x, int y,int anchor)
		{
			drawSprite(no,trValueX(x),trValueY(y),anchor);
		}
		
		//******************************************************************
		//**************** BITMAP ESCALADOS
		//******************************************************************
		public void drawScaledSprite(int no,int x, int y,int ww,int hh)
		{
			
			// ww and hh are the right and bottom edges, and the whole sprite is stretched into
			// that rectangle. Example: (10,10,110,60) draws it 100 by 50.
			Rect origen = new Rect(x,y,ww,hh);
	        engineCanvas.drawBitmap(Sprites[no], null, origen, FiltroSprite);
		}
		
		/**
		 * The right and bottom edges are mapped as points, so each gets the centring offset, just
		 * like x and y.
		 */
		public void drawScaledSpriteTrOld(int no,int x, int y,int ww,int hh)
		{
			drawScaledSprite(no,trValueX(x),trValueY(y),trValueX(ww),trValueY(hh));
		}
		
		
		//******************************************************************
		//**************** PSEUDO-3D (1 a 1)
		//******************************************************************
		
	    public void draw3DSpriteTrOld(int no,int x, int y,float rotx,float roty,float rotz,float sx,float sy,float cx,float cy)
		{
		       // Only the position is mapped; rotations, scales and pivot fractions pass through
		       // unchanged.
		       draw3DSpriteComplex(no,trValueX(x),trValueY(y),rotx,roty,rotz,sx,sy,cx,cy);
		}
	    
	    /**
	     * Like drawSprite, for a bitmap that is not in the Sprites table.
	     */
	    public void drawSpriteBitmap(Bitmap mBitMap,int x, int y)
		{
	        engineCanvas.drawBitmap(mBitMap, x, y, FiltroSprite);
		}
	    
	    /**
	     * Builds the matrix so that points are first shifted to put the pivot (cx and cy as
	     * fractions of width and height) at the origin, then rotated about X, Y and Z with
	     * perspective, scaled, and moved to (x,y); the pivot lands on (x,y). Example: a 64x32
	     * bitmap with pivot 0.5, no rotation and scale 2, drawn at (100,100), covers 36 to 164 by
	     * 68 to 132.
	     */
	    public void draw3DSpriteComplexBitmap(Bitmap mBitMap,int x, int y,float rotx,float roty,float rotz,float sx,float sy,float cx,float cy)
		{
			int anchoSprite=mBitMap.getWidth();
			int altoSprite=mBitMap.getHeight();
			// save and restore return the camera to its unrotated state, so rotations do not build
			// up from one call to the next.
			mCamera.save();
			mCamera.rotateX(rotx);
			mCamera.rotateY(roty);
			mCamera.rotateZ(rotz);
			mCamera.getMatrix(mMatrix);
			mCamera.restore();
			// The pivot offset is truncated to whole pixels: cx 0.5 on a 33-wide image gives 16.
			mMatrix.preTranslate(-(int)(anchoSprite*cx),-(int)(altoSprite*cy));
			mMatrix.postScale(sx,sy);
			mMatrix.postTranslate(x,y);
			
	        engineCanvas.drawBitmap(mBitMap,mMatrix,FiltroSprite);
			
		}
		
		/**
		 * Same transform as draw3DSpriteComplexBitmap, applied to a slot of the Sprites table.
		 */
		public void draw3DSpriteComplex(int no,int x, int y,float rotx,float roty,float rotz,float sx,float sy,float cx,float cy)
		{
			int anchoSprite=Sprites[no].getWidth();
			int altoSprite=Sprites[no].getHeight();

			mCamera.save();
			mCamera.rotateX(rotx);
			mCamera.rotateY(roty);
			mCamera.rotateZ(rotz);
			mCamera.getMatrix(mMatrix);
			mCamera.restore();
			mMatrix.preTranslate(-(int)(anchoSprite*cx),-(int)(altoSprite*cy));
			mMatrix.postScale(sx,sy);
			mMatrix.postTranslate(x,y);
			
	        engineCanvas.drawBitmap(Sprites[no],mMatrix,FiltroSprite);
			
		}

		
		/**
		 * Points are scaled first, then the scaled pivot is moved to the origin, then rotated and
		 * moved to (x,y). In draw3DSpriteComplex the scale comes after the rotation, so there it
		 * stretches the rotated, perspective image along the screen axes.
		 */
		public void draw3DSpriteComplexPosRotate(int no,int x, int y,float rotx,float roty,float rotz,float sx,float sy,float cx,float cy)
		{
			int anchoSprite=Sprites[no].getWidth();
			int altoSprite=Sprites[no].getHeight();

			mCamera.save();
			mCamera.rotateX(rotx);
			mCamera.rotateY(roty);
			mCamera.rotateZ(rotz);
			mCamera.getMatrix(mMatrix);
			mCamera.restore();
			mMatrix.preTranslate(-(int)(anchoSprite*cx)*sx,-(int)(altoSprite*cy)*sy);
			mMatrix.preScale(sx,sy);
			mMatrix.postTranslate(x,y);
			
	        engineCanvas.drawBitmap(Sprites[no],mMatrix,FiltroSprite);
			
		}
		
		
	    /**
	     * Skips rotation: the other 3D helpers always restore mCamera, so its matrix carries no
	     * rotation and only the pivot, scale and position apply. The example numbers of
	     * draw3DSpriteComplexBitmap give the same rectangle here.
	     */
	    public void draw3DSpriteFastBitmap(Bitmap mBitMap,int x, int y,float sx,float sy,float cx,float cy)
		{
			int anchoSprite=mBitMap.getWidth();
			int altoSprite=mBitMap.getHeight();
			mCamera.getMatrix(mMatrix);
			mMatrix.preTranslate(-(int)(anchoSprite*cx),-(int)(altoSprite*cy));
			mMatrix.postScale(sx,sy);
			mMatrix.postTranslate(x,y);
	        engineCanvas.drawBitmap(mBitMap,mMatrix,FiltroSprite);
			
		}
	    
	    
	    
	    /**
	     * Stretches the source rectangle (x1,y1)-(ox1,oy1) of the bitmap into the destination
	     * (x2,y2)-(ox2,oy2); both are left, top, right, bottom in real pixels, with no trValue
	     * mapping.
	     */
	    public void drawBitmapArea(Bitmap mBitMap,int x1, int y1,int ox1, int oy1,int x2, int y2,int ox2, int oy2)
	    {
	    	 // define source and destination rectangles
	    	
	    	origenRect.set(x1, y1, ox1, oy1);
		    destinoRect.set(x2, y2, ox2, oy2);

	        engineCanvas.drawBitmap(mBitMap, origenRect, destinoRect, FiltroSprite);
	        
	        
	    }
	    
	    
	    
	    
		
		

		/**
		 * Version of draw3DSpriteFastBitmap for the Sprites table.
		 */
		public void draw3DSpriteFast(int no,int x, int y,float sx,float sy,float cx,float cy)
		{
			int anchoSprite=Sprites[no].getWidth();
			int altoSprite=Sprites[no].getHeight();

			mCamera.getMatrix(mMatrix);
			mMatrix.preTranslate(-(int)(anchoSprite*cx),-(int)(altoSprite*cy));
			mMatrix.postScale(sx,sy);
			mMatrix.postTranslate(x,y);
	        engineCanvas.drawBitmap(Sprites[no],mMatrix,FiltroSprite);
			
		}
		
		//**********************************************************************************************************************************
		//**************************************	COLORES
		//**********************************************************************************************************************************

		
		//******************************************************************
		//**************** DEFINICION DE COLOR
		//******************************************************************
		public void setColor(int color)
		{
			// Splits a packed 0xAARRGGBB int into channels. Example: 0x80FF0000 gives a=128,
			// r=255, g=0, b=0. The &255 after each shift removes the sign bits that >> carries in
			// when alpha is 128 or more.
			int a,r,g,b;
	    	a=(color>>24)&255;
	    	r=(color>>16)&255;
	    	g=(color>>8)&255;
	    	b=color&255;
	    	
	    	// Also stored so drawShadowedText and drawOutlinedText can restore MiColor after using
	    	// another colour.
	    	alphaGlobal=a;
	    	rGlobal=r;
	    	gGlobal=g;
	    	bGlobal=b;
	    	
	    	MiColor.setARGB(a,r,g,b);
		}
		
		/**
		 * Each component is in 0 to 255, the range Paint.setARGB takes.
		 */
		public void setColor(int a,int r,int g,int b)
		{
	    	alphaGlobal=a;
	    	rGlobal=r;
	    	gGlobal=g;
	    	bGlobal=b;
	    	
	    	MiColor.setARGB(a,r,g,b);
		}
		
		//******************************************************************
		//**************** FILTRO DE SPRITES
		//******************************************************************
		
		public void setColorFilterMulAdd(int r1,int g1,int b1,int r2,int g2,int b2)
		{
			// Packs each r, g, b triple into an RGB int. LightingColorFilter multiplies each pixel
			// channel by the first colour's channel/255 and then adds the second colour. Example:
			// multiply (255,0,0) and add (0,0,0) keep only red. A component above 255 carries into
			// the next channel.
			LightingColorFilter cfnew= new LightingColorFilter(r1*65536+g1*256+b1,r2*65536+g2*256+b2);
			FiltroSprite.setColorFilter(cfnew);
		}

		public void setColorFilterMulAdd(int acolor,int bcolor)
		{
			// Both arguments are packed RGB ints; LightingColorFilter ignores their alpha byte.
			LightingColorFilter cfnew= new LightingColorFilter(acolor,bcolor);
			FiltroSprite.setColorFilter(cfnew);
		}
		
		public void setAlpha(int nivel_alpha)
		{
			// Fades every later bitmap draw until it is changed: 255 is opaque and 0 is invisible.
			FiltroSprite.setAlpha(nivel_alpha);
		}
		
		public void resetColorFilterMulAdd()
		{
			// Removes only the lighting filter; an alpha set by setAlpha stays.
			FiltroSprite.setColorFilter(null);
		}
		
		//******************************************************************
		//**************** ANTIALIAS
		//******************************************************************
		public void setAntialias(boolean value) {   MiColor.setAntiAlias(value);}
		
		//******************************************************************
		//**************** PRIMITIVAS DE DIBUJO
		//******************************************************************
		public void drawLinea(int x0,int y0,int x1,int y1) 
		{
			
			// Line colour follows the last setColor, because MiColor is the paint.
			engineCanvas.drawLine(x0,y0,x1,y1 ,MiColor );
		
		}
		/**
		 * Both endpoints pass through trValueX and trValueY, so the line moves with the centring
		 * offset.
		 */
		public void drawLineaTr(int x0,int y0,int x1,int y1) 
		{
			int tr0=trValueX(x0);
			int tr1=trValueY(y0);
			int tr2=trValueX(x1);
			int tr3=trValueY(y1);
			engineCanvas.drawLine(tr0,tr1,tr2,tr3, MiColor);
		}
		
		/**
		 * width and height are the right and bottom edges: fillArea(10,10,50,50) fills a 40 by 40
		 * square.
		 */
		public void fillArea(int x, int y, int width, int height) {                              
			engineCanvas.drawRect(x, y, width, height, MiColor);
		}
		
		//Clear the canvas with transparent color
		public void clear()
		{
			// CLEAR mode sets every pixel inside the current clip to fully transparent; on a
			// sprite canvas this empties the bitmap.
			Paint clearPaint = new Paint();    
		    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		    engineCanvas.drawPaint(clearPaint);
		}
		
		/**
		 * Float real-pixel coordinates, drawn in MiColor's current style, which is fill by
		 * default.
		 */
		public void circle(float x,float y,float radio) {                              
			engineCanvas.drawCircle(x,y,radio,MiColor);
		}

		
		
		/**
		 * The right and bottom edges are mapped as points too, so the rectangle keeps its virtual
		 * size multiplied by the scale.
		 */
		public void fillAreaTr(int x, int y, int width, int height) {            
			int tr0=trValueX(x);
			int tr1=trValueY(y);
			int tr2=trValueX(width);
			int tr3=trValueY(height);
		
			engineCanvas.drawRect( tr0, tr1, tr2, tr3, MiColor);
		}
		
		
		

		//******************************************************************
		//**************** VIRTUALES
		//******************************************************************
		
		public void defineVirtualScreen(int wd,int ht) 
		{ 
			// Centres a wd by ht area in the full virtual screen by offsetting all Tr drawing by
			// half the unused space, in real pixels. Example: on a 1080x1920 virtual screen at
			// scale 1, defineVirtualScreen(1080,1800) gives offsets 0 and 60. A size larger than
			// the screen gives a negative offset.
			DesplazamientoTrValueX=trValue((AnchoVirtualScreen-wd)/2);
			DesplazamientoTrValueY=trValue((AltoVirtualScreen-ht)/2);
			AnchoVirtualScreenDefined=wd;
			AltoVirtualScreenDefined=ht;
	
		}
		
		
		
		/**
		 * Paints the margins outside the defined area in MiColor: top and bottom when there is a
		 * vertical offset, left and right when there is a horizontal one. Example: offset Y 60 on
		 * a 1920-high device fills rows 0 to 60 and 1859 to 1920. Zero or negative offsets paint
		 * nothing.
		 */
		public void clearLimits()
		{
		
			if (DesplazamientoTrValueY>0)
			{
				// Up
				fillArea(0,0,AnchoDevice,DesplazamientoTrValueY);
				// Down
				fillArea(0,AltoDevice-DesplazamientoTrValueY-1,AnchoDevice,AltoDevice);
			}
		
			if (DesplazamientoTrValueX>0)
			{
				// Left
				fillArea(0,0,DesplazamientoTrValueX,AltoDevice);
				// Right
				fillArea(AnchoDevice-DesplazamientoTrValueX-1,0,AnchoDevice,AltoDevice);
			}
		}
		//**********************************************************************************************************************************
		//************************************** ESCRITURA
		//**********************************************************************************************************************************
		
		//******************************************************************
		//**************** TAMAÑO Y ALINEAMIENTO
		//******************************************************************
		
		public void setText(int tamaño)
		{
			// Size is in real pixels and is not scaled by ScaleGraphicsDevice; the Tr text helpers
			// map only positions.
			MiColor.setTextSize(tamaño);
			lastTextSize=tamaño;
		}
		
		 public void setTextScaleX(float escala) {MiColor.setTextScaleX(escala);}


		public void setTextAlign(int tipo)
		{
			anchorGlobal=tipo;
			// Only POS_UP_LEFT, POS_UP_RIGHT and POS_UP_CENTER change the alignment. Any other
			// value is still stored in anchorGlobal but keeps the previous Paint alignment.
			switch(anchorGlobal)
			{
			
				case POS_UP_LEFT:
					MiColor.setTextAlign(Align.LEFT);
					break;
				case POS_UP_RIGHT:
					MiColor.setTextAlign(Align.RIGHT);
					break;
				case POS_UP_CENTER:
					MiColor.setTextAlign(Align.CENTER); 
			}
		}
		
		/**
		 * Measured with MiColor's current size and horizontal scale and truncated to int;
		 * alignment does not change it.
		 */
		public int getTextWidth(String text)
		{
			return (int)MiColor.measureText(text);
		}
		
		//******************************************************************
		//**************** DESPLIEGUE TEXTOS
		//******************************************************************
		
		public void drawText(String aMessage, int aX, int aY) 
		{
			// y is the text baseline, and x is the left, right or centre point depending on
			// MiColor's alignment.
			engineCanvas.drawText(aMessage, aX, aY, MiColor);
			
		}
		
		/**
		 * Applies aAnchor for this one draw, then re-applies the saved anchorGlobal. If the saved
		 * code is one setTextAlign does not map, the alignment from aAnchor stays on the paint.
		 */
		public void drawText(String aMessage, int aX, int aY,int aAnchor) 
		{ 
			int anchor=anchorGlobal;
			setTextAlign(aAnchor);
			drawText(aMessage, aX, aY);
			setTextAlign(anchor);
		} 
		
		/**
		 * Maps the position to real pixels; the text size is not scaled.
		 */
		public void drawTextTr(String aMessage, int aX, int aY) 
		{ 
			aX=trValueX(aX);
			aY=trValueY(aY);
			drawText(aMessage, aX, aY);
		}
		
		public void drawTextTr(String aMessage, int aX, int aY,int aAnchor) 
		{ 
			aX=trValueX(aX);
			aY=trValueY(aY);
			drawText(aMessage, aX, aY,aAnchor);
		}
		
		
		
		//******************************************************************
		//**************** TEXTO SOMBREADO
		//******************************************************************
		
		public void drawShadowedText(String textoScreen, int aX, int aY,int aAnchor,int aShadowOffset,int aShadowColor)
		 {

			// Same save-and-restore of the alignment as the anchored drawText.
			int anchor=anchorGlobal;
			setTextAlign(aAnchor);
			drawShadowedText(textoScreen, aX, aY, aShadowOffset, aShadowColor);
			setTextAlign(anchor);

		}
		
		/**
		 * Draws the text twice: first in aShadowColor, shifted right and down by aShadowOffset,
		 * then in the saved colour at (x,y) on top. The colour is restored from the tracked
		 * components, so it only matches if it was set through setColor.
		 */
		public void drawShadowedText(String textoScreen, int aX, int aY,int aShadowOffset,int aShadowColor)
		 {
			int alpha= alphaGlobal;
			int r=rGlobal;
			int g=gGlobal;
			int b=bGlobal;
			
			setColor(aShadowColor);
			drawText(textoScreen, aX+aShadowOffset, aY+aShadowOffset);
			
			setColor(alpha,r,g,b);
			drawText(textoScreen, aX, aY);
		}
		
		public void drawShadowedTextTr(String textoScreen, int aX, int aY,int aAnchor,int aShadowOffset,int aShadowColor)
		 {
			int anchor=anchorGlobal;
			setTextAlign(aAnchor);
			drawShadowedTextTr(textoScreen, aX, aY, aShadowOffset, aShadowColor);
			setTextAlign(anchor);
		}
		
		 
		/**
		 * Both the position and the shadow offset are mapped; the offset goes through trValue, so
		 * it scales but gets no centring shift.
		 */
		public void drawShadowedTextTr(String textoScreen, int aX, int aY,int aShadowOffset,int aShadowColor)
		 {
			aX=trValueX(aX);
			aY=trValueY(aY);
			aShadowOffset=trValue(aShadowOffset);
			drawShadowedText(textoScreen, aX, aY, aShadowOffset, aShadowColor);
		}
	
	//******************************************************************
	//**************** TEXTO CONTORNEADO
	//******************************************************************
		public void drawOutlinedText(String textoScreen, int aX, int aY,int aOutlineWeigh,int aOutlineColor)
		{
			// Stamps the text in aOutlineColor at the eight neighbours aOutlineWeigh pixels away
			// (sides and diagonals), then draws it once more in the saved colour on top: nine text
			// draws per call.
			int alpha= alphaGlobal;
			int R=rGlobal;
			int G=gGlobal;
			int B=bGlobal;
			
			int aXminus=aX-aOutlineWeigh;
			int aXplus=aX+aOutlineWeigh;
			
			int aYminus=aY-aOutlineWeigh;
			int aYplus=aY+aOutlineWeigh;
			
			
			setColor(aOutlineColor);
			drawText(textoScreen, aXplus, aY);
			drawText(textoScreen, aXminus, aY);
			drawText(textoScreen, aX, aYplus);
			drawText(textoScreen, aX, aYminus);
			drawText(textoScreen, aXplus, aYplus);
			drawText(textoScreen, aXminus, aYminus);
			drawText(textoScreen, aXminus, aYplus);
			drawText(textoScreen, aXplus, aYminus);
			
			setColor(alpha,R,G,B);
			drawText(textoScreen, aX, aY);
			
		}
		
		public void drawOutlinedText(String textoScreen, int aX, int aY,int aAnchor,int aOutlineWeigh,int aOutlineColor)
		 {
			int anchor=anchorGlobal;
			setTextAlign(aAnchor);
			drawOutlinedText(textoScreen, aX, aY, aOutlineWeigh, aOutlineColor);
			setTextAlign(anchor);
		}
		
		public void drawOutlinedTextTr(String textoScreen, int aX, int aY,int aOutlineWeigh,int aOutlineColor)
		 {
			aX=trValueX(aX);
			aY=trValueY(aY);
			// The outline weight is scaled with trValue, like the shadow offset.
			aOutlineWeigh=trValue(aOutlineWeigh);
			drawOutlinedText(textoScreen, aX, aY, aOutlineWeigh, aOutlineColor);
		}
		
		public void drawOutlinedTextTr(String textoScreen, int aX, int aY,int aAnchor,int aOutlineWeigh,int aOutlineColor)
		 {
			int anchor=anchorGlobal;
			setTextAlign(aAnchor);
			drawOutlinedTextTr(textoScreen, aX, aY, aOutlineWeigh, aOutlineColor);
			setTextAlign(anchor);
		}	
		
		
	//***********************************************************************************************************************
	//**************************************  SONIDO
	//***********************************************************************************************************************
		
	 public boolean loadSound(int no,int IDsound) 
	 {
		 try
		 {
			 // SoundPool keeps decoding after load returns, so playing the slot immediately
			 // afterwards can be silent.
			 Sound[no] = sPool.load(getBaseContext(), IDsound, 1);
			 return true;
		 }
	     catch(Exception e) 
	     {	       				    
	    	 return false;
	     }
	 }
	         
	 /**
	  * Only records the resource id; nothing is decoded until playMusic, and an out-of-range slot
	  * is the only failure caught.
	  */
	 public boolean loadMusic(int no,int IDmusic) 
	 {
		 try
		 {
			 Music[no] = IDmusic;
			 return true;
		 }
		 
		 catch(Exception e)
		 {	       				    
			 return false;
		 }
	 }
	      
	 public void playSound(int no, float gain)
	 {
		 // gain sets both the left and right volume (0 to 1), with priority 1, no loop and normal
		 // rate; nothing is returned, so a sound that is not ready is skipped without notice.
		 sPool.play(Sound[no],gain,gain,1,  0, 1f);

	 }
	         
	 /**
	  * Stops and releases any current player, then creates a new one for the slot's resource,
	  * applies gain to both sides, sets looping and starts it. Only one music track plays at a
	  * time, and gain is remembered so onResume can restore it.
	  */
	 public void playMusic(int no, boolean loop,float gain)
	 {
		    try
		    {
			    if(musicplaying) // MUSIC IS PLAYING
			    {
			    	if (mPlayer!=null) mPlayer.stop();
		   
				}
			    if (mPlayer!=null) mPlayer.release();
			    // create returns an already prepared player, so start can follow directly.
			    mPlayer = MediaPlayer.create(getBaseContext(), Music[no]);
		
			    musicVolumenInterno=gain;
			    mPlayer.setVolume(gain,gain);
			    mPlayer.setLooping(loop);
			    mPlayer.start();
			    musicplaying = true;
		}
		 
		catch (IllegalStateException e) {
		// Only IllegalStateException is caught here; musicplaying keeps its earlier value when it
		// is thrown.
		e.printStackTrace();
		}
	 }  
			        
	 public void stopSound()
	 {
	 }
		        
	 /**
	  * Stops the player but does not release it; playMusic releases it before creating the next
	  * one. With nothing playing, only the flag is cleared.
	  */
	 public void stopMusic()
	 {
		    if(musicplaying)
		    {
			    mPlayer.stop();
		    }
		    musicplaying = false;
	 }
	
	  
	    public void removeSound(int no) {  
				   // Clears the slot's id without unloading the sample from sPool.
				   Sound[no ]=0; //retira el sonido del index.
	    }
	    
	    public void removeMusic(int no) {
	    	
			   // Clears the slot's resource id; a track already playing from it goes on.
			   Music[no ]=0; //retira la musica del index.
    }
	}
