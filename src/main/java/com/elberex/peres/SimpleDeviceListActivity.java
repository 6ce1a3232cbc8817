/*
 * Scans for Bluetooth LE devices named PERES and returns the first one's address to the caller.
 * onResume checks for LE support and an enabled adapter, then starts a scan through the
 * pre-Lollipop or the newer scanner API; the scan callbacks pass devices to onDeviceFound, which
 * finishes with RESULT_OK once one device is listed. A disabled adapter returns result 6, leaving
 * without a device returns result 9 from onPause, and the scan stops on pause, stop and destroy.
 */
package com.elberex.peres;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.elberex.lib.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleDeviceListActivity extends Activity {
    private BluetoothAdapter bluetoothAdapter;
    private boolean scanning = false;
    /**
     * Created anew in each onResume; posts the scan refresh five seconds after a scan starts.
     */
    private Handler handler;
    private BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(this);
    private ScanResultCallback scanCallback;
    /**
     * Matching devices in order found, while seenDevices maps each address to 0; both are rebuilt
     * on every resume with an enabled adapter.
     */
    List<BluetoothDevice> devices;
    Map<String, Integer> seenDevices;
    /**
     * True once a result other than 9 has been set, so onPause does not overwrite it.
     */
    private boolean deviceSelected = false;

    /**
     * Acts only when exactly one device is listed: the scan stops, its address goes back in the
     * EXTRA_DEVICE extra with RESULT_OK, and deviceSelected keeps onPause from replacing that
     * result.
     */
    final void finishWithDevice() {
        if(devices.size() == 1) {
            this.setScanning(false);
            Bundle bun = new Bundle();
            bun.putString(BluetoothDevice.EXTRA_DEVICE, this.devices.get(0).getAddress());
            Intent data = new Intent();
            data.putExtras(bun);
            this.setResult(RESULT_OK, data);
            deviceSelected = true;
            this.finish();
        }
    }

    // Records a found device named "PERES" and finishes once exactly one is known
    static void onDeviceFound(SimpleDeviceListActivity activity, BluetoothDevice device) {
        if (device != null) {
            try {
                // A nameless device makes getName return null, so the call throws, and the catch
                // ignores that device just like any name other than PERES.
                if (!device.getName().equals("PERES")) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            boolean known = false;
            for (BluetoothDevice listed : activity.devices) {
                if (listed.getAddress().equals(device.getAddress())) {
                    known = true;
                    break;
                }
            }
            // A repeat report of an address already listed is not added again.
            activity.seenDevices.put(device.getAddress(), 0);
            if (!known) {
                activity.devices.add(device);
            }
            activity.finishWithDevice();
        }
    }

    private void setScanning(boolean value) {
        if (value) {
            // ScanRefreshRunnable is scheduled after 5000 ms; the pre-Lollipop path uses the fixed
            // leScanCallback, the newer path a fresh ScanResultCallback kept so that the same
            // object can be passed to stopScan.
            handler.postDelayed(new ScanRefreshRunnable(this), 5000);
            scanning = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                bluetoothAdapter.startLeScan(leScanCallback);
            } else {
                scanCallback = new ScanResultCallback(this);
                bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
            }
        }
        else {
            this.stopScanning();
            }
    }

    private void stopScanning() {
        // The platform scan is stopped only if one is running, while scanning is cleared either
        // way, so repeated calls change nothing further.
        if (bluetoothAdapter != null && leScanCallback != null && this.scanning) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            } else {
                // The callback given to startScan names the scan to stop.
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
        }
        this.scanning = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.device_simple_list);

        // center the window vertically
        this.getWindow().getAttributes().gravity = Gravity.CENTER_VERTICAL;
    }

    @Override
    protected void onDestroy() {
        this.stopScanning();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!deviceSelected) {
            // Leaving without a chosen device reports result 9, which MainActivity handles like a
            // cancel.
            this.setResult(9);
        }
        this.setScanning(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resetting on every resume means returning to this screen starts a new scan with empty
        // lists.
        deviceSelected = false;
        this.scanning = false;
        handler = new Handler();

        if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Initializes a Bluetooth adapter.  For API level 18, get a reference to BluetoothAdapter
        // through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        } else if(!bluetoothAdapter.isEnabled()) {
            // Result 6 makes MainActivity show the Bluetooth enable prompt; deviceSelected keeps
            // onPause from replacing it with 9.
            this.setResult(6);
            deviceSelected = true;
            this.finish();
        } else {
            LogUtils.log("bluetooth adapter " + bluetoothAdapter.getName() + " " + bluetoothAdapter.getAddress());
            this.devices = new ArrayList<BluetoothDevice>();
            this.seenDevices = new HashMap<String, Integer>();
            // Starts scanning
            this.setScanning(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    }


    @Override
    public void onStop()
    {
        super.onStop();
        this.stopScanning();
    }

}
