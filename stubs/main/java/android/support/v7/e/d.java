// Stand-in for the media router library's route provider: publishes a descriptor of its routes
// and tells its callback when it changes.
package android.support.v7.e;

import android.content.ComponentName;

/**
 * Provides routes.
 */
public class d {
    /**
     * Who the provider is.
     */
    private final g a;

    /**
     * The current descriptor, or null.
     */
    i b;

    /**
     * Hears of new descriptors.
     */
    private e c;

    /**
     * Make a provider.
     *
     * @param component     The provider's component.
     */
    public d(ComponentName component) {
        this.a = new g(component);
    }

    /**
     * @return who the provider is.
     */
    public final g c() {
        return this.a;
    }

    /**
     * Set the callback that hears of new descriptors.
     *
     * @param callback  The callback.
     */
    final void a(e callback) {
        this.c = callback;
    }

    /**
     * Publish a new descriptor of the provider's routes.
     *
     * @param descriptor    The descriptor.
     */
    public final void a(i descriptor) {
        if (this.b != descriptor) {
            this.b = descriptor;
            if (this.c != null) {
                this.c.a(this, descriptor);
            }
        }
    }
}
