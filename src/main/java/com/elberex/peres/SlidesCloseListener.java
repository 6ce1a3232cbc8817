/*
 * On click, finishes the slides screen with RESULT_OK; the result is set before finish so the
 * caller receives it.
 */
package com.elberex.peres;

import android.app.Activity;
import android.view.View;

final class SlidesCloseListener implements View.OnClickListener {
    private SlidesActivity activity;
    SlidesCloseListener(final SlidesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
