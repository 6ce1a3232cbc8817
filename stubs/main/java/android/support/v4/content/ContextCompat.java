// Stand-in for the support library's ContextCompat: hands the permission check on to the
// platform Context.
package android.support.v4.content;

import android.content.Context;

/**
 * Helpers for Context features, answered by the platform.
 */
public class ContextCompat {
    protected ContextCompat() {
    }

    /**
     * Check whether the given permission has been granted to this app.
     *
     * @param context       The context to check in.
     * @param permission    The permission's name.
     * @return PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
