/*
 * Runs as the timer's delayed check: it empties the timer's future slot so a later compareAndSet
 * can fill it, then calls onBackground on each registered listener in list order.
 */
package com.crashlytics.android.answers;

import java.util.Iterator;

final class BackgroundCheckRunnable implements Runnable
{
    private BackgroundTimer timer;
    
    BackgroundCheckRunnable(final BackgroundTimer timer) {
        super();
        this.timer = timer;
    }
    
    @Override
    public final void run() {
        this.timer.scheduledFuture.set(null);
        final Iterator<BackgroundListener> iterator = this.timer.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onBackground();
        }
    }
}
