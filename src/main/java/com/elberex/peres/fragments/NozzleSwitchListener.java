/*
 * Mirrors a switch into app preferences: checking it stores the device nozzle setting and
 * unchecking clears it, so the stored flag follows the last switch position.
 */
package com.elberex.peres.fragments;

import android.widget.CompoundButton;

import com.elberex.lib.utils.AppPreferences;

final class NozzleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private MainFragment owner;

    NozzleSwitchListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            AppPreferences.getInstance(owner.getActivity()).setDeviceNozzle();
        } else {
            AppPreferences.getInstance(owner.getActivity()).clearDeviceNozzle();
        }
    }
}
