/*
 * Replaces the events handler's strategy with a disk-backed one. It collects session metadata,
 * then builds GZIP queue file storage in the file store's directory. It wraps that storage in a
 * SessionAnalyticsFilesManager that reports roll-overs to the handler, and stores a new
 * EnabledSessionEventsStrategy in the handler's filesManager field. Any exception, including the
 * main-thread check, is logged and leaves the handler's previous strategy in place.
 */
package com.crashlytics.android.answers;

import android.os.Looper;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.common.SystemCurrentTimeProvider;
import io.fabric.sdk.android.services.events.GZIPQueueFileEventStorage;

import java.io.File;

final class EnableEventsRunnable implements Runnable
{
    private AnswersEventsHandler handler;
    
    EnableEventsRunnable(final AnswersEventsHandler handler) {
        super();
        this.handler = handler;
    }
    
    @Override
    public final void run() {
        try {
            // Metadata is collected before the thread check, so that work is already done when the
            // check then throws.
            final SessionEventMetadata metadata = this.handler.metadataCollector.createMetadata();
            final AnswersFilesManagerProvider filesManagerProvider = this.handler.filesManagerProvider;
            // the files manager touches the disk, so it must not be built on the UI thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("AnswersFilesManagerProvider cannot be called on the main thread");
            }
            final SessionEventTransform transform = new SessionEventTransform();
            final SystemCurrentTimeProvider timeProvider = new SystemCurrentTimeProvider();
            final File filesDir = filesManagerProvider.fileStore.getFilesDir();
            final GZIPQueueFileEventStorage storage = new GZIPQueueFileEventStorage(filesManagerProvider.context, filesDir, "session_analytics.tap", "session_analytics_to_send");
            final SessionAnalyticsFilesManager sessionFilesManager = new SessionAnalyticsFilesManager(filesManagerProvider.context, transform, timeProvider, storage);
            // The roll-over listener is registered before the strategy is published, so the
            // handler hears of every roll-over the new manager performs.
            sessionFilesManager.registerRollOverListener(this.handler);
            this.handler.filesManager = new EnabledSessionEventsStrategy(this.handler.kit, this.handler.context, this.handler.executor, sessionFilesManager, this.handler.eventSender, metadata);
        }
        catch (Exception e) {
            Fabric.getLogger().e("Answers", "Failed to enable events", e);
        }
    }
}
