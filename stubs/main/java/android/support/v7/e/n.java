// Stand-in for the media router library's router callback: the route and provider events a
// router's callbacks hear of; each does nothing until overridden.
package android.support.v7.e;

/**
 * Hears of a router's route and provider events.
 */
public abstract class n {
    /**
     * A route was added.
     *
     * @param router    The router.
     * @param route     The route.
     */
    public void onRouteAdded(m router, aa route) {
    }

    /**
     * A route was removed.
     *
     * @param router    The router.
     * @param route     The route.
     */
    public void onRouteRemoved(m router, aa route) {
    }

    /**
     * A route changed.
     *
     * @param router    The router.
     * @param route     The route.
     */
    public void onRouteChanged(m router, aa route) {
    }

    /**
     * A route's volume changed.
     *
     * @param router    The router.
     * @param route     The route.
     */
    public void onRouteVolumeChanged(m router, aa route) {
    }

    /**
     * A route's presentation display changed.
     *
     * @param router    The router.
     * @param route     The route.
     */
    public void onRoutePresentationDisplayChanged(m router, aa route) {
    }

    /**
     * A route was selected.
     *
     * @param router    The router.
     * @param route     The route.
     */
    public void onRouteSelected(m router, aa route) {
    }

    /**
     * A route was unselected.
     *
     * @param router    The router.
     * @param route     The route.
     * @param reason    Why.
     */
    public void onRouteUnselected(m router, aa route, int reason) {
    }

    /**
     * A provider was added.
     *
     * @param router    The router.
     * @param provider  The provider's info.
     */
    public void onProviderAdded(m router, y provider) {
    }

    /**
     * A provider was removed.
     *
     * @param router    The router.
     * @param provider  The provider's info.
     */
    public void onProviderRemoved(m router, y provider) {
    }

    /**
     * A provider changed.
     *
     * @param router    The router.
     * @param provider  The provider's info.
     */
    public void onProviderChanged(m router, y provider) {
    }
}
