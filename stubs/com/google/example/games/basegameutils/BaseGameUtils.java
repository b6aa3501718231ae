// Stand-in for the Play Games sample helper: no failure can be resolved here, so it only tells the player.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {
    private BaseGameUtils() {
    }

    /** Shows fallbackErrorMessage in a dialog and returns false: there is no resolution to start. */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
                                                   int requestCode, String fallbackErrorMessage) {
        new AlertDialog.Builder(activity).setMessage(fallbackErrorMessage).setPositiveButton(android.R.string.ok, null).create().show();
        return false;
    }
}
