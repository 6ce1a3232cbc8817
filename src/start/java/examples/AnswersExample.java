/*
 * Drives the analytics code through a real activity on a one-thread executor and prints what
 * happens at each stage. The sender is pointed at a path that starts as a plain file, so early
 * sends fail, and a wrapper counts every send attempt. Each lifecycle step is followed by drain()
 * so queued work has run before files are read. The shared lastPause array and the latch let the
 * background listener report its delay. Deleting the blocking file lets a later stop upload the
 * rolled files, which are then read back as gzip JSON lines.
 */
package examples;

import android.app.Activity;
import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SessionEventsSender;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * Sets the analytics fragment going on a real activity: lifecycle steps become events,
 * the background check, events files written, rolled over and sent with back-off, the session
 * metadata and the launched flag. Runs in real time on one background thread (about 6 s).
 */
@RunWith(RobolectricTestRunner.class)
public class AnswersExample {
    /**
     * One thread only, so an empty task submitted in drain() runs after everything queued before
     * it.
     */
    private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
    /**
     * Counted down by the background listener; run() waits on it before deleting the file that
     * blocks the server path.
     */
    private final CountDownLatch background = new CountDownLatch(1);
    private final AtomicInteger backgroundCalls = new AtomicInteger();
    /**
     * Counts send attempts, failed ones included; it is printed only after drain() has let queued
     * sends run.
     */
    private int sends;
    private File filesDir;

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        filesDir = context.getFilesDir();
        // Only the path matters here: a plain file sits where the upload folder would go until it
        // is deleted before the last stop.
        File server = new File(Files.createTempDirectory("answers").toFile(), "server");
        // the server is down while a plain file sits where its folder goes
        server.createNewFile();
        Answers answers = new Answers(new SessionEventsSender(server) {
            @Override
            public boolean send(List<File> files) {
                boolean sent = super.send(files);
                sends++;
                System.out.println("sender given " + files.size() + " file(s): " + (sent ? "sent" : "failed"));
                return sent;
            }
        });

        System.out.println("launched flag before start: " + Answers.wasLaunched(context));
        answers.start(context, executor);
        System.out.println("launched flag after start: " + Answers.wasLaunched(context));
        // A one-element array so the listener lambda can read a time set later; the listener
        // subtracts it from the current time, so its figure counts from the pause recorded below.
        long[] lastPause = new long[1];
        answers.addBackgroundListener(() -> {
            backgroundCalls.incrementAndGet();
            System.out.println("background listener told " + (System.nanoTime() - lastPause[0]) / 1000000 + " ms after the last pause");
            background.countDown();
        });

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // Pausing and resuming at once is expected to cancel the pending background check, so no
        // listener call follows this pair.
        activity.pause().resume();
        drain();
        System.out.println("events in the working file: " + types(new FileReader(new File(filesDir, "session_analytics.tap"))));

        // The stop is expected to move the working file into the to-send folder; the send after it
        // fails while the server path is a plain file.
        activity.pause().stop();
        drain();
        System.out.println("the stop rolled the working file over; to-send: " + toSend());

        activity.restart().resume().pause();
        // Taken between pause and stop so the listener's printed delay counts from this pause.
        lastPause[0] = System.nanoTime();
        activity.stop();
        drain();
        // The printout expects the send tried inside the back-off window after the failure not to
        // reach the sender, so the count stays where the earlier stop left it.
        System.out.println("second stop within the 1 s back-off window: sender calls still " + sends + "; to-send: " + toSend().size() + " files");

        // Waits up to 7 s, longer than the check's delay; the result is not checked, so a missed
        // call shows only in the count printed next.
        background.await(7, TimeUnit.SECONDS);
        // a check not cancelled by the two resumes would have come before this one
        System.out.println("background listener calls: " + backgroundCalls.get() + " (the two earlier pauses were resumed at once)");
        server.delete();
        System.out.println("server up");
        // With the file gone and the back-off window passed, this stop is expected to upload the
        // files still waiting in the to-send folder.
        activity.restart().resume().pause().stop();
        drain();
        File[] uploaded = server.listFiles();
        // Sorted by name so the printed order is the same between runs, and uploaded[0] is the
        // first file by name.
        Arrays.sort(uploaded);
        System.out.println("to-send: " + toSend() + "; server holds " + uploaded.length + " files");
        for (File file : uploaded) {
            System.out.println("uploaded " + file.getName() + ": " + types(new InputStreamReader(new GZIPInputStream(new FileInputStream(file)))));
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(uploaded[0]))))) {
            System.out.println("metadata of an uploaded event: " + in.readLine());
        }
        executor.shutdownNow();
    }

    /** Waits for the queued steps; a send is queued while its stop is processed, so two rounds. */
    private void drain() throws Exception {
        // Each get() blocks the test thread until the empty task finishes, which on one thread
        // means every earlier task is done too.
        executor.submit(() -> { }).get();
        executor.submit(() -> { }).get();
    }

    private List<String> toSend() {
        // Expects the folder to exist, since File.list returns null otherwise; names are bare file
        // names.
        return Arrays.asList(new File(filesDir, "session_analytics_to_send").list());
    }

    /**
     * Collects the type field of one JSON object per line in file order; org.json throws if a line
     * has no type, and the reader is closed either way.
     */
    private static List<String> types(Reader reader) throws Exception {
        List<String> types = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(reader)) {
            for (String line; (line = in.readLine()) != null; ) {
                types.add(new JSONObject(line).getString("type"));
            }
        }
        return types;
    }
}
