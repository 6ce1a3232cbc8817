// Stand-in for the Answers kit: only the wiring that sets the lifecycle, background and events
// classes going for an app.
package com.crashlytics.android.answers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.fabric.sdk.android.ActivityLifecycleManager;
import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.services.common.IdManager;
import io.fabric.sdk.android.services.persistence.FileStore;
import io.fabric.sdk.android.services.persistence.PreferenceStore;

import java.util.concurrent.ScheduledExecutorService;

/**
 * The analytics kit.
 */
public class Answers extends Kit {
    private final SessionEventsSender eventSender;
    AnswersEventsHandler handler;
    private BackgroundTimer backgroundTimer;

    public Answers(SessionEventsSender eventSender) {
        this.eventSender = eventSender;
    }

    /**
     * Enables events on the executor, follows every activity of the app and marks the install
     * as launched; the executor also runs the background check.
     */
    public void start(Context context, ScheduledExecutorService executor) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        SessionMetadataCollector metadataCollector = new SessionMetadataCollector(context, new IdManager(context),
                Long.toString(info.getLongVersionCode()), info.versionName);
        handler = new AnswersEventsHandler(this, context, new AnswersFilesManagerProvider(context, new FileStore(context)),
                metadataCollector, eventSender, executor);
        handler.enable();
        backgroundTimer = new BackgroundTimer(executor);
        new ActivityLifecycleManager(context).registerCallbacks(
                new AnswersLifecycleCallbacks(new SessionEventRecorder(handler), backgroundTimer));
        new AnswersPreferenceManager(new PreferenceStore(context, "answers")).markLaunched();
    }

    public void addBackgroundListener(BackgroundListener listener) {
        backgroundTimer.addListener(listener);
    }

    /**
     * Whether the kit was ever started on this install.
     */
    public static boolean wasLaunched(Context context) {
        return new AnswersPreferenceManager(new PreferenceStore(context, "answers")).wasLaunched();
    }
}
