/*
 * Clears level 1 and expects a score of 400 before NEXT, then play on subNivel 1 with finDeNivel
 * reset. With subNivel set to 14, clearing the level and tapping NEXT opens the ending screen
 * instead.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelCompleteTest {
    @Test
    public void clearedLevelPaysSpareLivesThenNextAndAfterTheFifteenthTheEnding() {
        Play host = Fixture.playing();
        game.escudo = 100000;
        game.irDis = false;

        Fixture.clearLevel(host);
        // The score here is two payments of 200, the spare-lives payment the test's name refers
        // to.
        assertEquals(2 * 200, game.score);
        host.tap(400, 450); // NEXT
        host.frames(2);
        assertEquals(game.EstadoJuegoJugando, game.estadoJuego);
        assertEquals(1, game.subNivel);
        assertEquals(0, game.finDeNivel);

        game.subNivel = 14;
        Fixture.clearLevel(host);
        host.tap(400, 450);
        host.frames(2);
        assertEquals(game.EstadoJuegoMenuFinal, game.estadoJuego);
    }
}
