package com.elberex.peres;

import android.app.Application;

/**
 * Applies the language chosen in ChooseLanguageActivity to every screen before it builds its
 * views.
 */
public class PeresApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before any activity exists, so the very first screen also gets the stored
        // language.
        registerActivityLifecycleCallbacks(new LanguageLifecycleCallbacks());
    }
}
