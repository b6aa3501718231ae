/*
 * Checks single game rules on an emptied element pool by calling the game's collision, movement,
 * level and aiming methods directly. The setup opens the main menu, empties the pool with
 * limpiaElementosGeneraDecorado, and resets the static sonidoFX, score and subNivel so values left
 * by earlier code do not leak in.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private engine activity;
    private game juego;

    @Before
    public void startWithAnEmptyPool() {
        Play host = Fixture.menu();
        activity = host.activity;
        juego = Fixture.gameOf(activity);
        juego.limpiaElementosGeneraDecorado();
        game.sonidoFX = false;
        game.score = 0;
        game.subNivel = 0;
    }

    @Test
    public void shotSplitsABigAsteroidIntoThreeAndScoresDoubleInHardMode() {
        for (int dificultad = 0; dificultad < 2; dificultad++) {
            juego.limpiaElementosGeneraDecorado();
            game.dificultadJuego = dificultad;
            game.score = 0;
            game.creaElemento(0, game.SUPERTIPO_ENEMIGO, 1, 1, 0, 100, 100, 0, 0, 1, 0, 0, 0);
            game.creaElemento(0, game.SUPERTIPO_DISPARO, 1, 3, 1, 100, 100, 0, 0, 0, 0.5f, 0, 0);
            juego.colisionBalaElementos();
            assertEquals(0, Fixture.count(game.SUPERTIPO_ENEMIGO, 1));
            assertEquals(3, Fixture.count(game.SUPERTIPO_ENEMIGO, 2));
            assertEquals(0, Fixture.count(game.SUPERTIPO_DISPARO, 0));
            // The expected score works out to 40 with dificultadJuego 0 and 80 with 1.
            assertEquals((1 * 10 + 30) * (dificultad + 1), game.score);
        }
    }

    @Test
    public void weaponPickupRaisesPowerToFourThenScoresAndAnotherSwitchesType() {
        game.tipoDisparo = 1;
        game.potenciaDisparo = 3;
        pickUp(1);
        assertEquals(4, game.potenciaDisparo);
        // A second pickup of the same type at power 4 leaves the power unchanged and adds 500 to
        // the score instead.
        pickUp(1);
        assertEquals(4, game.potenciaDisparo);
        assertEquals(500, game.score);
        // A pickup of a different type replaces tipoDisparo and keeps power 4.
        pickUp(2);
        assertEquals(2, game.tipoDisparo);
        assertEquals(4, game.potenciaDisparo);
    }

    @Test
    public void bombClearsEnemyBulletsButNotEnemies() {
        game.inmunidadHeroe = 1000;
        game.creaElemento(350, game.SUPERTIPO_ENEMIGO, 21, 1, 0, 100, 100, 0, 0, 0, 0, 0, 0);
        game.creaElemento(0, game.SUPERTIPO_ENEMIGO, 1, 1, 70, 600, 100, 0, 0, 1, 0, 0, 0);
        // Picking up tipo 6 creates one DISPARO of tipo 4. One mueveElementos pass then removes
        // the tipo-21 enemy and leaves the tipo-1 enemy.
        pickUp(6);
        assertEquals(1, Fixture.count(game.SUPERTIPO_DISPARO, 4));
        juego.mueveElementos();
        assertEquals(0, Fixture.count(game.SUPERTIPO_ENEMIGO, 21));
        assertEquals(1, Fixture.count(game.SUPERTIPO_ENEMIGO, 1));
    }

    /**
     * Creates a powerup at the hero's position so that colisionHeroeElementos collects it, then
     * asserts that no powerup is left.
     */
    private void pickUp(int tipo) {
        game.creaElemento(0, game.SUPERTIPO_POWERUP, tipo, 1, 0, game.xHeroe, game.yHeroe, 0, 0, 0, 0, 0, 0);
        juego.colisionHeroeElementos();
        assertEquals(0, Fixture.count(game.SUPERTIPO_POWERUP, 0));
    }

    @Test
    public void levelTablesGiveLettersAndWavesAndStopAtSixtyFive() {
        game.dificultadJuego = 0;
        oleadas.generaNivel(0);
        assertEquals(7, Fixture.count(game.SUPERTIPO_POWERUP, 0));
        assertEquals(20, Fixture.count(game.SUPERTIPO_ENEMIGO, 1));

        juego.limpiaElementosGeneraDecorado();
        game.dificultadJuego = 1;
        oleadas.generaNivel(2); // boss 1
        assertEquals(1, Fixture.count(game.SUPERTIPO_ENEMIGO, 0));
        assertEquals(1, Fixture.count(game.SUPERTIPO_ENEMIGO, 11));
        assertEquals(8, Fixture.count(game.SUPERTIPO_POWERUP, 0));

        // Index 65 is past the end of the level tables.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> oleadas.generaNivel(65));
    }

    @Test
    public void aimHelpersPointAtTheTarget() {
        assertFalse(activity.apuntaGiro(10, 0, 0, 0, 0));
        assertTrue(activity.apuntaGiro(10, 0, 0, 0, 180));
        // dameGiro gives 90 for a target along +x and 180 for one along +y.
        assertEquals(90, activity.dameGiro(0, 0, 100, 0), 1);
        assertEquals(180, activity.dameGiro(0, 0, 0, 100), 1);
        // pathX and pathY step from the first point toward the second. With ints and last argument
        // 4, (10, 5) gives 3 and 1. With floats and last argument 2, (3, 4) gives 2 * 3 / 4.1 and
        // 2 * 4 / 4.1.
        assertEquals(3, activity.pathX(0, 0, 10, 5, 4));
        assertEquals(1, activity.pathY(0, 0, 10, 5, 4));
        assertEquals(-3, activity.pathX(10, 0, 0, 0, 4));
        assertEquals(2 * 3 / 4.1f, activity.pathX(0f, 0f, 3f, 4f, 2f), 0.001);
        assertEquals(2 * 4 / 4.1f, activity.pathY(0f, 0f, 3f, 4f, 2f), 0.001);
    }
}
