/*
 * Stand-in for Crashlytics (the crash-report service, not served by any registry): what the app
 * reports is written to the device log instead of being sent anywhere.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void log(String mensaje) {
        Log.w(TAG, String.valueOf(mensaje));
    }

    public static void logException(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
