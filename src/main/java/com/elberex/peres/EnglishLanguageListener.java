/*
 * Click handler that saves English as the user's language in app preferences and closes the
 * language chooser.
 */
package com.elberex.peres;

import android.view.View;

import com.elberex.lib.utils.AppPreferences;

final class EnglishLanguageListener implements View.OnClickListener {
    private ChooseLanguageActivity activity;

    EnglishLanguageListener(ChooseLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppPreferences.getInstance(this.activity).setUserLanguage("en");

        // MainActivity reapplies the stored language once this chooser returns.
        this.activity.finish();
    }
}
