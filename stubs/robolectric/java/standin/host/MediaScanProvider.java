// Stand-in for the device's media provider's file scan: starting a camera for a file:// photo target,
// the platform has the media provider scan the file of an app targeting SDK 29 into a content Uri.
package standin.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Registered under the media authority by a run that starts the camera; each scanned file gets the
 * next image id.
 */
public class MediaScanProvider extends ContentProvider {
    private int scanned;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** "scan_file" with the file's path: its content Uri under EXTRA_STREAM. */
    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            out.putParcelable(Intent.EXTRA_STREAM,
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ++scanned));
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Always null, so the Uris that call hands out can't be queried, unlike with the media
        // provider.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
