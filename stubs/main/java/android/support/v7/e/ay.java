// Stand-in for the media router library's playback info: the stream local playback uses.
package android.support.v7.e;

import android.media.AudioManager;

/**
 * How the app plays.
 */
final class ay {
    /**
     * The audio stream of local playback.
     */
    int d = AudioManager.STREAM_MUSIC;
}
