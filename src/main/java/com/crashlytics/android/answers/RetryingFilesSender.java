/*
 * Wraps a session events sender with a retry tracker that gates attempts by time. A send is tried
 * only when the tracker allows it at the current nanoTime. A success resets the tracker, and a
 * failure records a retry so later attempts wait out the jittered exponential backoff.
 */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.services.concurrency.internal.DefaultRetryPolicy;
import io.fabric.sdk.android.services.concurrency.internal.ExponentialBackoff;
import io.fabric.sdk.android.services.concurrency.internal.RetryState;
import io.fabric.sdk.android.services.events.FilesSender;

import java.io.File;
import java.util.List;

final class RetryingFilesSender implements FilesSender
{
    private final SessionEventsSender sender;
    private final RetryTracker retryTracker;
    
    private RetryingFilesSender(final SessionEventsSender sender, final RetryTracker retryTracker) {
        super();
        this.sender = sender;
        this.retryTracker = retryTracker;
    }
    
    public static RetryingFilesSender create(final SessionEventsSender sender) {
        // Each sender gets its own new tracker, so backoff state is not shared between senders.
        return new RetryingFilesSender(sender, new RetryTracker(new RetryState(new JitteredBackoffPolicy(new ExponentialBackoff(1000L, 8), 0.1), new DefaultRetryPolicy(5))));
    }
    
    @Override
    public final boolean send(final List<File> list) {
        final long nanoTime = System.nanoTime();
        if (this.retryTracker.canRetry(nanoTime)) {
            if (this.sender.send(list)) {
                this.retryTracker.reset();
                return true;
            }
            this.retryTracker.recordRetry(nanoTime);
        }
        // false covers both an attempt the tracker refused and a send that failed; callers cannot
        // tell them apart.
        return false;
    }
}
