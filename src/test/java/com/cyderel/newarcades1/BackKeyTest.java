/*
 * Presses BACK twice during play. Answering no to the dialog keeps estadoJuego at
 * EstadoJuegoJugando, and only answering yes switches it to EstadoJuegoMenu1.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
    @Test
    public void backInPlayAsksAndOnlyYesReturnsToTheMenu() {
        Play host = Fixture.playing();
        host.key("BACK", true);
        host.dialog(false);
        // Two frames let the engine act on the answer before the state is read.
        host.frames(2);
        assertEquals(game.EstadoJuegoJugando, game.estadoJuego);

        host.key("BACK", true);
        host.dialog(true);
        host.frames(2);
        assertEquals(game.EstadoJuegoMenu1, game.estadoJuego);
    }
}
