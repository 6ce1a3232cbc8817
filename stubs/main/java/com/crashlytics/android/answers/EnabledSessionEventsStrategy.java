// Stand-in for the Answers enabled events strategy: writes events with the session metadata,
// rolls the working file over and sends the finished files with back-off.
package com.crashlytics.android.answers;

import android.content.Context;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.services.events.FilesSender;
import io.fabric.sdk.android.services.settings.AnalyticsSettingsData;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The strategy once events are enabled; runs on the handler's executor.
 */
class EnabledSessionEventsStrategy implements SessionEventsStrategy {
    private final ScheduledExecutorService executor;
    private final SessionAnalyticsFilesManager filesManager;
    private final FilesSender filesSender;
    private final SessionEventMetadata metadata;
    private int rollOverIntervalSeconds;
    private ScheduledFuture<?> rollOverFuture;

    EnabledSessionEventsStrategy(Kit kit, Context context, ScheduledExecutorService executor,
            SessionAnalyticsFilesManager filesManager, SessionEventsSender eventSender, SessionEventMetadata metadata) {
        this.executor = executor;
        this.filesManager = filesManager;
        // This stub can send before any settings arrive; Answers sends nothing until settings give
        // the endpoint.
        this.filesSender = RetryingFilesSender.create(eventSender);
        this.metadata = metadata;
    }

    /**
     * Rolls the working file over once the settings' interval has passed, if settings gave one.
     */
    @Override
    public void scheduleTimeBasedRollOverIfNeeded() {
        if (rollOverIntervalSeconds > 0 && rollOverFuture == null) {
            rollOverFuture = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    rollOverFuture = null;
                    try {
                        rollFileOver();
                    } catch (IOException e) {
                        Fabric.getLogger().e("Answers", "Failed to roll over events file", e);
                    }
                }
            }, rollOverIntervalSeconds, TimeUnit.SECONDS);
        }
    }

    @Override
    public void cancelTimeBasedFileRollOver() {
        if (rollOverFuture != null) {
            rollOverFuture.cancel(false);
            rollOverFuture = null;
        }
    }

    @Override
    public boolean rollFileOver() throws IOException {
        return filesManager.rollFileOver();
    }

    @Override
    public void writeEvent(SessionEventBuilder event) throws IOException {
        filesManager.writeEvent(metadata, event);
        scheduleTimeBasedRollOverIfNeeded();
    }

    @Override
    public void deleteAllEvents() {
        filesManager.deleteAllEventsFiles();
    }

    /**
     * The finished files are deleted once the sender took them.
     */
    @Override
    public void sendAllEvents() {
        List<File> files = filesManager.getBatchOfFilesToSend();
        if (!files.isEmpty() && filesSender.send(files)) {
            filesManager.deleteSentFiles(files);
        }
    }

    @Override
    public void setAnalyticsSettings(AnalyticsSettingsData settings, String endpoint) {
        // Only the interval is read here; Answers also takes the endpoint and sender from the
        // settings.
        rollOverIntervalSeconds = settings.rollOverIntervalSeconds;
    }
}
