// Stand-in for Fabric's exponential back-off: the base wait times the power to the retry count.
package io.fabric.sdk.android.services.concurrency.internal;

/**
 * A wait that grows by the power with each retry.
 */
public class ExponentialBackoff implements Backoff {
    private final long baseTimeMillis;
    private final int power;

    public ExponentialBackoff(long baseTimeMillis, int power) {
        this.baseTimeMillis = baseTimeMillis;
        this.power = power;
    }

    @Override
    public long getDelayMillis(int retries) {
        return (long) (baseTimeMillis * Math.pow(power, retries));
    }
}
