/*
 * Checks two main-menu buttons once the Google API client is connected. RECORDS must start an
 * activity for result with request code 1, carrying record 0 as Games.EXTRA_SCORE. Two taps on the
 * same sign-in spot sign out, then back in.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    @Test
    public void recordsShowsTheSubmittedHighScoreAndSignOutThenIn() {
        Play host = new Play();
        host.start();
        host.activity.guardarRecord_seguro(0, 1234);
        host.frames(1);
        // The client is connected after one frame, with no sign-in step taken by the test.
        assertTrue(host.activity.mGoogleApiClient.isConnected());

        host.tap(735, 220); // RECORDS
        ShadowActivity.IntentForResult shown = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(1, shown.requestCode);
        assertEquals(1234L, shown.intent.getLongExtra(Games.EXTRA_SCORE, 0));

        host.tap(735, 140); // SIGN OUT
        assertFalse(host.activity.mGoogleApiClient.isConnected());
        host.tap(735, 140); // SIGN IN
        assertTrue(host.activity.mGoogleApiClient.isConnected());
    }
}
