// Stand-in for Google Play services' connection result; the stand-in client never fails, so it carries only the success code.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
