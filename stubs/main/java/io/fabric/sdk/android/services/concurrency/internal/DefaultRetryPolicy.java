// Stand-in for Fabric's retry policy: a limit on the retry count.
package io.fabric.sdk.android.services.concurrency.internal;

/**
 * Allows retries up to a maximum.
 */
public class DefaultRetryPolicy {
    private final int maxRetries;

    public DefaultRetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public boolean shouldRetry(int retries) {
        return retries < maxRetries;
    }
}
