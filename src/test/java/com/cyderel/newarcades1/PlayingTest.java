/*
 * Plays level 1 under a shield and checks the controls. Autofire creates tipo-1 shots until its
 * button turns it off. After a drag, rHeroe reads 100, and DPAD_RIGHT moves it on from there. Held
 * thrust gives a speed above 1, and the pause button stops contadorCiclos until it is tapped
 * again.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayingTest {
    @Test
    public void autofireSteeringThrustAndPause() {
        Play host = Fixture.playing();
        game.escudo = 100000; // shielded: no hits, controls open
        game.inmunidadHeroe = 0;

        host.frames(20);
        assertTrue(Fixture.count(game.SUPERTIPO_DISPARO, 1) > 0);
        host.tap(750, 350); // autofire off
        host.frames(60);
        assertEquals(0, Fixture.count(game.SUPERTIPO_DISPARO, 1));

        host.drag(100, 300, 200, 300);
        assertEquals(100, game.rHeroe, 0.5);
        host.key("DPAD_RIGHT", true);
        host.frames(4);
        host.key("DPAD_RIGHT", false);
        // Four frames held at 5.625 each give at least 22.5, so rHeroe must reach 122.5.
        assertTrue(game.rHeroe >= 100 + 4 * 5.625f);

        host.touch(MotionEvent.ACTION_DOWN, 750, 230); // thrust held
        host.frames(10);
        host.touch(MotionEvent.ACTION_UP, 750, 230);
        assertTrue(Math.hypot(game.vxHeroe, game.vyHeroe) > 1);

        host.tap(750, 50);
        host.frames(2);
        // Steps are read two frames after the tap, so the pause has taken effect before counting
        // starts.
        int steps = Fixture.steps();
        host.frames(10);
        assertTrue(game.pausaJuego);
        assertEquals(steps, Fixture.steps());
        host.tap(750, 50);
        host.frames(10);
        assertTrue(Fixture.steps() > steps);
    }
}
