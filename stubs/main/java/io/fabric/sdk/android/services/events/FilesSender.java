// Stand-in for Fabric's FilesSender: what takes finished events files.
package io.fabric.sdk.android.services.events;

import java.io.File;
import java.util.List;

/**
 * Sends events files.
 */
public interface FilesSender {
    /**
     * True when the files were sent and may be deleted.
     */
    boolean send(List<File> files);
}
