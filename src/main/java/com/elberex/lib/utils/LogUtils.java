package com.elberex.lib.utils;

import android.util.Log;

/**
 * The app's single logging line; every message goes to the debug log under the tag "PERES".
 */
public final class LogUtils {
    private static final String TAG = "PERES";

    private LogUtils() {
    }

    public static void log(String message) {
        // Everything goes at debug level; there is no separate warning or error path.
        Log.d(TAG, message);
    }
}
