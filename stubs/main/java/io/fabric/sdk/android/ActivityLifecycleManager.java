// Stand-in for Fabric's activity lifecycle manager: registers lifecycle callbacks with the
// application.
package io.fabric.sdk.android;

import android.app.Application;
import android.content.Context;

/**
 * Hands callbacks to the application, which calls them for every activity.
 */
public class ActivityLifecycleManager {
    private final Application application;

    public ActivityLifecycleManager(Context context) {
        this.application = (Application) context.getApplicationContext();
    }

    public void registerCallbacks(Callbacks callbacks) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * The lifecycle steps a kit follows.
     */
    public abstract static class Callbacks implements Application.ActivityLifecycleCallbacks {
    }
}
