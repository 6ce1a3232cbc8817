// Stand-in for Fabric's file store: the folder a kit keeps its files in.
package io.fabric.sdk.android.services.persistence;

import android.content.Context;

import java.io.File;

/**
 * The app's files folder.
 */
public class FileStore {
    private final Context context;

    public FileStore(Context context) {
        this.context = context;
    }

    public File getFilesDir() {
        return context.getFilesDir();
    }
}
