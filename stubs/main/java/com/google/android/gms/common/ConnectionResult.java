// Stand-in for Google Play services' ConnectionResult: why a GoogleApiClient did not connect.
package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * The outcome of a failed connection.
 */
public final class ConnectionResult {
    /**
     * No account is signed in.
     */
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    /**
     * @return true when starting getResolution() may fix the failure.
     */
    public boolean hasResolution() {
        return resolution != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + ", resolution=" + resolution + "}";
    }
}
