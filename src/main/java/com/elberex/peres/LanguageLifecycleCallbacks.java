package com.elberex.peres;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elberex.lib.utils.AppPreferences;

/**
 * Sets the saved user language on each activity's resources before its onCreate runs.
 */
final class LanguageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        // Runs before the activity's own onCreate, so its setContentView already inflates with the
        // stored locale.
        AppPreferences.getInstance(activity).applyUserLanguage(activity.getResources());
    }

    /**
     * The rest are empty: screens already created keep their language until they are recreated.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
