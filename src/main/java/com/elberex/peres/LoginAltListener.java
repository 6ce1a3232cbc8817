/*
 * Forwards each click on its view to the login screen's openLoginInputs method and keeps no state
 * of its own.
 */
package com.elberex.peres;

import android.view.View;

final class LoginAltListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginAltListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openLoginInputs();
    }
}
