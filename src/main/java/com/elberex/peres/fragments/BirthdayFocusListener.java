/*
 * Opens the date picker whenever the birthday field gains focus, so it appears without a click
 * too; losing focus does nothing.
 */
package com.elberex.peres.fragments;

import android.view.View;

final class BirthdayFocusListener implements View.OnFocusChangeListener {
    private ProfileFragment fragment;

    BirthdayFocusListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.showDatePicker(v);
        }
    }
}
