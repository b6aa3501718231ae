/*
 * Saves a record of 5000, starts level 1 with no lives and no immunity, and creates an enemy at
 * (400, 240). The hit must start finDePartida, and the test waits up to 300 frames for it to pass
 * 50. NEXT should then return to the main menu with a timed High Score! message, and 8000 should
 * be saved as record 0.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
    @Test
    public void hitWithNoLivesLeftEndsTheGameAndNextSavesANewHighScore() {
        Play host = new Play();
        host.start();
        host.activity.guardarRecord_seguro(0, 5000);
        host.frames(1);
        Fixture.startLevel1(host);

        game.vidas = 0;
        game.score = 8000;
        game.irDis = false;
        game.inmunidadHeroe = 0;
        game.creaElemento(0, game.SUPERTIPO_ENEMIGO, 1, 1, 0, 400, 240, 0, 0, 1, 0, 0, 0);
        host.frames(1);
        assertTrue(game.finDePartida > 0);

        for (int i = 0; i < 300 && game.finDePartida <= 50; i++) host.frames(1);
        host.tap(400, 450); // NEXT
        host.frames(2);
        assertEquals(game.EstadoJuegoMenu1, game.estadoJuego);
        assertEquals("High Score!", game.mensajeError);
        assertTrue(game.mensajeErrorTiempo > 0);
        assertEquals(8000, host.activity.leerRecord_seguro(0));
    }
}
