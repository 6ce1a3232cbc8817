// Stand-in for Fabric's CommonUtils: only the build id lookup.
package io.fabric.sdk.android.services.common;

import android.content.Context;

/**
 * Helpers for kits.
 */
public class CommonUtils {
    /**
     * The app's string resource "build_id", or null when the app has none.
     */
    public static String resolveBuildId(Context context) {
        int id = context.getResources().getIdentifier("build_id", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
