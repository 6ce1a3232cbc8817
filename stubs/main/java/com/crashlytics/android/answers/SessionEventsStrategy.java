// Stand-in for the Answers session events strategy: what the installed strategy does with events
// and files.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.services.settings.AnalyticsSettingsData;

import java.io.IOException;

/**
 * Writes, rolls over, sends and deletes events files.
 */
interface SessionEventsStrategy {
    void scheduleTimeBasedRollOverIfNeeded();

    void cancelTimeBasedFileRollOver();

    /**
     * True when a working file was rolled over.
     */
    boolean rollFileOver() throws IOException;

    void writeEvent(SessionEventBuilder event) throws IOException;

    void deleteAllEvents();

    void sendAllEvents();

    void setAnalyticsSettings(AnalyticsSettingsData settings, String endpoint);
}
