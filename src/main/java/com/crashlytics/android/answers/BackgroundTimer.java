/*
 * Schedules a one-shot check five seconds after a pause; if no resume cancels it first,
 * BackgroundCheckRunnable notifies the listeners. The scheduled flag starts true, so nothing is
 * scheduled until the first resume clears it, and it stays true after scheduling until the next
 * resume. The future sits in an atomic slot that the runnable empties when it runs and the
 * lifecycle callbacks empty when cancelling.
 */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

final class BackgroundTimer
{
    final List<BackgroundListener> listeners;
    private volatile boolean enabled;
    final AtomicReference<ScheduledFuture<?>> scheduledFuture;
    boolean scheduled;
    private final ScheduledExecutorService executor;
    
    public BackgroundTimer(final ScheduledExecutorService executor) {
        super();
        this.listeners = new ArrayList<BackgroundListener>();
        this.enabled = true;
        this.scheduledFuture = new AtomicReference<ScheduledFuture<?>>();
        this.scheduled = true;
        this.executor = executor;
    }
    
    public final void scheduleBackgroundCheck() {
        if (this.enabled && !this.scheduled) {
            this.scheduled = true;
            try {
                this.scheduledFuture.compareAndSet(null, this.executor.schedule(new BackgroundCheckRunnable(this), 5000L, TimeUnit.MILLISECONDS));
            }
            catch (RejectedExecutionException ex) {
                Fabric.getLogger().d("Answers", "Failed to schedule background detector", ex);
            }
        }
    }
    
    public final void addListener(final BackgroundListener listener) {
        this.listeners.add(listener);
    }
    
    /**
     * Disabling only stops new checks from being scheduled; one already pending still runs.
     */
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
