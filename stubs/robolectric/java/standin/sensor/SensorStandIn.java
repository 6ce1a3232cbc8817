// Stand-in for the PERES sensor: a Bluetooth LE device that advertises as PERES and answers the
// app's UART commands, played on Robolectric's Bluetooth shadows.
package standin.sensor;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Random;
import java.util.UUID;

/**
 * One sensor at a fixed address. Each write to its UART write characteristic is answered with one
 * notification {@code [command, length, payload]} once the client has turned notifications on:
 * single opcode bytes 0x49 (hardware id), 0x4D (MAC, least significant byte first), 0x56 (battery
 * millivolts, little-endian) and 0x69 (firmware text); anything else is a reading request, answered
 * with 0x52 and the next R value as a little-endian float. Like the platform's stack, it reports
 * connection changes, discovery, writes and notifications later on the main looper, never inside
 * the call that caused them.
 */
public final class SensorStandIn {
    private static final UUID UART_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID WRITE_CHAR = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID NOTIFY_CHAR = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String address;
    private final Deque<Double> readings = new ArrayDeque<>();
    private final Random noise = new Random(42);
    private byte[] hardwareId = {0x2A, 0x17, 0x05, 0x01};
    private int batteryMillivolts = 4000;
    private String firmware = "1.0.3";
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private Handler stack;
    private volatile Link link;

    /** @param address upper-case MAC, e.g. "C4:7F:51:0A:3B:6E" */
    public SensorStandIn(String address) {
        this.address = address;
    }

    /**
     * Switches Bluetooth on, declares the LE feature and registers this sensor with the adapter, so
     * connectGatt on the device getRemoteDevice(address) returns reaches it.
     */
    public SensorStandIn install(Context context) {
        adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Every report here runs on the main looper; on a device, GATT callbacks arrive on a
        // binder thread unless connectGatt is given a Handler.
        stack = new Handler(Looper.getMainLooper());
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName("PERES");
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        return this;
    }

    /**
     * Starts advertising: LE scans running now get a result for this sensor, and scans started
     * later get one at once. Does nothing while Bluetooth is off.
     */
    public void advertise() {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        // There is no scan record and the RSSI is fixed at -60, so getScanRecord() gives null
        // here, unlike on a device, where it holds the advertised data.
        ScanResult result = new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner shadow = shadowOf(scanner);
        shadow.addScanResult(result);
        for (ScanCallback callback : shadow.getScanCallbacks()) {
            stack.post(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
        }
    }

    /** R values for the next reading requests, in order; after them it reads about 300 again. */
    public synchronized void setReadings(double... values) {
        readings.clear();
        for (double value : values) {
            readings.add(value);
        }
    }

    public synchronized void setBatteryMillivolts(int millivolts) {
        batteryMillivolts = millivolts;
    }

    public synchronized void setFirmware(String text) {
        firmware = text;
    }

    public synchronized void setHardwareId(byte... id) {
        hardwareId = id.clone();
    }

    /** Loses the current link as if the sensor went out of range; the client is told later. */
    public void drop() {
        Link current = link;
        if (current != null) {
            shadowOf(current.gatt).notifyDisconnection(address);
        }
    }

    /** A new client handle: offer the UART service on it and bring the link up. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        Link next = new Link(gatt, shadow.getGattCallback());
        shadow.setGattCallback(next);
        shadow.addDiscoverableService(next.service);
        shadow.allowCharacteristicNotification(next.notifyChar);
        link = next;
        shadow.notifyConnection(address);
    }

    private synchronized byte[] answer(byte[] request) {
        if (request.length == 1) {
            switch (request[0]) {
                case 0x49:
                    return packet(0x49, hardwareId);
                case 0x4D:
                    String[] parts = address.split(":");
                    byte[] mac = new byte[parts.length];
                    for (int i = 0; i < parts.length; i++) {
                        mac[parts.length - 1 - i] = (byte) Integer.parseInt(parts[i], 16);
                    }
                    return packet(0x4D, mac);
                case 0x56:
                    return packet(0x56, new byte[]{(byte) batteryMillivolts, (byte) (batteryMillivolts >> 8)});
                case 0x69:
                    return packet(0x69, firmware.getBytes(StandardCharsets.US_ASCII));
                default:
                    break;
            }
        }
        double r = readings.isEmpty() ? 300 + (noise.nextDouble() - 0.5) * 0.4 : readings.poll();
        return packet(0x52, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat((float) r).array());
    }

    private static byte[] packet(int command, byte[] payload) {
        byte[] packet = new byte[payload.length + 2];
        packet[0] = (byte) command;
        packet[1] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 2, payload.length);
        return packet;
    }

    /**
     * The sensor's side of one connection. The shadow reports the client's operations here as they
     * happen; each is passed on to the app's callback through the main looper.
     */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback client;
        final BluetoothGattService service = new BluetoothGattService(UART_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic notifyChar = new BluetoothGattCharacteristic(NOTIFY_CHAR,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        volatile boolean notifying;

        Link(BluetoothGatt gatt, BluetoothGattCallback client) {
            this.gatt = gatt;
            this.client = client;
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE_CHAR,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
            notifyChar.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notifyChar);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            stack.post(() -> client.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            stack.post(() -> client.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (CLIENT_CONFIG.equals(descriptor.getUuid())) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            stack.post(() -> client.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] request = characteristic.getValue();
            stack.post(() -> client.onCharacteristicWrite(g, characteristic, status));
            if (notifying && shadowOf(g).isConnected() && WRITE_CHAR.equals(characteristic.getUuid())) {
                byte[] reply = answer(request);
                stack.post(() -> {
                    notifyChar.setValue(reply);
                    client.onCharacteristicChanged(g, notifyChar, reply);
                });
            }
        }
    }
}
