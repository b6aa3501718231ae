/*
 * Opens the music menu and taps the third track button. The player should then load R.raw.ingame2
 * and play it, and vRotaMusica should be set above 0. The exit button brings back EstadoJuegoMenu1
 * with R.raw.menu loaded.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JukeboxTest {
    @Test
    public void trackButtonPlaysThatTrackAndSpinsTheDisc() {
        Play host = Fixture.menu();
        host.tap(65, 300);
        host.frames(2);
        assertEquals(game.EstadoJuegoMenuMusica, game.estadoJuego);

        // Track buttons are 84 pixels apart starting at y 62, so the third sits at 62 + 2 * 84 =
        // 230.
        host.tap(60, 62 + 2 * 84); // track 3
        host.frames(10);
        assertEquals(R.raw.ingame2, shadowOf(Fixture.music()).getSourceResId());
        assertTrue(Fixture.music().isPlaying());
        assertTrue(game.vRotaMusica > 0);

        host.tap(360, 450);
        host.frames(2);
        assertEquals(game.EstadoJuegoMenu1, game.estadoJuego);
        assertEquals(R.raw.menu, shadowOf(Fixture.music()).getSourceResId());
    }
}
