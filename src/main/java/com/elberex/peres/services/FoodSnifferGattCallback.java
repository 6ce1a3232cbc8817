/*
 * Receives GATT events for the service's single connection and turns them into broadcasts that
 * carry the service's action and category. A connected report starts service discovery. A
 * successful discovery triggers enableNotifications on the service. After that, each notification
 * on the tx characteristic is checked against its header, decoded by a Response type chosen by the
 * command byte, and broadcast as a key and value. The callback reads and writes the service's
 * package-private connection state, address and user-disconnect flag. On an unrequested disconnect
 * it waits one second and reconnects through the service.
 */
package com.elberex.peres.services;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.elberex.lib.utils.LogUtils;
import com.elberex.peres.services.response.BatteryLevelResponse;
import com.elberex.peres.services.response.DeviceMacResponse;
import com.elberex.peres.services.response.FirmwareVersionResponse;
import com.elberex.peres.services.response.HardwareIdResponse;
import com.elberex.peres.services.response.RValueResponse;
import com.elberex.peres.services.response.Response;

final class FoodSnifferGattCallback extends BluetoothGattCallback {

    /**
     * Only assigned in the constructor; it is both the state holder and the broadcaster for every
     * event.
     */
    private FoodSnifferIntentService service;

    FoodSnifferGattCallback(FoodSnifferIntentService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            service.connectionState = BluetoothProfile.STATE_CONNECTED;
            service.broadcast("FS_CONNECTED");
            // Discovery has to finish before enableNotifications or writeBytes can find the
            // service; its result arrives in onServicesDiscovered.
            service.gatt.discoverServices();
            LogUtils.log("CONNECTED!");
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtils.log("DISCONNECTED!");
            // The state has to be back at disconnected before connect runs, because connect does
            // nothing from any other state.
            service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            service.broadcast("FS_DISCONNECTED");
            // Reconnect only when a target address is stored and the drop was not requested
            // through disconnect(), which sets userDisconnected; connect clears that flag again.
            if (service.deviceAddress != null && !service.deviceAddress.isEmpty() && !service.userDisconnected){
                LogUtils.log("TRY RECONNECT!");
                try {
                    // The one-second pause blocks this callback's thread before the retry; an
                    // interrupt is only printed and the retry still happens.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // When this matches the last connected address and the old handle is still held,
                // connect closes that handle, waits two more seconds and opens a fresh one.
                service.connect(service.deviceAddress);
            }
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A failed discovery sends nothing and leaves notifications off.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcast("FS_SERVICE_DISCOVERED");
            service.enableNotifications();
        }
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic,int status) {
        LogUtils.log("onCharacteristicRead");
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Intent intent = new Intent();
            intent.setAction("com.elberex.peres.services.FoodSnifferIntentService");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Reads of any characteristic broadcast this generic marker; only a tx characteristic
            // read also carries its raw bytes under FS_RESPONSE_DATA.
            intent.putExtra("FS_RESPONSE", "FS_RESPONSE");
            if (FoodSnifferIntentService.txCharUuid.equals(characteristic.getUuid())) {
                intent.putExtra("FS_RESPONSE_DATA", characteristic.getValue());
            }
            service.sendBroadcast(intent);
        }
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        LogUtils.log("onCharacteristicChanged");
        // Notifications from other characteristics are ignored.
        if (FoodSnifferIntentService.txCharUuid.equals(characteristic.getUuid())) {
            Response response;
            // Packet layout: command byte, payload length, payload
            byte[] receivedData = characteristic.getValue();
            // Fewer than two bytes cannot hold the command and length header.
            if (receivedData == null || receivedData.length < 2) {
                LogUtils.log("onCharacteristicChanged: packet too short");
                return;
            }
            byte command = receivedData[0];
            byte length = receivedData[1];

            // length is a signed byte, so a header value above 127 reads as negative and is
            // rejected, as is a length longer than the bytes after the header; e.g. {0x56, 0x03,
            // 0xD8, 0x0E} claims 3 payload bytes but has 2 and is dropped, while extra trailing
            // bytes beyond length are ignored.
            if (length < 0 || length > receivedData.length - 2) {
                LogUtils.log("onCharacteristicChanged: invalid payload length " + length);
                return;
            }

            // Copying only the payload lets every Response read it from index 0.
            byte[] value = new byte[length];
            System.arraycopy(receivedData, 2, value, 0, length);

            // Example: {0x56, 0x02, 0xD8, 0x0E} gives command 0x56, length 2 and payload {0xD8,
            // 0x0E}, which goes to BatteryLevelResponse.
            switch (command) {
                case 0x49:
                    response = new HardwareIdResponse(value); // Hardware id
                    break;
                // Both 0x72 and 0x52 are decoded as R values.
                case 0x72:
                case 0x52: // Value R
                    response = new RValueResponse(value); // Value R
                    break;
                case 0x56:
                    response = new BatteryLevelResponse(value); // Battery
                    break;
                case 0x4D:
                    response = new DeviceMacResponse(value); // Mac address
                    break;
                case 0x69:
                    response = new FirmwareVersionResponse(value); // Firmware version
                    break;
                default:
                    response = null;
            }

            // Unrecognized commands are logged and produce no broadcast.
            if (response == null) {
                LogUtils.log("onCharacteristicChanged: unknown command " + command);
                return;
            }

            LogUtils.log("broadcastUpdate: " + (response.getKey() != null ? response.getKey() : "-") + ", value: " + response.getValue());

            Intent intent = new Intent();
            intent.setAction("com.elberex.peres.services.FoodSnifferIntentService");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Receivers read FS_RESPONSE to learn the key, then fetch the string stored under that
            // same key, e.g. FS_BATTERY_LEVEL mapped to "41".
            intent.putExtra("FS_RESPONSE", response.getKey());
            intent.putExtra(response.getKey(), response.getValue());
            service.sendBroadcast(intent);
        }
    }
}
