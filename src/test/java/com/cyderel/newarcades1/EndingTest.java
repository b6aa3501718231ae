/*
 * Sets ordenIrMenuFinal from the main menu. Within five frames the ending screen should be open,
 * puedeDificil set and saved as setting 5, and contadorFinalJuego below 400. BACK then leads to
 * EstadoJuegoMenu1.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndingTest {
    @Test
    public void endingUnlocksAndSavesHardModeAndBackReturnsToTheMenu() {
        Play host = Fixture.menu();
        game.ordenIrMenuFinal = true;
        host.frames(5);
        assertEquals(game.EstadoJuegoMenuFinal, game.estadoJuego);
        assertTrue(game.puedeDificil);
        assertTrue(host.activity.leerAjuste(5, false));
        assertTrue(game.contadorFinalJuego < 400);

        host.key("BACK", true);
        host.frames(2);
        assertEquals(game.EstadoJuegoMenu1, game.estadoJuego);
    }
}
