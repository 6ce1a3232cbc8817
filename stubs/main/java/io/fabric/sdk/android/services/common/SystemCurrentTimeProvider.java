// Stand-in for Fabric's time provider: the system clock.
package io.fabric.sdk.android.services.common;

/**
 * The wall-clock time.
 */
public class SystemCurrentTimeProvider {
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
