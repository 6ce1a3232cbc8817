/*
 * Carries one scanned Bluetooth device together with the scan callback that reported it.
 */
package com.elberex.peres;

import android.bluetooth.BluetoothDevice;

final class DeviceFoundRunnable implements Runnable {
    /** Instance of DeviceScanCallback class. */
    final DeviceScanCallback parent;
    /** Instance of BluetoothDevice class. */
    final BluetoothDevice device;

    DeviceFoundRunnable(final DeviceScanCallback parent, final BluetoothDevice device) {
        this.parent = parent;
        this.device = device;
    }

    @Override
    public final void run() {
        // Queues a DeviceAddRunnable through runOnUiThread, and that runnable passes this object's
        // device to the list activity.
        parent.activity.runOnUiThread(new DeviceAddRunnable(this));
    }
}
