package com.elberex.peres.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elberex.lib.utils.LogUtils;

/**
 * BluetoothStatusReceiver receives messages from the Bluetooth service
 * in order to signal changes in bluetooth connectivity to the
 * ResultsFragment.
 */
public final class BluetoothStatusReceiver extends BroadcastReceiver {
    private ResultsFragment fragment;

    /**
     * Takes in the ResultsFragment running on the active UI in order to
     * change its properties during BluetoothStatusReceiver's listening
     *
     * @param fragment Fragment in which the receiver is invoked
     */
    public BluetoothStatusReceiver(ResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Switching on a null String throws, so every broadcast reaching this receiver must carry
        // an FS_RESPONSE extra.
        switch (intent.getStringExtra("FS_RESPONSE")) {
            case "FS_CONNECTED":
                LogUtils.log("Connected to bluetooth!");
                // sensorConnected is what ConnectionWatcherTask polls to stop reconnecting.
                fragment.sensorConnected = true;
                break;
            case "FS_SERVICE_DISCOVERED":
                LogUtils.log("Service discovered!");
                break;
            case "FS_DISCONNECTED":
                LogUtils.log("Disconnected!");
                fragment.sensorConnected = false;
                break;
            // R values are consumed by RValueReceiver; listed here so they are not logged as
            // invalid.
            case "FS_R_VALUE":
                // Ignored here.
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
