package android.support.a;

import android.content.Context;

import com.elberex.lib.utils.AppPreferences;

/**
 * Reads and clears the signed-in user's identity kept in the app's preferences.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * The stored identity, or null when nobody is signed in.
     */
    public static String a(Context context) {
        // Reads the key that UserIdentityUtils.storeUserIdentity writes; both go through
        // AppPreferences, so they share one file.
        return AppPreferences.getInstance(context).getLoginIdentity();
    }

    /**
     * Forgets the stored identity, which signs the user out.
     */
    public static void b(Context context) {
        AppPreferences.getInstance(context).clearLoginIdentity();
    }
}
