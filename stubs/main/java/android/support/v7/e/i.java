// Stand-in for the media router library's provider descriptor: the routes a provider offers.
package android.support.v7.e;

import java.util.List;

/**
 * Describes a provider's routes.
 */
public final class i {
    /**
     * The routes.
     */
    final List<a_2> a;

    /**
     * Describe a provider's routes.
     *
     * @param routes    The routes' descriptors.
     */
    public i(List<a_2> routes) {
        this.a = routes;
    }
}
