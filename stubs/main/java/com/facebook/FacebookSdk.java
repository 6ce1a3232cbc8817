// Stand-in for the Facebook SDK's FacebookSdk: no service is contacted, the SDK only keeps the
// application context.
package com.facebook;

import android.content.Context;

/**
 * Start-up of the Facebook stand-in.
 */
public final class FacebookSdk {
    /**
     * The application context given at start-up.
     */
    private static Context applicationContext;

    private FacebookSdk() {
    }

    /**
     * Initialize the SDK with the application's context.
     *
     * @param context   Any context of the application.
     */
    public static void sdkInitialize(Context context) {
        // Unlike the SDK, this needs no app id.
        applicationContext = context.getApplicationContext();
    }
}
