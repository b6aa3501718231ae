/*
 * Hosts the engine activity under Robolectric and gives every test its calls: start, frames,
 * touches, keys, tilt, lifecycle, dialogs and screenshots. start must run first, because most
 * other calls go through the controller, activity or accelerometer it sets. The play test reads a
 * script from the play system property and runs each semicolon-separated step through those same
 * calls, printing each step. With no property set, it draws 60 frames and saves target/screen.png.
 */
package com.cyderel.newarcades1;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: runs engine in its host, Robolectric, as a phone's launcher would, and plays a script
 * (-Dplay="frames 60; tap 400 450; shot target/level.png"). Tests use the same host calls.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    ActivityController<engine> controller;
    engine activity;
    Sensor accelerometer;
    /**
     * One 800x480 bitmap is reused for every frame, so shot saves whatever the last frames call
     * drew.
     */
    final Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

    @Test
    public void play() throws IOException {
        start();
        // Steps are split on semicolons and words on runs of whitespace. An unknown first word
        // throws, so a mistyped script fails instead of being skipped.
        for (String step : System.getProperty("play", "frames 60; shot target/screen.png").split(";")) {
            String[] w = step.trim().split("\\s+");
            switch (w[0]) {
                case "frames": frames(Integer.parseInt(w[1])); break;
                case "tap": tap(num(w[1]), num(w[2])); break;
                case "drag": drag(num(w[1]), num(w[2]), num(w[3]), num(w[4])); break;
                // key sends a press then a release. hold and release send only one half, so a held
                // control stays set across later frames.
                case "key": key(w[1], true); key(w[1], false); break;
                case "hold": key(w[1], true); break;
                case "release": key(w[1], false); break;
                case "tilt": tilt(num(w[1]), num(w[2]), num(w[3])); break;
                case "home": home(); break;
                case "return": comeBack(); break;
                case "dialog": dialog(w[1].equals("yes")); break;
                case "shot": shot(w[1]); break;
                default: throw new IllegalArgumentException("unknown word in -Dplay: " + w[0]);
            }
            System.out.println("play: " + step.trim());
        }
    }

    private static float num(String s) {
        return Float.parseFloat(s);
    }

    /** The host's part: media known to the player, an accelerometer, then the launcher's start. */
    void start() {
        // Each data source gets a 1000 ms duration and no preparation delay, so the media the
        // engine sets can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the activity is built, so the engine can find and
        // register for it while starting up.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        controller = Robolectric.buildActivity(engine.class).setup();
        activity = controller.get();
    }

    View content() {
        return activity.miLinear;
    }

    /**
     * Each frame draws the content view tree into the shared bitmap, then idles the main looper so
     * posted work runs before the next frame.
     */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            content().draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(e);
        e.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Sends ten MOVE events at even steps. From (100, 300) to (200, 300), x goes 110, 120 and
        // so on up to 200.
        for (int i = 1; i <= 10; i++)
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    void key(String name, boolean down) {
        // The name is the keycode constant without its KEYCODE_ prefix, for example DPAD_LEFT. An
        // unknown name throws instead of sending KEYCODE_UNKNOWN.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("unknown key: " + name);
        activity.dispatchKeyEvent(new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tilt(float x, float y, float z) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
    }

    void home() {
        // Pause then stop, as leaving with HOME does; comeBack undoes it with restart and resume.
        controller.pause().stop();
    }

    void comeBack() {
        controller.restart().resume();
    }

    void dialog(boolean yes) {
        // Clicks yes or no on the latest AlertDialog, then idles so its listener's effects land
        // before checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void shot(String file) throws IOException {
        // try-with-resources closes the file even if compressing fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
