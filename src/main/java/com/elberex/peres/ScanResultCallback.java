package com.elberex.peres;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

/**
 * Adds each scan result's device to the activity; runs on whatever thread the scanner delivers on.
 */
final class ScanResultCallback extends ScanCallback {
    private SimpleDeviceListActivity activity;
    ScanResultCallback(SimpleDeviceListActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        // Duplicate devices are passed through as-is; onDeviceFound decides whether to skip them.
        SimpleDeviceListActivity.onDeviceFound(activity, result.getDevice());
        super.onScanResult(callbackType, result);
    }
}
