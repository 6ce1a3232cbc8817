/*
 * Forwards each click on its view to the login screen's openSocialLogin method and keeps no state
 * of its own.
 */
package com.elberex.peres;

import android.view.View;

final class LoginOptionListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginOptionListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.openSocialLogin();
    }
}
