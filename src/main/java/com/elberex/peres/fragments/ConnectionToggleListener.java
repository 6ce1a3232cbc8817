package com.elberex.peres.fragments;

import android.widget.CompoundButton;

import com.elberex.lib.utils.AppPreferences;

final class ConnectionToggleListener implements CompoundButton.OnCheckedChangeListener {
    private MainFragment owner;

    ConnectionToggleListener(MainFragment owner) {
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
