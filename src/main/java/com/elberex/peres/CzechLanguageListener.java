package com.elberex.peres;

import android.view.View;

import com.elberex.lib.utils.AppPreferences;

/**
 * Stores Czech as the user language and closes the chooser.
 */
final class CzechLanguageListener implements View.OnClickListener {
    private ChooseLanguageActivity activity;

    /**
     * Constructs a listener for choosing a language.
     * @param activity the activity context.
     */
    CzechLanguageListener(final ChooseLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The code is saved as given; the language takes effect only where the preference is read
        // later.
        AppPreferences.getInstance(activity).setUserLanguage("cs");
        activity.finish();
    }
}
