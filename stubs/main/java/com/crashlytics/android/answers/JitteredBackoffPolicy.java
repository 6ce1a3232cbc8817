// Stand-in for the Answers jittered back-off: a back-off spread randomly by a fraction either way.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.services.concurrency.internal.Backoff;

import java.util.Random;

/**
 * The wrapped wait times a random factor between 1 - jitter and 1 + jitter.
 */
class JitteredBackoffPolicy implements Backoff {
    private final Backoff backoff;
    private final double jitterPercent;
    private final Random random = new Random();

    JitteredBackoffPolicy(Backoff backoff, double jitterPercent) {
        this.backoff = backoff;
        this.jitterPercent = jitterPercent;
    }

    @Override
    public long getDelayMillis(int retries) {
        double factor = 1 - jitterPercent + 2 * jitterPercent * random.nextDouble();
        return (long) (backoff.getDelayMillis(retries) * factor);
    }
}
