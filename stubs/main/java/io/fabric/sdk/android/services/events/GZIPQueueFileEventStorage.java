// Stand-in for Fabric's event storage: appends records to a working file and gzips finished
// working files into a target folder.
package io.fabric.sdk.android.services.events;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * A working file in a folder, and a folder under it for the rolled-over files.
 */
public class GZIPQueueFileEventStorage {
    private final File workingFile;
    private final File targetDirectory;

    public GZIPQueueFileEventStorage(Context context, File workingDirectory, String workingFileName, String targetDirectoryName) {
        this.workingFile = new File(workingDirectory, workingFileName);
        this.targetDirectory = new File(workingDirectory, targetDirectoryName);
        targetDirectory.mkdirs();
    }

    public void add(byte[] record) throws IOException {
        // Raw bytes are appended unframed here, unlike Fabric, which keeps each record as a framed
        // QueueFile entry.
        try (OutputStream out = new FileOutputStream(workingFile, true)) {
            out.write(record);
        }
    }

    public boolean isWorkingFileEmpty() {
        return workingFile.length() == 0;
    }

    /**
     * Gzips the working file into the target folder under the given name and starts a new one.
     */
    public void rollOver(String targetName) throws IOException {
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(new File(targetDirectory, targetName)))) {
            Files.copy(workingFile.toPath(), out);
        }
        deleteWorkingFile();
    }

    /**
     * The rolled-over files, by name.
     */
    public List<File> getAllFilesInTargetDirectory() {
        File[] files = targetDirectory.listFiles();
        List<File> list = new ArrayList<>(files == null ? Arrays.asList() : Arrays.asList(files));
        list.sort(null);
        return list;
    }

    public void deleteFilesInTargetDirectory(List<File> files) {
        for (File file : files) {
            file.delete();
        }
    }

    public void deleteWorkingFile() {
        workingFile.delete();
    }
}
