// Stand-in for Fabric's IdManager: the app, install and device identifiers this device has, with
// no advertising service (so no advertising id or token).
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * Identifiers that go with analytics events.
 */
public class IdManager {
    /**
     * The kinds of device identifier.
     */
    public enum DeviceIdentifierType {
        ANDROID_ID, ANDROID_ADVERTISING_ID, FONT_TOKEN
    }

    private final Context context;

    public IdManager(Context context) {
        this.context = context;
    }

    public String getAppIdentifier() {
        return context.getPackageName();
    }

    /**
     * A random id made on first use and kept in the preferences "id_manager".
     */
    public synchronized String getAppInstallIdentifier() {
        SharedPreferences preferences = context.getSharedPreferences("id_manager", Context.MODE_PRIVATE);
        String id = preferences.getString("install_uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("install_uuid", id).commit();
        }
        return id;
    }

    /**
     * The identifiers the device has; a kind it lacks is not in the map.
     */
    public Map<DeviceIdentifierType, String> getDeviceIdentifiers() {
        Map<DeviceIdentifierType, String> identifiers = new EnumMap<>(DeviceIdentifierType.class);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            identifiers.put(DeviceIdentifierType.ANDROID_ID, androidId);
        }
        return identifiers;
    }

    /**
     * Unknown (null) without an advertising service.
     */
    public Boolean isLimitAdTrackingEnabled() {
        return null;
    }

    public String getOsVersionString() {
        return Build.VERSION.RELEASE;
    }

    public String getModelName() {
        return Build.MANUFACTURER + "/" + Build.MODEL;
    }
}
