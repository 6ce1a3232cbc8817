package com.elberex.peres;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Helper callback class used during the scan for BLE devices.
 */
final class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    /**
     * Kept package-visible so the found-device runnable can reach the activity through this
     * callback.
     */
    final SimpleDeviceListActivity activity;

    /**
     * Construct callback for scanning for devices.
     * @param activity the Activity responsible for this callback
     */
    DeviceScanCallback(final SimpleDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi,
                         final byte[] scanRecord) {

        // Scan results arrive off the UI thread, so the device is handed to the UI thread before
        // touching the list.
        activity.runOnUiThread(new DeviceFoundRunnable(this, device));
    }
}
