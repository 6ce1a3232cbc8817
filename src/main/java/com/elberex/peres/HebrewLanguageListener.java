package com.elberex.peres;

import android.view.View;

import com.elberex.lib.utils.AppPreferences;

/**
 * Stores Hebrew as the user language and closes the chooser.
 */
final class HebrewLanguageListener implements View.OnClickListener {
    private ChooseLanguageActivity activity;

    /**
     * Constructs a listener for choosing a language.
     * @param activity the activity context.
     */
    HebrewLanguageListener(final ChooseLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Uses the legacy Hebrew code, which the platform Locale class also maps Hebrew to.
        AppPreferences.getInstance(activity).setUserLanguage("iw");
        activity.finish();
    }
}
