package com.elberex.peres;

import android.view.View;

/**
 * Opens the birthday date picker on click.
 */
final class RegisterClickListener implements View.OnClickListener {
    private RegisterActivity activity;

    RegisterClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.showDatePicker();
    }
}
