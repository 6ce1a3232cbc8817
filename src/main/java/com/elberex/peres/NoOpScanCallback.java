/*
 * BLE scan callback whose result, batch and failure handlers only call the base ScanCallback
 * versions. Those base versions are empty, so scans using this callback report nothing to the
 * device list.
 */
package com.elberex.peres;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

final class NoOpScanCallback extends ScanCallback {
    NoOpScanCallback(SimpleDeviceListActivity activity) {
    }
    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
    }
    @Override
    public final void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
    }
    @Override
    public final void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
    }
}
