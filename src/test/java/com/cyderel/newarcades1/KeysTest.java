/*
 * Sends each key press and release through Play.key and checks the static game flag it drives.
 * D-pad keys and the A, B and X buttons set and clear irIzq, irDer, irArr, irAba or irDis.
 * BUTTON_Y is only checked for setting irPausa, and MENU sets and clears engine.KeyMENU.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {
    /**
     * Each pair is a key name and the game field it drives; two or three keys can share one field.
     */
    private static final String[][] KEYS = {
            {"DPAD_LEFT", "irIzq"}, {"DPAD_RIGHT", "irDer"}, {"DPAD_UP", "irArr"}, {"BUTTON_B", "irArr"},
            {"DPAD_DOWN", "irAba"}, {"BUTTON_A", "irDis"}, {"BUTTON_X", "irDis"}, {"DPAD_CENTER", "irDis"}};

    @Test
    public void pressAndReleaseSetAndClearTheirControl() {
        Play host = Fixture.menu();
        for (String[] k : KEYS) {
            host.key(k[0], true);
            assertEquals(k[0], true, ReflectionHelpers.getStaticField(game.class, k[1]));
            host.key(k[0], false);
            assertEquals(k[0], false, ReflectionHelpers.getStaticField(game.class, k[1]));
        }
        host.key("BUTTON_Y", true);
        assertEquals(true, game.irPausa);
        host.key("MENU", true);
        assertEquals(true, engine.KeyMENU);
        host.key("MENU", false);
        assertEquals(false, engine.KeyMENU);
    }
}
