// Stand-in for the support library's ActivityCompat: hands permission checks and requests on to
// the platform Activity.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * Helpers for Activity features, answered by the platform. checkSelfPermission comes from
 * ContextCompat.
 */
public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() {
    }

    /**
     * Request permissions; the answer reaches the activity's onRequestPermissionsResult.
     *
     * @param activity      The requesting activity.
     * @param permissions   The permissions asked for.
     * @param requestCode   The code handed back with the answer.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike the support library, there is no fallback below API 23, where it answers from
        // checkPermission itself.
        activity.requestPermissions(permissions, requestCode);
    }
}
