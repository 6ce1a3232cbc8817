/*
 * Writes one event through whatever strategy the handler holds when the task runs, optionally
 * rolling the events file over straight afterwards.
 */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;

final class ProcessEventRunnable implements Runnable
{
    private AnswersEventsHandler handler;
    private SessionEventBuilder event;
    private boolean rollOverAfter;
    
    ProcessEventRunnable(final AnswersEventsHandler handler, final SessionEventBuilder event, final boolean rollOverAfter) {
        super();
        this.handler = handler;
        this.event = event;
        this.rollOverAfter = rollOverAfter;
    }
    
    @Override
    public final void run() {
        try {
            this.handler.filesManager.writeEvent(this.event);
            if (this.rollOverAfter) {
                this.handler.filesManager.rollFileOver();
            }
        }
        catch (Exception e) {
            // Failures are logged and not rethrown; a failed write skips the roll-over.
            Fabric.getLogger().e("Answers", "Failed to process event", e);
        }
    }
}
