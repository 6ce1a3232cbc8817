/*
 * Forwards each click on its view to the login screen's validateLogin method and keeps no state of
 * its own.
 */
package com.elberex.peres;

import android.view.View;

final class LoginSubmitListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginSubmitListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.validateLogin();
    }
}
