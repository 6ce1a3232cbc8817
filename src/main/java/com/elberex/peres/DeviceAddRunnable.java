/*
 * Hands the device held by its parent runnable to the scan list activity's static found-device
 * step.
 */
package com.elberex.peres;

final class DeviceAddRunnable implements Runnable {
    private DeviceFoundRunnable parent;
    DeviceAddRunnable(final DeviceFoundRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        SimpleDeviceListActivity.onDeviceFound(parent.parent.activity, parent.device);
    }
}
