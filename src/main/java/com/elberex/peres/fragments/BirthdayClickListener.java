/*
 * On click, opens the profile's date picker and passes the clicked field, whose text sets the
 * starting date.
 */
package com.elberex.peres.fragments;

import android.view.View;

final class BirthdayClickListener implements View.OnClickListener {

    private ProfileFragment fragment;

    BirthdayClickListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDatePicker(v);
    }
}
