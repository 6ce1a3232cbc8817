// Stand-in for the media router library's provider callback: hears of a provider's new
// descriptor.
package android.support.v7.e;

/**
 * Hears of a provider's new descriptors.
 */
public abstract class e {
    /**
     * A provider published a new descriptor.
     *
     * @param provider      The provider.
     * @param descriptor    The descriptor.
     */
    public abstract void a(d provider, i descriptor);
}
