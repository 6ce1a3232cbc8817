/*
 * A session events strategy whose every method does nothing: writes, sends, deletes, roll-over
 * scheduling and settings are all ignored.
 */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.services.settings.AnalyticsSettingsData;

import java.io.IOException;

final class NoOpFileRollOverManager implements SessionEventsStrategy
{
    @Override
    public final void scheduleTimeBasedRollOverIfNeeded() {
    }
    
    @Override
    public final void cancelTimeBasedFileRollOver() {
    }
    
    @Override
    public final boolean rollFileOver() throws IOException {
        // Always reports that no file was rolled over, so a caller like ProcessEventRunnable sees
        // no effect.
        return false;
    }
    
    @Override
    public final void writeEvent(final SessionEventBuilder sessionEventBuilder) {
    }
    
    @Override
    public final void deleteAllEvents() {
    }
    
    @Override
    public final void sendAllEvents() {
    }
    
    @Override
    public final void setAnalyticsSettings(final AnalyticsSettingsData analyticsSettingsData, final String endpoint) {
    }
}
