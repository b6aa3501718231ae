/*
 * Checks what the engine keeps in SharedPreferences. A record whose record0c entry has been bumped
 * by one must give a highscore of 0. Sound turned off before BACK finishes the activity must still
 * be off after a relaunch in the same process, with music on and playing.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeptTest {
    @Test
    public void settingsSavedOnLeavingComeBackAndATamperedHighScoreReadsZero() {
        Play host = new Play();
        host.start();
        host.activity.guardarRecord_seguro(0, 5000);
        SharedPreferences prefs = host.activity.getSharedPreferences(engine.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes at once, so the change is in place before the first frame reads the
        // record.
        prefs.edit().putInt("record0c", prefs.getInt("record0c", 0) + 1).commit();
        host.frames(1);
        assertEquals(0, game.highscore);

        host.tap(65, 140); // sound off
        host.key("BACK", true);
        assertTrue(host.activity.isFinishing());
        assertFalse(Fixture.music().isPlaying());

        // relaunched in the same process: sonidoFX starts at its default, then reads what was saved
        game.sonidoFX = true;
        Play again = new Play();
        again.start();
        again.frames(1);
        assertFalse(game.sonidoFX);
        assertTrue(game.musicaFX);
        assertTrue(Fixture.music().isPlaying());
    }
}
