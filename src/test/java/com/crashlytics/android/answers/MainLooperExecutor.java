/*
 * Sends every task to a Handler on the Android main looper, so under Robolectric nothing runs
 * until the test idles or advances that looper. Plain and submitted tasks are posted as they are,
 * since AbstractExecutorService routes submit through execute. A one-shot delayed Runnable is
 * wrapped in a Task that is both what gets posted and the future handed back. The executor keeps
 * no shutdown state, and callables and periodic schedules are refused.
 */
package com.crashlytics.android.answers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the main looper, so Robolectric's paused clock decides when delayed ones run.
 */
final class MainLooperExecutor extends AbstractExecutorService implements ScheduledExecutorService {
    /**
     * Bound to the main looper whichever thread builds the executor.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        // Posting the Task rather than the command means cancel() on the returned future turns the
        // later run into a no-op, because FutureTask runs only while it is not yet done. Both
        // delays come from the same toMillis, which truncates, so 1500 microseconds become 1 ms.
        Task task = new Task(command, unit.toMillis(delay));
        handler.postDelayed(task, unit.toMillis(delay));
        return task;
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void shutdown() {
    }

    @Override
    public List<Runnable> shutdownNow() {
        return Collections.emptyList();
    }

    @Override
    public boolean isShutdown() {
        return false;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        return false;
    }

    /** A cancelled task does nothing when its turn comes. */
    private static final class Task extends FutureTask<Void> implements ScheduledFuture<Void> {
        private final long runAt;

        Task(Runnable command, long delayMillis) {
            super(command, null);
            // Uses the uptime clock that Handler.postDelayed schedules on. A 2000 ms task
            // therefore reports 1500 ms left after the looper is idled for 500 ms.
            runAt = SystemClock.uptimeMillis() + delayMillis;
        }

        @Override
        public long getDelay(TimeUnit unit) {
            return unit.convert(runAt - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(Delayed other) {
            return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
        }
    }
}
