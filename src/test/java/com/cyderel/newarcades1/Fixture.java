package com.cyderel.newarcades1;

import android.media.MediaPlayer;

import org.robolectric.util.ReflectionHelpers;

/** Test helpers: the game behind a running engine, its pool and its music. */
final class Fixture {
    private Fixture() {
    }

    static game gameOf(engine activity) {
        return ReflectionHelpers.getField(activity, "miJuego");
    }

    static MediaPlayer music() {
        return ReflectionHelpers.getStaticField(engine.class, "mPlayer");
    }

    static int steps() {
        return ReflectionHelpers.getStaticField(game.class, "contadorCiclos");
    }

    /** Live pool slots of this supertipo (and tipo, unless 0). */
    static int count(int supertipo, int tipo) {
        int n = 0;
        for (Object p : game.elemento)
            if ((boolean) ReflectionHelpers.getField(p, "creado")
                    && (int) ReflectionHelpers.getField(p, "supertipo") == supertipo
                    && (tipo == 0 || (int) ReflectionHelpers.getField(p, "tipo") == tipo)) n++;
        return n;
    }

    /** Starts the game as the launcher does and draws the first frame: the main menu. */
    static Play menu() {
        Play host = new Play();
        host.start();
        host.frames(1);
        return host;
    }

    /** Starts the game and, from the main menu, starts level 1. */
    static Play playing() {
        return startLevel1(menu());
    }

    /** From the main menu, taps PLAY, then start level 1. */
    static Play startLevel1(Play host) {
        host.tap(400, 450);
        host.frames(2);
        host.tap(478, 411);
        host.frames(2);
        return host;
    }

    /** Clears the pool through the game's own call, then runs until NEXT is offered. */
    static void clearLevel(Play host) {
        gameOf(host.activity).limpiaElementosGeneraDecorado();
        for (int i = 0; i < 300 && game.finDeNivel <= 50; i++) host.frames(1);
    }
}
