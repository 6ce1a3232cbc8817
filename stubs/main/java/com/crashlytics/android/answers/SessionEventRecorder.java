// Stand-in for the Answers session event recorder: turns a lifecycle step into an event for the
// events handler.
package com.crashlytics.android.answers;

import android.app.Activity;

import io.fabric.sdk.android.Fabric;

/**
 * Records lifecycle steps as events.
 */
class SessionEventRecorder {
    private final AnswersEventsHandler handler;

    SessionEventRecorder(AnswersEventsHandler handler) {
        this.handler = handler;
    }

    /**
     * A stop closes the batch: the working file is rolled over after its event, so it can be sent.
     */
    void onLifecycle(Activity activity, SessionEvent.Type type) {
        Fabric.getLogger().d("Answers", "Logged lifecycle event " + type + " of " + activity.getClass().getName(), null);
        handler.processEvent(new SessionEventBuilder(type), type == SessionEvent.Type.STOP);
    }
}
