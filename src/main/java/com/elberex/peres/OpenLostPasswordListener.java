/*
 * On click, starts the lost password screen from the manual login screen. The login screen is not
 * finished, so going back returns to it.
 */
package com.elberex.peres;

import android.content.Intent;
import android.view.View;

final class OpenLostPasswordListener implements View.OnClickListener {
    private ManualLoginActivity activity;
    OpenLostPasswordListener(final ManualLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        Intent intent = new Intent(activity, LostPasswordActivity.class);
        activity.startActivity(intent);
    }
}
