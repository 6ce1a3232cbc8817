package com.elberex.peres;

import android.view.View;

import com.elberex.lib.utils.AppPreferences;

/**
 * Stores simplified Chinese as the user language and closes the chooser.
 */
final class ChineseLanguageListener implements View.OnClickListener {
    private ChooseLanguageActivity activity;

    /**
     * Constructs a listener for choosing a language.
     * @param activity the activity context.
     */
    ChineseLanguageListener(final ChooseLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Carries a region part, unlike the other codes, so readers must accept a language plus
        // region.
        AppPreferences.getInstance(activity).setUserLanguage("zh_CN");
        activity.finish();
    }
}
