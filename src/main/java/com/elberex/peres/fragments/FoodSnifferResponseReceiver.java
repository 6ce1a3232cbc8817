/*
 * Handles service broadcasts while MainFragment is shown, keyed by the "FS_RESPONSE" extra.
 * Connect and disconnect replies set owner.sensorConnected, which ConnectionPollTask waits on; a
 * connect also opens the calibration screen unless it is already shown. Battery replies update
 * MainFragment. Firmware replies store the version and set firmwareLoaded, which stops further
 * firmware requests. R values and service discovery are ignored or only logged, and anything else
 * is logged as invalid.
 */
package com.elberex.peres.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.lib.utils.LogUtils;
import com.elberex.peres.MainActivity;

public final class FoodSnifferResponseReceiver extends BroadcastReceiver {
    private MainFragment owner;

    public FoodSnifferResponseReceiver(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String response = intent.getStringExtra("FS_RESPONSE");

        switch (response) {
            case "FS_CONNECTED":
                LogUtils.log("Connected to bluetooth!");
                owner.sensorConnected = true;
                try {
                    // Pauses 500 ms before checking and opening the calibration screen.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if(!((MainActivity) owner.getActivity()).isCalibrationShown()) {
                    ((MainActivity) owner.getActivity()).showCalibration();
                }
                break;
            case "FS_DISCONNECTED":
                LogUtils.log("Disconnected!");
                owner.sensorConnected = false;
                break;
            case "FS_SERVICE_DISCOVERED":
                LogUtils.log("Service discovered!");
                break;
            case "FS_BATTERY_LEVEL":
                LogUtils.log("BATTERY LEVEL: " + intent.getStringExtra("FS_BATTERY_LEVEL"));
                // The extra must be an integer string; parseInt throws on anything else.
                MainFragment.updateBatteryLevel(owner,
                                                Integer.parseInt(intent.getStringExtra("FS_BATTERY_LEVEL")));
                break;
            // The readings that ConnectionPollTask requests are dropped here.
            case "FS_R_VALUE":
                break;
            case "FS_FIRMWARE_VERSION":
                LogUtils.log("FIRMWARE VERSION: " + intent.getStringExtra("FS_FIRMWARE_VERSION"));
                AppPreferences.getInstance(owner.getActivity()).setDeviceFwVersion(intent.getStringExtra("FS_FIRMWARE_VERSION"));
                MainFragment.setFirmwareLoaded(owner, true);
                break;
            default:
                LogUtils.log(String.format("COMMAND NOT VALID: %s, data: %s", intent.getStringExtra("FS_RESPONSE"),
                                           intent.getStringExtra("FS_RESPONSE_DATA")));
                break;
        }

    }
}
