/*
 * Dialog button handler that leaves registration by opening the manual login screen and finishing
 * the registration activity.
 */
package com.elberex.peres;

import android.content.DialogInterface;
import android.content.Intent;

final class GoToLoginListener implements DialogInterface.OnClickListener {
    private RegisterActivity activity;

    GoToLoginListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(this.activity, ManualLoginActivity.class);
        this.activity.startActivity(i);
        // Finishing means Back from login does not return to the form.
        this.activity.finish();
    }
}
