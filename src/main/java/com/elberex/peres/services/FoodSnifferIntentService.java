/*
 * Bound service that holds one BLE GATT connection to a device, writes command bytes to it and
 * receives replies as notifications. Clients bind, get the instance through the binder, and pass
 * action intents to handleCommand. FS_CONNECT stores the address and calls connect, and the other
 * actions write a command byte or a string. Connection progress and replies come back
 * asynchronously through FoodSnifferGattCallback, which updates the package-private gatt,
 * connectionState, deviceAddress and userDisconnected fields and calls broadcast, connect and
 * enableNotifications. Results reach clients as broadcasts carrying this service's action rather
 * than through handleCommand, which returns nothing.
 */
package com.elberex.peres.services;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.elberex.lib.utils.LogUtils;

import java.util.UUID;

public class FoodSnifferIntentService extends IntentService {

    /**
     * Public so the callback can match reads and notifications against it; replies arrive on this
     * characteristic and commands go to writeCharUuid, both looked up inside serviceUuid.
     */
    public static final UUID txCharUuid = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static UUID serviceUuid = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static UUID writeCharUuid = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Descriptor written with ENABLE_NOTIFICATION_VALUE so the device starts sending tx
     * notifications.
     */
    private static UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Current GATT handle, replaced or cleared by connect and used by the callback to start
     * discovery; null until the first connect.
     */
    BluetoothGatt gatt;
    /**
     * Written by connect (connecting) and by the callback (connected, disconnected); connect
     * proceeds only from disconnected, and writes go out only from connected.
     */
    int connectionState = BluetoothProfile.STATE_DISCONNECTED; // default is disconnected
    /**
     * Target for automatic reconnects from both writeBytes and the callback; set from the
     * FS_CONNECT intent.
     */
    String deviceAddress = null;
    /**
     * Set by disconnect() to suppress the callback's auto-reconnect; cleared again by each connect
     * attempt made from the disconnected state.
     */
    boolean userDisconnected = false;

    /**
     * One callback instance is reused for every connectGatt call, so all connections report into
     * this service.
     */
    private final BluetoothGattCallback gattCallback = new FoodSnifferGattCallback(this);

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Address given to the last connectGatt call; connect uses it to tell a repeat of the same
     * device from a new one.
     */
    private String lastAddress;

    public FoodSnifferIntentService() {
        super("FoodSnifferIntentService");
        LogUtils.log("Service started");
    }

    /**
     * Sends a one-byte command; any reply comes back later through onCharacteristicChanged, not
     * through this return value.
     */
    private boolean writeCommand(final byte cmd){
        return this.writeBytes(new byte[]{cmd});
    }

    private boolean writeBytes(final byte[] bytes) {
        // Stays false unless the stack accepted the write; a missing service or write
        // characteristic broadcasts DEVICE_NOT_SUPPORTED_UART and returns false.
        boolean writeSuccess = false;

        if (isConnected()) {
            try {
                if(gatt == null)
                    throw new Exception("Bluetooth disconnected");

                BluetoothGattService restService = gatt.getService(serviceUuid);
                if (restService == null) { //validate connected device
                    broadcast("DEVICE_NOT_SUPPORTED_UART");
                }
                else {
                    BluetoothGattCharacteristic writeChar = restService.getCharacteristic(writeCharUuid);
                    if (writeChar == null) { //validate connected device
                        broadcast("DEVICE_NOT_SUPPORTED_UART");
                    } else {
                        writeChar.setValue(bytes);
                        writeSuccess = gatt.writeCharacteristic(writeChar);
                    }
                }

            } catch (Exception e){
                LogUtils.log("ERROR: " + e.getMessage());
                e.printStackTrace();
            }

        } else {

            //try reconnect
            if(deviceAddress != null){
                // When not connected, the bytes are neither sent nor kept: a reconnect starts if
                // an address is stored and false is returned, so the command has to be sent again
                // after FS_CONNECTED arrives.
                LogUtils.log("Try reconnect with mac " + deviceAddress);
                connect(deviceAddress);
            }

            LogUtils.log("NOT CONNECTED: current mac address = " + deviceAddress);
        }

        return writeSuccess;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder wrapping this same instance.
        return new FoodSnifferBinder(this);
    }

    /**
     * Started intents are ignored; bound clients call handleCommand directly.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    /**
     * Returns true when a connection is already up or was started, after tearing down a stale
     * handle; false when state is not disconnected or adapter or address is null.
     */
    final boolean connect(String address) {

        boolean success = false;

        // Only a disconnected state may start a new attempt, so a repeated FS_CONNECT while a
        // connection is pending or up returns false.
        if (this.connectionState != BluetoothProfile.STATE_DISCONNECTED) {
            LogUtils.log("Current State not disconnected, but " + this.connectionState);
        } else {
            LogUtils.log("AAA connection state" + this.connectionState);
            // A new attempt re-enables the callback's auto-reconnect after a user disconnect.
            this.userDisconnected = false;
            if (bluetoothAdapter == null || address == null) {
                LogUtils.log("ADDRESS OR ADAPTER IS NULL");
            } else {
                if (isConnected()) {
                    LogUtils.log("IS CONNECTED NOW - SKIP");
                    success = true;
                } else {
                    // An ongoing scan is cancelled first, since it competes with connection setup.
                    if (bluetoothAdapter.isDiscovering()) {
                        LogUtils.log("ADAPTER DISCOVERING - CANCELING");
                        bluetoothAdapter.cancelDiscovery();
                    }

                    // Reusing the same address with a live handle closes it, then opens a fresh one.
                    if (this.lastAddress != null && address.equals(this.lastAddress) && this.gatt != null) {
                        LogUtils.log("Disconnect GATT");
                        this.gatt.disconnect();
                        this.gatt.close();
                        this.gatt = null;
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // After the pause, the recursive call finds gatt null and the state still
                        // disconnected, so it takes the resolve branch and opens a new handle; its
                        // result becomes this call's result.
                        success = connect(address);
                    } else {
                        LogUtils.log("RESOLVE DEVICE");
                        // getRemoteDevice throws IllegalArgumentException for a malformed address
                        // string.
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                        // A handle to another device is released before the new one is opened.
                        if (this.gatt != null) {
                            this.gatt.close();
                        }
                        // Set before connecting, so a connected report from the GATT thread is
                        // not overwritten.
                        this.connectionState = BluetoothProfile.STATE_CONNECTING;
                        // Below API 23 the transport cannot be chosen; from 23 on, LE transport is
                        // requested explicitly.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            // autoConnect is false, so this is a direct connection attempt.
                            this.gatt = device.connectGatt(this, false, gattCallback);
                        } else {
                            this.gatt = device.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                        }
                        this.lastAddress = address;
                        // true only means the attempt started; the outcome arrives later in
                        // onConnectionStateChange.
                        success = true;
                    }
                }
            }
        }
        return success;
    }

    public final void handleCommand(Intent intent) {
        LogUtils.log("FoodSnifferIntentService.onHandleIntent() " + intent.getAction());
        switch (intent.getAction()) {
            case "FS_GET_HARDWARE":
                writeCommand((byte)0x49);
                break;
            case "FS_CONNECT":
                // The adapter is fetched on each FS_CONNECT; before the first one there is no
                // adapter, and connect returns false without it.
                if (bluetoothManager == null) {
                    bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                }

                if (bluetoothManager != null) {
                    bluetoothAdapter = bluetoothManager.getAdapter();
                }

                // FS_REQUEST_PARAM holds the device address here and the command text for
                // FS_GET_R_VALUE.
                this.deviceAddress = intent.getStringExtra("FS_REQUEST_PARAM");

                connect(this.deviceAddress);
                break;

            case "FS_DISCONNECT":

                // This only starts the disconnect; FS_DISCONNECTED is broadcast when the callback
                // reports it.
                if (bluetoothAdapter != null && gatt != null) {
                    gatt.disconnect();
                }
                break;

            case "FS_GET_DEVICE_MAC":
                writeCommand((byte)0x4D);
                break;

            case "FS_GET_BATTERY_LEVEL":
                writeCommand((byte)0x56);
                break;

            case "FS_GET_FIRMWARE":
                writeCommand((byte)0x69);
                break;

            case "FS_GET_R_VALUE":
                String r_value = intent.getStringExtra("FS_REQUEST_PARAM");
                // The string's bytes, in the platform default charset, are sent as they are rather
                // than as a one-byte command.
                writeBytes(r_value.getBytes());
                break;

            default:
                break;
        }
    }

    /**
     * Status-only broadcast: FS_RESPONSE carries a token such as FS_CONNECTED or
     * DEVICE_NOT_SUPPORTED_UART, with no value extra.
     */
    public final void broadcast(String resp) {
        Intent intent = new Intent();
        intent.setAction("com.elberex.peres.services.FoodSnifferIntentService");
        intent.putExtra("FS_RESPONSE", resp);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        sendBroadcast(intent);
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public final void disconnect(boolean updateUi) {
        // Set before the null check, so even without a handle no auto-reconnect happens until
        // connect runs again.
        userDisconnected = true;
        if (bluetoothAdapter == null || gatt == null) {
            return;
        }
        gatt.disconnect();
    }

    public final boolean isConnected(){
        // Reflects the last state written by connect or the callback, not a live query of the
        // stack.
        return this.connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    public final void enableNotifications() {

        // Needs gatt set and discovery finished; it is called from onServicesDiscovered.
        BluetoothGattService restService = gatt.getService(serviceUuid);
        if (restService == null) { //validate connected device
            broadcast("DEVICE_NOT_SUPPORTED_UART");
        }
        else {
            BluetoothGattCharacteristic txChar = restService.getCharacteristic(txCharUuid);

            if (txChar == null) { //validate connected device
                broadcast("DEVICE_NOT_SUPPORTED_UART");
            }
            else {
                // The local enable only routes notifications to the callback; the descriptor write
                // below asks the device to send them.
                gatt.setCharacteristicNotification(txChar, true);
                BluetoothGattDescriptor txDescriptor = txChar.getDescriptor(clientConfigUuid);
                txDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(txDescriptor);
            }
        }
    }
}
