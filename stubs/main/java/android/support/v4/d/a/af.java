// Stand-in for the support library's media session: wraps the app's session object and plays
// either locally on a stream or remotely with a volume provider.
package android.support.v4.d.a;

import android.content.Context;

/**
 * A media session of the app.
 */
public final class af {
    /**
     * The app's session object.
     */
    private final Object a;

    /**
     * The stream of local playback, or -1 while playing remotely.
     */
    private int b = -1;

    /**
     * The volume of remote playback, or null while playing locally.
     */
    android.support.v4.d.i c;

    /**
     * The token that names this session.
     */
    private final ba d;

    private af(Object session) {
        this.a = session;
        this.d = new ba(this);
    }

    /**
     * Wrap a session object.
     *
     * @param context   A context of the app.
     * @param session   The session object.
     * @return the session.
     */
    public static af a(Context context, Object session) {
        return new af(session);
    }

    /**
     * Play locally.
     *
     * @param stream    The audio stream.
     */
    public final void b(int stream) {
        this.b = stream;
        this.c = null;
    }

    /**
     * Play remotely.
     *
     * @param volumeProvider    The remote volume.
     */
    public final void a(android.support.v4.d.i volumeProvider) {
        this.b = -1;
        this.c = volumeProvider;
    }

    /**
     * @return the token that names this session.
     */
    public final ba c() {
        return this.d;
    }
}
