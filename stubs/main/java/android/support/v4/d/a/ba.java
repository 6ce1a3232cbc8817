// Stand-in for the support library's media session token: names a session; volume requests sent
// through it, as a controller's are, reach the session's remote volume.
package android.support.v4.d.a;

/**
 * Names a media session.
 */
public final class ba {
    /**
     * The session.
     */
    private final af a;

    ba(af session) {
        this.a = session;
    }

    /**
     * Ask the session to set its volume; only remote playback takes it.
     *
     * @param volume    The volume.
     */
    public final void a(int volume) {
        if (this.a.c != null) {
            this.a.c.b(volume);
        }
    }

    /**
     * Ask the session to move its volume; only remote playback takes it.
     *
     * @param direction The steps, negative to lower it.
     */
    public final void b(int direction) {
        if (this.a.c != null) {
            this.a.c.c(direction);
        }
    }
}
