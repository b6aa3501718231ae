/*
 * Draws one frame from a fresh start and checks three things: the main menu state, a non-null
 * engine.Sprites entry for every slot in the LOADED ranges, and menu music playing.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Sprite slots that game.initGame loads, as first and last of each run. */
    private static final int[] LOADED = {0, 7, 10, 15, 20, 147, 160, 223, 230, 240, 242, 252, 254, 407, 414, 422, 424, 439, 441, 446, 454, 454};

    @Test
    public void firstFrameLoadsEverythingAndShowsTheMenuWithItsMusic() {
        Fixture.menu();
        assertEquals(game.EstadoJuegoMenu1, game.estadoJuego);
        // LOADED holds inclusive pairs, so {0, 7} checks slots 0 through 7 and {454, 454} checks
        // only slot 454.
        for (int i = 0; i < LOADED.length; i += 2)
            for (int n = LOADED[i]; n <= LOADED[i + 1]; n++) assertNotNull("sprite " + n, engine.Sprites[n]);
        MediaPlayer music = ReflectionHelpers.getStaticField(engine.class, "mPlayer");
        assertTrue(music.isPlaying());
    }
}
