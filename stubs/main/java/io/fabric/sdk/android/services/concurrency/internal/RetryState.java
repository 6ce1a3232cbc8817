// Stand-in for Fabric's retry state: the retry count with its back-off and policy.
package io.fabric.sdk.android.services.concurrency.internal;

/**
 * How many retries were made and the wait before the next one.
 */
public class RetryState {
    private final int retryCount;
    private final Backoff backoff;
    private final DefaultRetryPolicy retryPolicy;

    public RetryState(Backoff backoff, DefaultRetryPolicy retryPolicy) {
        this(0, backoff, retryPolicy);
    }

    private RetryState(int retryCount, Backoff backoff, DefaultRetryPolicy retryPolicy) {
        this.retryCount = retryCount;
        this.backoff = backoff;
        this.retryPolicy = retryPolicy;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryDelay() {
        return backoff.getDelayMillis(retryCount);
    }

    /**
     * One more retry; past the policy's limit the count, and so the wait, stops growing.
     */
    public RetryState nextRetryState() {
        return retryPolicy.shouldRetry(retryCount) ? new RetryState(retryCount + 1, backoff, retryPolicy) : this;
    }

    public RetryState initialRetryState() {
        return new RetryState(0, backoff, retryPolicy);
    }
}
