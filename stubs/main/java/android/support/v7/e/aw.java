// Stand-in for the media router library's remote control client wrapper: holds an app's client,
// its playback info and volume callback, and takes the system's volume requests for it.
package android.support.v7.e;

import android.content.Context;

import java.util.ArrayList;

/**
 * A remote control client of the app.
 */
public abstract class aw {
    /**
     * The clients the system sends volume requests to.
     */
    static final ArrayList<aw> d = new ArrayList<>();

    /**
     * The app's client object.
     */
    private final Object a;

    /**
     * Hears the volume requests, or null.
     */
    private bb b;

    /**
     * The playback info last set.
     */
    ay c;

    aw(Context context, Object remoteControlClient) {
        this.a = remoteControlClient;
    }

    /**
     * @return the app's client object.
     */
    public final Object a() {
        return this.a;
    }

    /**
     * Set the callback for volume requests.
     *
     * @param callback  The callback, or null for none.
     */
    public final void a(bb callback) {
        this.b = callback;
    }

    /**
     * Set the playback info.
     *
     * @param info      The playback info.
     */
    public final void a(ay info) {
        this.c = info;
    }

    /**
     * The system asks an app's remote control client to set its volume.
     *
     * @param remoteControlClient   The client object.
     * @param volume                The volume.
     */
    public static void a(Object remoteControlClient, int volume) {
        for (aw client : d) {
            if (client.a == remoteControlClient && client.b != null) {
                client.b.a(volume);
            }
        }
    }

    /**
     * The system asks an app's remote control client to move its volume.
     *
     * @param remoteControlClient   The client object.
     * @param direction             The steps, negative to lower it.
     */
    public static void b(Object remoteControlClient, int direction) {
        for (aw client : d) {
            if (client.a == remoteControlClient && client.b != null) {
                client.b.b(direction);
            }
        }
    }
}
