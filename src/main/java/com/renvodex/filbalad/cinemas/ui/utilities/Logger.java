/*
 * Keeps no state; each call writes one line at once.
 */
package com.renvodex.filbalad.cinemas.ui.utilities;

import android.util.Log;

/**
 * App logging through android.util.Log under one tag.
 */
public class Logger {

    private static final String TAG = "cinemaGuide";

    public static void Log_D(String message) {
        Log.d(TAG, message);
    }

    public static void Log_E(String message) {
        Log.e(TAG, message);
    }

    /**
     * The throwable's toString becomes the message, and passing the throwable as well adds its
     * stack trace.
     */
    public static void Log_E(Throwable t) {
        Log.e(TAG, t.toString(), t);
    }
}
