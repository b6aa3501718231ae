/*
 * Sends the activity home and back. While away, the music volume must drop to 0 and the
 * accelerometer listener be removed, and both must return on coming back. It then tilts the device
 * at two screen rotations: at ROTATION_0, values (1, 2) give cieloXAce -1 and cieloYAce 2, and at
 * ROTATION_90 they give 2 and 1.
 */
package com.cyderel.newarcades1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {
    @Test
    public void musicMutedAndSensorDroppedWhileAwayAndTiltFollowsTheRotation() {
        Play host = Fixture.menu();
        // This is the application's SensorManager, the one Play.start added the accelerometer to.
        SensorManager sensors = (SensorManager) host.activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);

        host.home();
        assertEquals(0f, shadowOf(Fixture.music()).getLeftVolume(), 0);
        assertFalse(shadowOf(sensors).hasListener(host.activity));
        host.comeBack();
        assertEquals(0.7f, shadowOf(Fixture.music()).getLeftVolume(), 0.001);
        assertTrue(shadowOf(sensors).hasListener(host.activity));

        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        host.tilt(1, 2, 3);
        assertEquals(-1f, host.activity.cieloXAce, 0);
        assertEquals(2f, host.activity.cieloYAce, 0);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        host.tilt(1, 2, 3);
        assertEquals(2f, host.activity.cieloXAce, 0);
        assertEquals(1f, host.activity.cieloYAce, 0);
    }
}
