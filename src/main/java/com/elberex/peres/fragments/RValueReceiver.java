package com.elberex.peres.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elberex.lib.utils.LogUtils;

/**
 * RValueReceiver receives messages from the Bluetooth service in
 * order to relay R values to the AnalyzingFragment.
 */
public final class RValueReceiver extends BroadcastReceiver {
    private AnalyzingFragment fragment;

    /**
     * Simple constructor. Take in the AnalyzingFragment from the actual UI
     * so that RValueReceiver can pass received values to it.
     *
     * @param fragment AnalyzingFragment present on the actual UI
     */
    public RValueReceiver(AnalyzingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {

        switch (intent.getStringExtra("FS_RESPONSE")) {
            case "FS_R_VALUE":
                // Throws NumberFormatException, or NullPointerException when the extra is missing,
                // if FS_R_VALUE does not hold a parseable number.
                double result = Double.parseDouble(intent
                        .getStringExtra("FS_R_VALUE"));
                AnalyzingFragment.updateCalibrationProgress(fragment, result);
                break;
            default:
                String msg = String.format("COMMAND NOT VALID: %s, data: %s",
                        intent.getStringExtra("FS_RESPONSE"),
                        intent.getStringExtra("FS_RESPONSE_DATA"));
                LogUtils.log(msg);
                break;
        }
    }
}
