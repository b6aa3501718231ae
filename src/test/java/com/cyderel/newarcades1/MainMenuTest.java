/*
 * Taps main-menu buttons and checks each effect. The sound toggle clears sonidoFX and shows a
 * message, and the music toggle stops and restarts the menu player. The privacy-link button opens
 * an ACTION_VIEW intent. The hard-mode button does nothing until puedeDificil is true, and then
 * opens level select with dificultadJuego 1.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Test
    public void togglesPrivacyLinkAndHardModeOnlyOnceUnlocked() {
        Play host = Fixture.menu();

        host.tap(65, 140);
        assertFalse(game.sonidoFX);
        assertEquals("Sound Settings OFF", game.mensajeError);

        // The first player is held so it can be checked after music is turned off. The check after
        // turning music back on reads the player again.
        MediaPlayer menuMusic = Fixture.music();
        host.tap(65, 220);
        assertFalse(game.musicaFX);
        assertFalse(menuMusic.isPlaying());
        host.tap(65, 220);
        assertTrue(game.musicaFX);
        assertTrue(Fixture.music().isPlaying());

        host.tap(735, 40);
        assertEquals(Intent.ACTION_VIEW, shadowOf(host.activity).getNextStartedActivity().getAction());

        host.tap(400, 350);
        host.frames(2);
        assertEquals(game.EstadoJuegoMenu1, game.estadoJuego);
        game.puedeDificil = true;
        host.tap(400, 350);
        host.frames(2);
        assertEquals(game.EstadoJuegoMenu2, game.estadoJuego);
        assertEquals(1, game.dificultadJuego);
    }
}
