package com.cyderel.newarcades1;

import android.graphics.Camera;
import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayDeque;

/**
 * The host's part: Robolectric has no android.graphics.Camera (its native calls do nothing, so
 * getMatrix leaves the matrix as it was). This keeps the camera's rotation and projects it as a
 * phone does, with the eye 576 units in front of the screen and the y axis pointing up.
 */
@Implements(Camera.class)
public class ShadowGraphicsCamera {
    private static final float EYE = 576;
    private double[] rotation = identity();
    private final ArrayDeque<double[]> saved = new ArrayDeque<>();

    private static double[] identity() {
        return new double[] {1, 0, 0, 0, 1, 0, 0, 0, 1};
    }

    @Implementation
    protected void save() {
        saved.push(rotation.clone());
    }

    @Implementation
    protected void restore() {
        rotation = saved.pop();
    }

    @Implementation
    protected void rotateX(float degrees) {
        double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
        rotate(new double[] {1, 0, 0, 0, c, -s, 0, s, c});
    }

    @Implementation
    protected void rotateY(float degrees) {
        double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
        rotate(new double[] {c, 0, s, 0, 1, 0, -s, 0, c});
    }

    @Implementation
    protected void rotateZ(float degrees) {
        double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
        rotate(new double[] {c, -s, 0, s, c, 0, 0, 0, 1});
    }

    private void rotate(double[] r) {
        double[] m = new double[9];
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                for (int k = 0; k < 3; k++) m[i * 3 + j] += rotation[i * 3 + k] * r[k * 3 + j];
        rotation = m;
    }

    /** A screen point (x, y) is (x, -y, 0) to the camera; it is rotated, then seen from the eye. */
    @Implementation
    protected void getMatrix(Matrix matrix) {
        double[] r = rotation;
        matrix.setValues(new float[] {
                (float) r[0], (float) -r[1], 0,
                (float) -r[3], (float) r[4], 0,
                (float) (r[6] / EYE), (float) (-r[7] / EYE), 1});
    }
}
