/*
 * Opens the register screen's date picker when the attached view gains focus.
 */
package com.elberex.peres;

import android.view.View;

final class BirthdayFocusListener implements View.OnFocusChangeListener {
    private RegisterActivity activity;
    BirthdayFocusListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // Losing focus also calls here, but only a gain opens the picker.
        if(hasFocus) {
            activity.showDatePicker();
        }
    }
}
