package com.elberex.lib.utils;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;

/**
 * Listens to location fixes from every provider it is registered with and keeps the newest one,
 * so an analysis request can carry where the sample was taken.
 */
public final class LocationTracker implements LocationListener, GpsStatus.Listener {
    /** Written on the main thread, read by the analysis task's worker thread. */
    private volatile Location lastLocation;

    /**
     * The newest fix received, or null before the first one.
     */
    public Location getLastLocation() {
        return this.lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix replaces the last one whatever its provider or accuracy, so the latest arrival
        // wins.
        this.lastLocation = location;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        // Only logs; status events leave the kept location unchanged.
        LogUtils.log("GPS status changed: " + event);
    }
}
