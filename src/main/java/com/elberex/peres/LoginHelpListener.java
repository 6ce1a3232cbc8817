/*
 * Forwards each click on its view to the login screen's openHelpDialog method and keeps no state
 * of its own.
 */
package com.elberex.peres;

import android.view.View;

final class LoginHelpListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginHelpListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.openHelpDialog();
    }
}
