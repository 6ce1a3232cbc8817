/*
 * On click, records in the app preferences that the first run is done, then closes the info start
 * screen.
 */
package com.elberex.peres;

import android.view.View;

import com.elberex.lib.utils.AppPreferences;

final class InfoStartDoneListener implements View.OnClickListener {
    private InfoStartActivity activity;
    InfoStartDoneListener(final InfoStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppPreferences.getInstance(activity).setFirstRunDone();
        activity.finish();
    }
}
