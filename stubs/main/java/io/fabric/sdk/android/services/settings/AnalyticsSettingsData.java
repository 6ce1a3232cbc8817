// Stand-in for Fabric's analytics settings: only the roll-over interval.
package io.fabric.sdk.android.services.settings;

/**
 * Settings for analytics events.
 */
public class AnalyticsSettingsData {
    /**
     * Seconds after a written event until the working file is rolled over; 0 or less: never.
     */
    public final int rollOverIntervalSeconds;

    public AnalyticsSettingsData(int rollOverIntervalSeconds) {
        this.rollOverIntervalSeconds = rollOverIntervalSeconds;
    }
}
