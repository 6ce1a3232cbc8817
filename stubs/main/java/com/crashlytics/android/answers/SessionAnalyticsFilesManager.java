// Stand-in for the Answers session files manager: turns events into records of the storage and
// rolls the working file into the to-send folder.
package com.crashlytics.android.answers;

import android.content.Context;

import io.fabric.sdk.android.services.common.SystemCurrentTimeProvider;
import io.fabric.sdk.android.services.events.GZIPQueueFileEventStorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The events files of a session.
 */
class SessionAnalyticsFilesManager {
    /**
     * Told the name of each file rolled into the to-send folder.
     */
    interface RollOverListener {
        void onRollOver(String rolledOverFile);
    }

    private final SessionEventTransform transform;
    private final SystemCurrentTimeProvider timeProvider;
    private final GZIPQueueFileEventStorage storage;
    private final List<RollOverListener> rollOverListeners = new ArrayList<>();

    SessionAnalyticsFilesManager(Context context, SessionEventTransform transform, SystemCurrentTimeProvider timeProvider,
            GZIPQueueFileEventStorage storage) {
        this.transform = transform;
        this.timeProvider = timeProvider;
        this.storage = storage;
    }

    void registerRollOverListener(RollOverListener listener) {
        rollOverListeners.add(listener);
    }

    void writeEvent(SessionEventMetadata metadata, SessionEventBuilder event) throws IOException {
        // This stub never rolls a full working file over; Answers first rolls it over when the
        // event would pass the size limit.
        storage.add(transform.toBytes(metadata, event));
    }

    /**
     * An empty working file is not rolled over; the rolled file is named by time, so the files
     * sort oldest first.
     */
    boolean rollFileOver() throws IOException {
        if (storage.isWorkingFileEmpty()) {
            return false;
        }
        String name = "sa_" + timeProvider.getCurrentTimeMillis() + "_" + UUID.randomUUID() + ".tap";
        storage.rollOver(name);
        for (RollOverListener listener : rollOverListeners) {
            listener.onRollOver(name);
        }
        return true;
    }

    List<File> getBatchOfFilesToSend() {
        return storage.getAllFilesInTargetDirectory();
    }

    void deleteSentFiles(List<File> files) {
        storage.deleteFilesInTargetDirectory(files);
    }

    void deleteAllEventsFiles() {
        storage.deleteFilesInTargetDirectory(storage.getAllFilesInTargetDirectory());
        storage.deleteWorkingFile();
    }
}
