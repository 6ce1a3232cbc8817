// Stand-in for the media router library's route: a provider's route with its descriptor, name
// and volume.
package android.support.v7.e;

import java.util.Objects;

/**
 * A route of a provider.
 */
public class aa {
    /**
     * The descriptor last applied, or null.
     */
    a_2 a;

    /**
     * The route's id within its provider.
     */
    final String c;

    /**
     * The route's id among the routes of all providers.
     */
    final String d;

    /**
     * The route's name.
     */
    String e;

    /**
     * The provider's info.
     */
    private final y f;

    /**
     * The route's volume.
     */
    int g;

    /**
     * The route's largest volume; 0: the volume is fixed.
     */
    int h;

    aa(y provider, String descriptorId, String uniqueId) {
        this.f = provider;
        this.c = descriptorId;
        this.d = uniqueId;
    }

    /**
     * @param selector  A selector.
     * @return true when the route offers one of the selector's categories.
     */
    final boolean a(k selector) {
        if (this.a == null) {
            return false;
        }
        for (String category : selector.a) {
            if (this.a.d.contains(category)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Apply a descriptor unless it is the one applied already.
     *
     * @param descriptor    The descriptor.
     * @return the change flags, as b(a_2).
     */
    int a(a_2 descriptor) {
        return this.a != descriptor ? b(descriptor) : 0;
    }

    /**
     * Apply a descriptor.
     *
     * @param descriptor    The descriptor.
     * @return 1 when the name changed, OR'd with 2 when the largest volume did.
     */
    int b(a_2 descriptor) {
        this.a = descriptor;
        int changes = 0;
        if (descriptor != null) {
            if (!Objects.equals(this.e, descriptor.c)) {
                this.e = descriptor.c;
                changes |= 1;
            }
            if (this.h != descriptor.e) {
                this.h = descriptor.e;
                changes |= 2;
            }
        }
        return changes;
    }

    /**
     * @return the provider's info.
     */
    public final y b() {
        return this.f;
    }

    /**
     * Set the volume, kept between 0 and the largest volume.
     *
     * @param volume    The volume.
     */
    public final void a(int volume) {
        this.g = Math.max(0, Math.min(this.h, volume));
    }

    /**
     * Move the volume by some steps.
     *
     * @param delta     The steps, negative to lower it.
     */
    public final void b(int delta) {
        a(this.g + delta);
    }

    @Override
    public String toString() {
        return "MediaRouter.RouteInfo{ uniqueId=" + this.d + ", name=" + this.e + ", volume="
                + this.g + " }";
    }
}
