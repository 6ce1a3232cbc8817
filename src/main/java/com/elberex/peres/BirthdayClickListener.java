/*
 * Opens the register screen's date picker on every click of the view this listener is attached to.
 */
package com.elberex.peres;

import android.view.View;

final class BirthdayClickListener implements View.OnClickListener {
    private RegisterActivity activity;

    BirthdayClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.showDatePicker();
    }
}
