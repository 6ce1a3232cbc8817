// Stand-in for the media router library's remote control client volume callback: hears the
// volume requests the system sends the client.
package android.support.v7.e;

/**
 * Hears volume requests.
 */
interface bb {
    /**
     * Set the volume.
     *
     * @param volume    The volume.
     */
    void a(int volume);

    /**
     * Move the volume.
     *
     * @param direction The steps, negative to lower it.
     */
    void b(int direction);
}
