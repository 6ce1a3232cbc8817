/*
 * Checks RetryingFilesSender's back-off by advancing Robolectric's main-looper clock and counting
 * how many sends reach the wrapped sender, whose result a flag switches between failure and
 * success.
 */
package com.crashlytics.android.answers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Instrumenting the package puts System.nanoTime on Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.crashlytics.android.answers")
public class RetryingFilesSenderTest {
    private final List<File> files = Collections.singletonList(new File("batch.tap"));
    private boolean serverUp;
    private int attempts;

    /**
     * Each call that gets past the back-off reaches this sender, bumps attempts and answers with
     * serverUp. A call that is held back leaves attempts unchanged.
     */
    private final RetryingFilesSender sender = RetryingFilesSender.create(new SessionEventsSender(null) {
        @Override
        public boolean send(List<File> sent) {
            attempts++;
            return serverUp;
        }
    });

    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void sendsOnlyWhenTheBackOffWindowAllows() {
        assertFalse(sender.send(files));
        assertFalse(sender.send(files));
        assertEquals("a failure opens a window of 1 s +-10%", 1, attempts);
        // 899 ms is just below 900 ms, the low end of a 1 s ±10% window, so the send is still held
        // back. 899 + 201 = 1100 ms reaches the high end, and the second attempt goes out.
        pass(899);
        assertFalse(sender.send(files));
        assertEquals(1, attempts);

        pass(201);
        assertFalse(sender.send(files));
        assertEquals(2, attempts);
        pass(1100);
        assertFalse(sender.send(files));
        assertEquals("a second failure pushes the window out to 8 s", 2, attempts);

        // 1100 + 7700 = 8800 ms have passed since the second failure, the top of an 8 s ±10%
        // window.
        pass(7700);
        serverUp = true;
        assertTrue(sender.send(files));
        assertEquals(3, attempts);

        serverUp = false;
        assertFalse(sender.send(files));
        pass(1100);
        assertFalse(sender.send(files));
        assertEquals("the success reset the window to 1 s", 5, attempts);
    }
}
