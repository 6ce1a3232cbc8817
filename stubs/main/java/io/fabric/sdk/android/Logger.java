// Stand-in for Fabric's logger: writes to android.util.Log.
package io.fabric.sdk.android;

import android.util.Log;

/**
 * Logs under the caller's tag.
 */
public class Logger {
    public void d(String tag, String text, Throwable throwable) {
        Log.d(tag, text, throwable);
    }

    public void e(String tag, String text, Throwable throwable) {
        Log.e(tag, text, throwable);
    }
}
