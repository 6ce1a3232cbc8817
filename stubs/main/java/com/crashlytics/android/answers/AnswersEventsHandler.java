// Stand-in for the Answers events handler: holds what the enable, process and send steps read and
// runs them on its executor.
package com.crashlytics.android.answers;

import android.content.Context;

import io.fabric.sdk.android.Kit;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Runs the event steps one after another on the executor; events are dropped until enabling
 * installs a real strategy.
 */
class AnswersEventsHandler implements SessionAnalyticsFilesManager.RollOverListener {
    final Kit kit;
    final Context context;
    final AnswersFilesManagerProvider filesManagerProvider;
    final SessionMetadataCollector metadataCollector;
    final SessionEventsSender eventSender;
    final ScheduledExecutorService executor;
    SessionEventsStrategy filesManager = new NoOpFileRollOverManager();

    AnswersEventsHandler(Kit kit, Context context, AnswersFilesManagerProvider filesManagerProvider,
            SessionMetadataCollector metadataCollector, SessionEventsSender eventSender, ScheduledExecutorService executor) {
        this.kit = kit;
        this.context = context;
        this.filesManagerProvider = filesManagerProvider;
        this.metadataCollector = metadataCollector;
        this.eventSender = eventSender;
        this.executor = executor;
    }

    void enable() {
        executor.submit(new EnableEventsRunnable(this));
    }

    void processEvent(SessionEventBuilder event, boolean rollOverAfter) {
        executor.submit(new ProcessEventRunnable(this, event, rollOverAfter));
    }

    void sendEvents() {
        executor.submit(new SendEventsRunnable(this));
    }

    /**
     * A finished file is sent at once.
     */
    @Override
    public void onRollOver(String rolledOverFile) {
        sendEvents();
    }
}
