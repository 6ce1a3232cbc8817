/*
 * Checks both outcomes of starting the analytics code. With a background executor, the events
 * strategy is enabled, and a stop's events end up in one gzip file under the server path. With
 * work on the main looper, enabling fails and is logged as an error, and events are dropped. Both
 * tests use a server path in the cache folder and check the working file and to-send folder in the
 * files folder.
 */
package com.crashlytics.android.answers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.crashlytics.android.answers")
public class EnableEventsRunnableTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The first test reads what arrives here; the second checks that nothing was ever created.
     */
    private final File server = new File(context.getCacheDir(), "server");

    @Test
    public void offTheMainThreadEventsAreWrittenRolledAndSent() throws Exception {
        ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
        Answers answers = new Answers(new SessionEventsSender(server));
        answers.start(context, executor);

        // Setup followed by pause and stop yields the START, RESUME, PAUSE, STOP sequence checked
        // below.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // the send is queued while the stop is processed, so it runs before a second round
        executor.submit(() -> { }).get();
        executor.submit(() -> { }).get();
        // Shut down before the assertions so no further queued work runs on the thread while files
        // are checked.
        executor.shutdownNow();

        // Reading handler.filesManager directly needs this test to sit in the same package.
        assertTrue(answers.handler.filesManager instanceof EnabledSessionEventsStrategy);
        // the stop rolled the working file into the to-send folder, which was sent and emptied
        assertFalse(new File(context.getFilesDir(), "session_analytics.tap").exists());
        assertEquals(0, new File(context.getFilesDir(), "session_analytics_to_send").list().length);
        File[] sent = server.listFiles();
        assertEquals(1, sent.length);
        List<String> types = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(sent[0]))))) {
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject event = new JSONObject(line);
                // Every event line is expected to carry the app's package name as appBundleId.
                assertEquals(context.getPackageName(), event.getString("appBundleId"));
                types.add(event.getString("type"));
            }
        }
        assertEquals(List.of("START", "RESUME", "PAUSE", "STOP"), types);
    }

    @Test
    public void onTheMainThreadEnablingIsRefusedAndLoggedAndEventsDropped() throws Exception {
        Answers answers = new Answers(new SessionEventsSender(server));
        answers.start(context, new MainLooperExecutor());
        // Runs the start work queued on the main looper so the refusal is logged before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The first log entry under the Answers tag is expected to be this failure, with an
        // IllegalStateException attached.
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("Answers").get(0);
        assertEquals(Log.ERROR, log.type);
        assertEquals("Failed to enable events", log.msg);
        assertTrue(log.throwable instanceof IllegalStateException);
        assertTrue(answers.handler.filesManager instanceof NoOpFileRollOverManager);

        // With the no-op manager in place, lifecycle events are expected to write no working file
        // and send nothing to the server path.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertFalse(new File(context.getFilesDir(), "session_analytics.tap").exists());
        assertFalse(server.exists());
    }
}
