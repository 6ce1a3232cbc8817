// Stand-in for the support library's volume provider: the remote volume a media session plays
// with and the set and adjust requests it receives.
package android.support.v4.d;

/**
 * A remote volume; a subclass handles the requests.
 */
public abstract class i {
    /**
     * How the volume can be controlled.
     */
    private final int a;

    /**
     * The largest volume.
     */
    private final int b;

    /**
     * The current volume.
     */
    private int c;

    /**
     * Make a volume.
     *
     * @param controlType   How it can be controlled: 0 fixed, 1 relative, 2 absolute.
     * @param maxVolume     The largest volume.
     * @param currentVolume The current volume.
     */
    public i(int controlType, int maxVolume, int currentVolume) {
        this.a = controlType;
        this.b = maxVolume;
        this.c = currentVolume;
    }

    /**
     * Set the current volume.
     *
     * @param currentVolume The volume.
     */
    public final void a(int currentVolume) {
        this.c = currentVolume;
    }

    /**
     * A request to set the volume; nothing until overridden.
     *
     * @param volume    The volume.
     */
    public void b(int volume) {
    }

    /**
     * A request to move the volume; nothing until overridden.
     *
     * @param direction The steps, negative to lower it.
     */
    public void c(int direction) {
    }
}
