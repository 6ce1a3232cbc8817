// Stand-in for the Answers retry tracker: when the next send may be tried after failures.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.services.concurrency.internal.RetryState;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the back-off window opened by the last failure.
 */
class RetryTracker {
    private RetryState retryState;
    private long retryAfterNanos;

    RetryTracker(RetryState retryState) {
        this.retryState = retryState;
    }

    /**
     * Always true before a failure; after one, once its wait has passed.
     */
    boolean canRetry(long nanoTime) {
        return retryState.getRetryCount() == 0 || nanoTime - retryAfterNanos >= 0;
    }

    /**
     * Opens the window for the current retry count, then counts the retry, so the next one waits
     * longer.
     */
    void recordRetry(long nanoTime) {
        retryAfterNanos = nanoTime + TimeUnit.MILLISECONDS.toNanos(retryState.getRetryDelay());
        retryState = retryState.nextRetryState();
    }

    void reset() {
        retryState = retryState.initialRetryState();
    }
}
