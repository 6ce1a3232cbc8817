/*
 * Checks the delay of the background check on the main looper's clock: a pause with no resume is
 * expected to call the listener after exactly 5 s, and a resume before that cancels it. idleFor
 * moves the looper clock forward and runs whatever falls due, so the timing is exact and needs no
 * real waiting.
 */
package com.crashlytics.android.answers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.crashlytics.android.answers")
public class BackgroundTimerTest {
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private int backgroundCalls;
    private ActivityController<Activity> activity;

    @Before
    public void setUp() throws Exception {
        // The sender path does not matter here, since only pause and resume are driven.
        Answers answers = new Answers(new SessionEventsSender(new File("unused")));
        answers.start(RuntimeEnvironment.getApplication(), new MainLooperExecutor());
        answers.addBackgroundListener(() -> backgroundCalls++);
        activity = Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void pauseWithoutResumeTellsListenersAfterFiveSeconds() {
        activity.pause();
        // 4999 ms is one short of the 5 s delay, and the extra 1 ms reaches it: 4999 + 1 = 5000.
        looper.idleFor(Duration.ofMillis(4999));
        assertEquals(0, backgroundCalls);
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(1, backgroundCalls);

        // a resume re-arms the check for the next pause
        activity.resume().pause();
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(2, backgroundCalls);
    }

    @Test
    public void resumeWithinFiveSecondsCancelsTheCheck() {
        activity.pause();
        // The resume at 4 s falls inside the window; idling 10 s more shows the check was
        // cancelled rather than just late.
        looper.idleFor(Duration.ofSeconds(4));
        activity.resume();
        looper.idleFor(Duration.ofSeconds(10));
        assertEquals(0, backgroundCalls);
    }
}
