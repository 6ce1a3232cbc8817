/*
 * Holds the Android context and file store that EnableEventsRunnable reads to build the on-disk
 * event storage and files manager.
 */
package com.crashlytics.android.answers;

import android.content.Context;

import io.fabric.sdk.android.services.persistence.FileStore;

class AnswersFilesManagerProvider
{
    final Context context;
    final FileStore fileStore;
    
    public AnswersFilesManagerProvider(final Context context, final FileStore fileStore) {
        super();
        this.context = context;
        this.fileStore = fileStore;
    }
}
