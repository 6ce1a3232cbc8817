/*
 * Asks the handler's current strategy to send all stored events, logging any exception instead of
 * letting it escape the task.
 */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;

final class SendEventsRunnable implements Runnable
{
    private AnswersEventsHandler handler;
    
    SendEventsRunnable(final AnswersEventsHandler handler) {
        super();
        this.handler = handler;
    }
    
    @Override
    public final void run() {
        try {
            this.handler.filesManager.sendAllEvents();
        }
        catch (Exception e) {
            Fabric.getLogger().e("Answers", "Failed to send events files", e);
        }
    }
}
