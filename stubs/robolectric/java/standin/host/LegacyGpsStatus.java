// Stand-in for the device's GPS status listener registration: a device still takes and removes a
// GpsStatus.Listener from an app targeting SDK 30 or lower, which Robolectric refuses above SDK 30.
package standin.host;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Registered for every run in robolectric.properties; apps targeting SDK 31 or later are still
 * refused, as on a device.
 */
@Implements(LocationManager.class)
public class LegacyGpsStatus extends ShadowLocationManager {
    /**
     * Listeners are only stored and never called, unlike on a device, where they receive GPS
     * status events.
     */
    private final Set<GpsStatus.Listener> listeners = new HashSet<>();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 30) {
            return super.addGpsStatusListener(listener);
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 30) {
            super.removeGpsStatusListener(listener);
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
