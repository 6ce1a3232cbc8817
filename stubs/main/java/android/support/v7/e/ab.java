// Stand-in for the media router library's system route sync: mirrors the app's routes, by
// unique id and name, and the selected one for the system.
package android.support.v7.e;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The routes as the system is told of them.
 */
final class ab {
    /**
     * Names of the mirrored routes by unique id.
     */
    final Map<String, String> a = new LinkedHashMap<>();

    /**
     * Unique id of the selected route, or null.
     */
    String b;

    /**
     * A route was added.
     *
     * @param route     The route.
     */
    final void a(aa route) {
        this.a.put(route.d, route.e);
    }

    /**
     * A route was removed.
     *
     * @param route     The route.
     */
    final void b(aa route) {
        this.a.remove(route.d);
    }

    /**
     * A route changed.
     *
     * @param route     The route.
     */
    final void c(aa route) {
        this.a.put(route.d, route.e);
    }

    /**
     * A route was selected.
     *
     * @param route     The route.
     */
    final void d(aa route) {
        this.b = route.d;
    }
}
