// Stand-in for the Answers upload service: "uploads" events files by copying them into a server
// folder; a folder that cannot be made fails the upload.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Uploads events files.
 */
public class SessionEventsSender {
    private final File serverDirectory;

    public SessionEventsSender(File serverDirectory) {
        this.serverDirectory = serverDirectory;
    }

    /**
     * True when every file arrived.
     */
    public boolean send(List<File> files) {
        try {
            if (!serverDirectory.isDirectory() && !serverDirectory.mkdirs()) {
                throw new IOException("Cannot reach " + serverDirectory);
            }
            for (File file : files) {
                Files.copy(file.toPath(), new File(serverDirectory, file.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException e) {
            Fabric.getLogger().e("Answers", "Failed to upload events files", e);
            return false;
        }
    }
}
