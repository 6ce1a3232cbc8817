/*
 * Turns activity start, resume, pause and stop callbacks into typed session events for the
 * recorder, and drives the background timer. A pause asks the timer to schedule its delayed check,
 * and a resume clears the timer's scheduled flag and cancels any pending check. Create, save-state
 * and destroy callbacks are ignored. The class writes the timer's package-visible fields directly,
 * so it shares that state with BackgroundTimer and BackgroundCheckRunnable.
 */
package com.crashlytics.android.answers;

import android.app.Activity;
import android.os.Bundle;

import io.fabric.sdk.android.ActivityLifecycleManager;

import java.util.concurrent.ScheduledFuture;

final class AnswersLifecycleCallbacks extends ActivityLifecycleManager.Callbacks
{
    private final SessionEventRecorder sessionEventRecorder;
    private final BackgroundTimer backgroundDetector;
    
    public AnswersLifecycleCallbacks(final SessionEventRecorder sessionEventRecorder, final BackgroundTimer backgroundDetector) {
        super();
        this.sessionEventRecorder = sessionEventRecorder;
        this.backgroundDetector = backgroundDetector;
    }
    
    @Override
    public final void onActivityStarted(final Activity activity) {
        this.sessionEventRecorder.onLifecycle(activity, SessionEvent.Type.START);
    }
    
    @Override
    public final void onActivityResumed(final Activity activity) {
        this.sessionEventRecorder.onLifecycle(activity, SessionEvent.Type.RESUME);
        // back in the foreground: cancel any pending background check
        this.backgroundDetector.scheduled = false;
        // getAndSet takes the future and empties the slot in one step, so the timer's
        // compareAndSet can store the next one.
        final ScheduledFuture<?> pendingCheck = this.backgroundDetector.scheduledFuture.getAndSet(null);
        if (pendingCheck != null) {
            pendingCheck.cancel(false);
        }
    }
    
    @Override
    public final void onActivityPaused(final Activity activity) {
        this.sessionEventRecorder.onLifecycle(activity, SessionEvent.Type.PAUSE);
        this.backgroundDetector.scheduleBackgroundCheck();
    }
    
    @Override
    public final void onActivityStopped(final Activity activity) {
        this.sessionEventRecorder.onLifecycle(activity, SessionEvent.Type.STOP);
    }
    
    @Override
    public final void onActivityCreated(final Activity activity, final Bundle bundle) {
    }
    
    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
    }
    
    @Override
    public final void onActivityDestroyed(final Activity activity) {
    }
}
