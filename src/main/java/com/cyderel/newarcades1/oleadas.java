/*
 * Builds one level from its index opcion by scheduling up to ten power-up letters and then the
 * enemies of a single wave, each through game.creaElemento. Two tables drive it: nivelLetras holds
 * ten letter codes per level and oleadaBase seven values per level, both with 65 rows, so opcion
 * must be 0..64 or a lookup throws ArrayIndexOutOfBoundsException. Letters and enemies share the
 * local angulo, which grows by 133 after every slot, so enemy positions continue the sequence the
 * letters began. Letter times add up across slots, while enemy times start again from zero and
 * follow the wave row's count, delay start and gap.
 */
package com.cyderel.newarcades1;

public class oleadas {

    /**
     * Called once per level; it keeps no state of its own, so two calls with the same opcion
     * schedule the same letters and waves, with only the random velocities changing.
     */
    public static void generaNivel(int opcion) {
        int i;
        float wX, wY;
        float angulo = 0;

        // tOleada collects the letter start times, and tMinOleada makes each gap 80 longer than
        // the one before.
        int tOleada = 0, tMinOleada = 80;

        //LETRAS: diez por nivel, 0 = sin letra
        int nivelLetras[] = {
                1, 1, 5, 0, 4, 1, 0, 1, 2, 0,
                6, 2, 2, 2, 6, 3, 3, 4, 0, 0,
                5, 6, 5, 6, 5, 6, 1, 6, 0, 0,
                4, 1, 6, 1, 2, 2, 0, 6, 0, 6,
                2, 2, 3, 3, 1, 1, 4, 5, 1, 0,

                5, 1, 1, 6, 3, 3, 4, 6, 0, 0,
                2, 2, 0, 1, 1, 0, 3, 3, 0, 0,
                6, 0, 3, 5, 3, 4, 1, 6, 1, 0,
                3, 6, 3, 1, 1, 6, 2, 2, 6, 4,
                1, 1, 2, 2, 4, 3, 3, 6, 5, 0,

                2, 2, 6, 5, 1, 4, 1, 6, 0, 0,
                5, 2, 2, 0, 1, 3, 6, 6, 4, 0,
                6, 3, 3, 5, 2, 2, 4, 6, 1, 0,
                6, 1, 1, 3, 3, 1, 1, 4, 5, 0,
                3, 3, 4, 1, 5, 1, 2, 6, 0, 0,

                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                1, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                3, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                2, 2, 4, 0, 0, 0, 0, 0, 0, 0,
                6, 0, 0, 1, 0, 0, 0, 0, 0, 0,

                1, 0, 1, 0, 0, 0, 0, 0, 0, 0,
                1, 0, 0, 1, 4, 0, 1, 0, 0, 0,
                2, 0, 2, 0, 0, 0, 0, 0, 0, 0,
                2, 0, 0, 2, 0, 6, 0, 0, 0, 0,
                3, 0, 3, 0, 1, 1, 0, 0, 0, 0,

                3, 0, 1, 6, 4, 3, 6, 0, 0, 0,
                2, 1, 0, 2, 5, 1, 0, 0, 0, 0,
                2, 0, 6, 2, 6, 1, 3, 0, 0, 0,
                3, 0, 3, 4, 6, 0, 3, 0, 0, 0,
                6, 6, 6, 6, 6, 1, 1, 0, 0, 0,

                5, 6, 2, 3, 1, 6, 0, 0, 0, 0,
                3, 6, 3, 6, 4, 0, 0, 0, 0, 0,
                2, 5, 2, 2, 1, 6, 1, 1, 0, 0,
                6, 3, 5, 3, 6, 3, 4, 1, 0, 0,
                2, 2, 2, 6, 3, 3, 5, 4, 3, 0,

                3, 3, 6, 0, 4, 1, 2, 0, 0, 0,
                2, 2, 6, 2, 3, 6, 3, 0, 0, 0,
                2, 6, 1, 1, 6, 2, 0, 0, 0, 0,
                3, 3, 6, 3, 4, 4, 2, 0, 0, 0,
                6, 6, 6, 6, 6, 6, 6, 6, 0, 0,

                1, 1, 5, 1, 1, 5, 4, 0, 0, 0,
                3, 6, 3, 6, 4, 3, 6, 3, 0, 0,
                0, 1, 4, 1, 3, 0, 3, 0, 0, 0,
                1, 1, 5, 0, 4, 1, 0, 1, 2, 0,
                6, 2, 2, 2, 6, 3, 3, 4, 0, 0,

                5, 6, 5, 6, 5, 6, 1, 6, 0, 0,
                4, 1, 6, 1, 2, 2, 0, 6, 0, 6,
                2, 2, 3, 3, 1, 1, 4, 5, 1, 0,
                5, 1, 1, 6, 3, 3, 4, 6, 0, 0,
                2, 2, 0, 1, 1, 0, 3, 3, 0, 0,

                6, 0, 3, 5, 3, 4, 1, 6, 1, 0,
                3, 6, 3, 1, 1, 6, 2, 2, 6, 4,
                1, 1, 2, 2, 4, 3, 3, 6, 5, 0,
                2, 2, 6, 5, 1, 4, 1, 6, 0, 0,
                5, 2, 2, 0, 1, 3, 6, 6, 4, 0,

                6, 3, 3, 5, 2, 2, 4, 6, 1, 0,
                6, 1, 1, 3, 3, 1, 1, 4, 5, 0,
                3, 3, 4, 1, 5, 1, 2, 6, 0, 0,
                2, 2, 2, 6, 0, 4, 1, 1, 6, 0,
                5, 0, 3, 3, 6, 3, 4, 5, 6, 0,

                6, 1, 1, 6, 2, 2, 6, 1, 5, 3,
                5, 1, 0, 5, 1, 0, 5, 4, 5, 0,
                3, 3, 3, 6, 2, 2, 2, 6, 1, 5,
                1, 1, 6, 3, 6, 2, 4, 6, 5, 0,
                1, 1, 6, 2, 2, 6, 3, 3, 1, 6
        };

        int cantidadEnemigos;
        // Rows line up with nivelLetras by level index; a type of 0 in the last four columns
        // matches no branch below, so that slot spawns nothing but still uses up an angle step.
        int oleadaBase[] = {
                //Formato: número de enemigos, enemigo a partir del cual empieza el retardo, tiempo entre enemigos,
                // y cuatro tipos de enemigo que se van alternando
                20, 1, 2, 1, 1, 1, 1,
                14, 3, 2, 1, 2, 5, 5,
                1, 0, 3, 11, 0, 0, 0,
                12, 2, 3, 3, 3, 3, 3,
                20, 6, 3, 1, 1, 4, 4,
                1, 0, 3, 12, 0, 0, 0,
                20, 8, 3, 1, 1, 6, 6,
                12, 0, 3, 4, 4, 4, 4,
                1, 0, 3, 13, 0, 0, 0,
                20, 2, 2, 4, 3, 5, 6,
                20, 2, 2, 1, 1, 1, 7,
                3, 1, 36, 11, 12, 13, 0,
                24, 1, 3, 7, 7, 7, 7,
                32, 8, 3, 1, 2, 7, 5,
                1, 0, 3, 14, 0, 0, 0,
                2, 2, 0, 1, 1, 1, 1,
                3, 2, 0, 1, 1, 1, 1,
                4, 2, 3, 1, 2, 5, 1,
                5, 3, 3, 1, 1, 5, 5,
                4, 2, 3, 5, 5, 5, 5,
                6, 2, 3, 1, 5, 1, 5,
                1, 0, 3, 11, 0, 0, 0,
                6, 3, 3, 1, 1, 1, 3,
                9, 3, 3, 1, 1, 3, 3,
                12, 2, 3, 3, 3, 3, 3,
                9, 1, 3, 5, 3, 3, 3,
                16, 4, 3, 1, 1, 1, 3,
                20, 4, 3, 1, 2, 3, 5,
                1, 0, 3, 12, 0, 0, 0,
                30, 1, 1, 1, 1, 1, 1,
                20, 2, 2, 1, 1, 3, 6,
                12, 1, 3, 5, 6, 5, 6,
                20, 3, 3, 6, 6, 6, 6,
                22, 8, 3, 1, 1, 6, 6,
                26, 6, 2, 1, 2, 6, 5,
                1, 0, 3, 13, 0, 0, 0,
                14, 4, 4, 1, 1, 6, 4,
                24, 0, 3, 4, 4, 4, 4,
                24, 6, 2, 1, 2, 5, 5,
                28, 4, 2, 4, 4, 4, 5,
                30, 0, 1, 1, 2, 4, 3,
                24, 2, 2, 4, 3, 5, 6,
                4, 1, 9, 11, 5, 5, 5,
                20, 2, 2, 1, 1, 1, 7,
                28, 4, 3, 3, 7, 3, 7,
                18, 8, 2, 6, 7, 6, 7,
                32, 8, 3, 1, 2, 7, 5,
                42, 9, 1, 1, 2, 1, 2,
                24, 1, 3, 7, 7, 7, 7,
                4, 1, 10, 12, 6, 6, 6,
                20, 6, 3, 1, 1, 4, 4,
                28, 2, 3, 7, 7, 4, 4,
                28, 6, 1, 3, 3, 3, 3,
                2, 1, 32, 11, 11, 0, 0,
                28, 0, 2, 1, 1, 6, 3,
                28, 0, 3, 7, 5, 3, 4,
                4, 1, 11, 13, 7, 7, 7,
                28, 8, 2, 1, 2, 3, 3,
                2, 1, 36, 12, 12, 0, 0,
                28, 5, 3, 1, 2, 4, 7,
                2, 1, 38, 13, 13, 0, 0,
                24, 4, 3, 5, 6, 5, 6,
                3, 1, 36, 11, 12, 13, 0,
                28, 4, 3, 3, 4, 5, 6,
                1, 0, 3, 14, 0, 0, 0
        };

        // Every one of the ten slots moves the angle and the time, even when its letter code is 0.
        for (i = 0; i < 10; i++) {
            // The position is the engine.avanzaX/avanzaY result for distances 350 and 220 at the
            // current angle, shifted by 400 and 240.
            wX = engine.avanzaX(350, angulo) + 400;
            wY = engine.avanzaY(220, angulo) + 240;
            angulo += 133;
            // Gaps grow with i: the times come out as 160, 400, 720, 1120 and so on for i = 0, 1,
            // 2, 3.
            tOleada += (i * tMinOleada) + 160;

            // A code of 0 means no letter, so that slot's time and angle go unused.
            if (nivelLetras[(opcion * 10) + i] != 0) {
                game.creaElemento(0, game.SUPERTIPO_POWERUP, nivelLetras[(opcion * 10) + i], 1, tOleada, wX, wY, 0, 0, 0, 0, 0, 0);
            }
        }


        int contadorOleada;
        int oleadaActual = opcion;

        // Row start is oleadaActual * 7: level 2 reads indices 14..20, which gives one enemy of
        // type 11.
        cantidadEnemigos = oleadaBase[oleadaActual * 7 + 0]; // length of this wave
        contadorOleada = 0;

        // Type comes from columns 3..6 in turn, so with 20 enemies each of the four columns is
        // used five times.
        while (contadorOleada < cantidadEnemigos) {
            // los cuatro tipos de la oleada se reparten de forma cíclica
            int tipo = oleadaBase[oleadaActual * 7 + 3 + contadorOleada % 4];

            wX = engine.avanzaX(350, angulo) + 400;
            wY = engine.avanzaY(220, angulo) + 240;
            angulo += 133;
            // The counter goes up before the time is worked out, so the first enemy is counted as
            // 1.
            contadorOleada++;

            // For row 20, 1, 2 enemy k spawns at (k - 1) * 120: 0, 120, ..., 2280; with delay
            // start 3 the first three all land at 0, and with delay start 0 the first waits one
            // full gap.
            int localTime = (contadorOleada - oleadaBase[oleadaActual * 7 + 1]) * (oleadaBase[oleadaActual * 7 + 2] * 60);

            // Enemies before the delay start would get a negative time, so they all start at 0
            // together.
            if (localTime < 0) {
                localTime = 0;
            }

            if (tipo == 1
                    || tipo == 2
            ) {
                // Both speeds fall in [-2, 2), and factor falls in [1.0, 1.9).
                float velX = (float) (Math.random() * 4 - 2);
                float velY = (float) (Math.random() * 4 - 2);
                float factor = (float) (Math.random() * 0.9) + 1.0f;

                // The fourth argument grows with level and difficulty: opcion 20 at difficulty 1
                // gives 20 / 7 + 1 + 3 = 6.
                game.creaElemento(0, game.SUPERTIPO_ENEMIGO, tipo, opcion / 7 + 1 + game.dificultadJuego * 3, localTime, wX, wY, velX, velY, factor, 0, 0, 0);
            }
            if (tipo == 3) {
                float anguloInicial = (float) (Math.random() * 360);
                // Speed falls in [2, 3) plus half the difficulty, so difficulty 2 gives [3, 4).
                float velocidad = (float) (Math.random() * 1) + 2.0f + game.dificultadJuego / 2.0f;
                game.creaElemento(0, game.SUPERTIPO_ENEMIGO, tipo, 14 + game.dificultadJuego * 5, localTime, wX, wY, 0, 0, anguloInicial, velocidad, 0, 0);
            }

            if (tipo == 4) {
                float velX = (float) (Math.random() * 4 - 2);
                float velY = (float) (Math.random() * 4 - 2);
                // Scaling first and then pushing away from zero by 1 gives each axis a size of at
                // least 1: at difficulty 2 a raw 0.5 becomes 1.0 and then 2.0.
                velX = velX * (game.dificultadJuego / 2.0f + 1.0f);
                velY = velY * (game.dificultadJuego / 2.0f + 1.0f);
                velX = velX < 0 ? velX - 1 : velX + 1;
                velY = velY < 0 ? velY - 1 : velY + 1;

                game.creaElemento(0, game.SUPERTIPO_ENEMIGO, tipo, 40 + 15 * game.dificultadJuego, localTime, wX, wY, velX, velY, 0, 0, 0, 0);
            }
            if (tipo == 5) {
                float velX = (float) (Math.random() * 2 - 1);
                // Only horizontal motion, with a size in [1.5, 2.5] in either direction, while
                // vertical speed stays 0.
                velX = velX < 0 ? velX - 1.5f : velX + 1.5f;
                game.creaElemento(0, game.SUPERTIPO_ENEMIGO, tipo, 14 + game.dificultadJuego * 5, localTime, wX, wY, velX, 0, 0, 0, 0, 0);
            }

            if (tipo == 6) {
                // Slow drift of less than 0.5 on each axis.
                float velX = (float) (Math.random() * 1 - 0.5);
                float velY = (float) (Math.random() * 1 - 0.5);
                game.creaElemento(0, game.SUPERTIPO_ENEMIGO, tipo, 17 + game.dificultadJuego * 6, localTime, wX, wY, velX, velY, 0, 0, 0, 0);
            }
            if (tipo == 7) {
                // Type 7 gets no velocity or extra values, only a fourth argument that grows by 10
                // per difficulty step.
                game.creaElemento(0, game.SUPERTIPO_ENEMIGO, tipo, 30 + game.dificultadJuego * 10, localTime, wX, wY, 0, 0, 0, 0, 0, 0);
            }
            // Types 11 to 14 take a much larger fourth argument that grows by 200 per difficulty
            // step, and 12, 13 and 14 also pass 1, 1 and 2.5 in the eleventh argument.
            if (tipo == 11) {
                game.creaElemento(0, game.SUPERTIPO_ENEMIGO, tipo, 500 + game.dificultadJuego * 200, localTime, wX, wY, 0, 0, 0, 0, 0, 0);
            }
            if (tipo == 12) {
                game.creaElemento(0, game.SUPERTIPO_ENEMIGO, tipo, 600 + game.dificultadJuego * 200, localTime, wX, wY, 0, 0, 0, 1, 0, 0);

            }
            if (tipo == 13) {
                game.creaElemento(0, game.SUPERTIPO_ENEMIGO, tipo, 650 + game.dificultadJuego * 200, localTime, wX, wY, 0, 0, 0, 1, 0, 0);

            }
            if (tipo == 14) {
                game.creaElemento(0, game.SUPERTIPO_ENEMIGO, tipo, 750 + game.dificultadJuego * 200, localTime, wX, wY, 0, 0, 0, 2.5f, 0, 0);
            }
        }
    }

}
