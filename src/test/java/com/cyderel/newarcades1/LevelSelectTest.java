/*
 * Walks the level-select screen in four steps. A tap on locked level 8 leaves it open, BACK
 * returns to the main menu, and level 1 starts subNivel 0. After record 1 is saved as 7, the same
 * level-8 button starts subNivel 7.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
    @Test
    public void playOpensLevelSelectWhoseStartLevelsUnlockWithTheBestLevel() {
        Play host = Fixture.menu();

        host.tap(400, 450);
        host.frames(2);
        assertEquals(game.EstadoJuegoMenu2, game.estadoJuego);
        host.tap(136, 334); // level 8, locked
        host.frames(2);
        assertEquals(game.EstadoJuegoMenu2, game.estadoJuego);
        host.tap(80, 450); // BACK
        host.frames(2);
        assertEquals(game.EstadoJuegoMenu1, game.estadoJuego);

        host.tap(400, 450);
        host.frames(2);
        host.tap(478, 411); // level 1
        host.frames(2);
        assertEquals(game.EstadoJuegoJugando, game.estadoJuego);
        assertEquals(0, game.subNivel);

        // ordenIrMenu1 leaves play for the main menu. The record is saved after that, before PLAY
        // is tapped again.
        game.ordenIrMenu1 = true;
        host.frames(2);
        host.activity.guardarRecord_seguro(1, 7); // best level 8 reached in normal mode
        host.tap(400, 450);
        host.frames(2);
        host.tap(136, 334);
        host.frames(2);
        assertEquals(game.EstadoJuegoJugando, game.estadoJuego);
        assertEquals(7, game.subNivel);
    }
}
