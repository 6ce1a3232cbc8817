// Stand-in for Fabric's back-off: how long to wait before a retry.
package io.fabric.sdk.android.services.concurrency.internal;

/**
 * The wait before a retry.
 */
public interface Backoff {
    /**
     * The wait after the given number of earlier retries.
     */
    long getDelayMillis(int retries);
}
