/*
 * On click, checks network availability through MainActivity and either shows the no-internet
 * error dialog or opens the calibration screen. Calibration is therefore only started while a
 * connection is reported.
 */
package com.elberex.peres.fragments;

import android.view.View;

import com.elberex.peres.MainActivity;
import com.elberex.peres.R;

final class InternetCheckClickListener implements View.OnClickListener {
    private MainFragment owner;

    InternetCheckClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(!((MainActivity) owner.getActivity()).isNetworkAvailable()) {
            ((MainActivity) owner.getActivity()).showErrorDialog(
                    owner.getString(R.string.error),
                    owner.getString(R.string.error_no_internet_connection));
        } else {
            ((MainActivity) owner.getActivity()).showCalibration();
        }
    }
}
