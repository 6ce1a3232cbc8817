/*
 * Runs FoodSnifferIntentService under Robolectric with a SensorStandIn installed at ADDRESS, and
 * checks which status broadcasts each command produces. send builds a command intent, passes it
 * straight to handleCommand and collects the result. broadcasts runs the main looper so queued
 * work fires, then turns each broadcast into a STATUS or STATUS=value string.
 */
package com.elberex.peres.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import standin.sensor.SensorStandIn;

/**
 * The service links to the sensor, turns its replies into broadcasts and reconnects
 * after a drop.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {
    private static final String ADDRESS = "C4:7F:51:0A:3B:6E";

    private SensorStandIn sensor;
    private FoodSnifferIntentService service;

    @Before
    public void setUp() {
        sensor = new SensorStandIn(ADDRESS).install(RuntimeEnvironment.getApplication());
        service = Robolectric.setupService(FoodSnifferIntentService.class);
    }

    /** Sends one command and returns the broadcasts it caused. */
    private List<String> send(String action, String param) {
        Intent command = new Intent(action);
        if (param != null) {
            // The parameter extra is added only when given, so commands without one carry no
            // FS_REQUEST_PARAM at all.
            command.putExtra("FS_REQUEST_PARAM", param);
        }
        service.handleCommand(command);
        return broadcasts();
    }

    /** Runs what is due and returns the broadcasts since the last call, as "STATUS[=value]". */
    private List<String> broadcasts() {
        // Idles the main looper so work queued by the command runs before the broadcasts are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<String> seen = new ArrayList<>();
        for (Intent intent : app.getBroadcastIntents()) {
            assertEquals("com.elberex.peres.services.FoodSnifferIntentService", intent.getAction());
            String status = intent.getStringExtra("FS_RESPONSE");
            // The status string is also the key of the extra that holds its value; a status with
            // no such extra is listed bare.
            String value = intent.getStringExtra(status);
            seen.add(value == null ? status : status + "=" + value);
        }
        // Cleared so the next call sees only broadcasts caused after it.
        app.clearBroadcastIntents();
        return seen;
    }

    @Test
    public void connectsAndBroadcastsEachParsedReply() {
        sensor.setBatteryMillivolts(4000);
        sensor.setFirmware("2.1.0");
        sensor.setHardwareId((byte) 0x10, (byte) 0x20, (byte) 0xA3);
        sensor.setReadings(312.5);

        // Connecting yields two broadcasts in order: connected, then service discovered.
        assertEquals(List.of("FS_CONNECTED", "FS_SERVICE_DISCOVERED"), send("FS_CONNECT", ADDRESS));
        assertTrue(service.isConnected());
        // 4000 millivolts is expected to report as 80 percent.
        assertEquals(List.of("FS_BATTERY_LEVEL=80"), send("FS_GET_BATTERY_LEVEL", null));
        assertEquals(List.of("FS_FIRMWARE_VERSION=2.1.0"), send("FS_GET_FIRMWARE", null));
        assertEquals(List.of("FS_DEVICE_MAC=" + ADDRESS), send("FS_GET_DEVICE_MAC", null));
        // Bytes print last first.
        assertEquals(List.of("FS_HW_ID=A3:20:10"), send("FS_GET_HARDWARE", null));
        assertEquals(List.of("FS_R_VALUE=312.5"), send("FS_GET_R_VALUE", "R"));
    }

    @Test
    public void batteryLevelIsClampedToPercent() {
        send("FS_CONNECT", ADDRESS);

        sensor.setBatteryMillivolts(4300);
        // Voltages past either end are clamped to 100 and 0 rather than reported outside the
        // percent range.
        assertEquals(List.of("FS_BATTERY_LEVEL=100"), send("FS_GET_BATTERY_LEVEL", null));
        sensor.setBatteryMillivolts(3300);
        assertEquals(List.of("FS_BATTERY_LEVEL=0"), send("FS_GET_BATTERY_LEVEL", null));
    }

    @Test
    public void dropBroadcastsDisconnectedAndReconnects() {
        send("FS_CONNECT", ADDRESS);

        // The callback's own retry closes the stale handle and opens a fresh one.
        sensor.drop();
        // No command is sent: the drop alone, once the looper runs, yields the disconnect followed
        // by a full reconnect.
        assertEquals(List.of("FS_DISCONNECTED", "FS_CONNECTED", "FS_SERVICE_DISCOVERED"), broadcasts());
        assertTrue(service.isConnected());
        // The new connection answers commands; with no battery set in this test, the level is
        // expected to be 80.
        assertEquals(List.of("FS_BATTERY_LEVEL=80"), send("FS_GET_BATTERY_LEVEL", null));
    }
}
