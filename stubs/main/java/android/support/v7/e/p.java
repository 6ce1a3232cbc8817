// Stand-in for the media router library's shared router state: the routers, providers, routes,
// selected route and volume records every router of the app works on.
package android.support.v7.e;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The state all routers of an app share. Route and provider events go out through the handler.
 */
final class p {
    /**
     * The application context.
     */
    final Context a;

    /**
     * The live routers, held weakly; the handler drops the collected ones.
     */
    final ArrayList<WeakReference<m>> b = new ArrayList<>();

    /**
     * The routes of all providers.
     */
    final ArrayList<aa> c = new ArrayList<>();

    /**
     * The added providers.
     */
    final ArrayList<y> d = new ArrayList<>();

    /**
     * Takes the providers' descriptor changes.
     */
    private final w e = new w(this, (byte) 0);

    /**
     * The media session record, once a session is set.
     */
    s f;

    /**
     * The playback info handed to the media session and the remote control clients.
     */
    final ay g = new ay();

    /**
     * The remote control client records.
     */
    final ArrayList<x> h = new ArrayList<>();

    /**
     * Delivers route and provider events to the routers' callbacks.
     */
    final r i = new r(this, (byte) 0);

    /**
     * Hears of added, removed, changed and selected routes before the callbacks do.
     */
    final ab j = new ab();

    /**
     * The selected route, or null.
     */
    aa n;

    p(Context context) {
        this.a = context;
    }

    /**
     * Find a route by its unique id.
     *
     * @param uniqueId  The route's unique id.
     * @return the route, or null when there is none.
     */
    final aa a(String uniqueId) {
        for (aa route : this.c) {
            if (route.d.equals(uniqueId)) {
                return route;
            }
        }
        return null;
    }

    /**
     * Add a provider: announce it, take in its routes and listen to its descriptor changes.
     *
     * @param provider  The provider.
     */
    final void a(d provider) {
        // A provider added twice is kept twice in this stub; the media router library adds a
        // provider only once.
        y info = new y(provider);
        this.d.add(info);
        this.i.a(513, info);
        a(info, provider.b);
        provider.a(this.e);
    }

    /**
     * Select a route and hand its volume to the media session.
     *
     * @param route     The route.
     */
    final void a(aa route) {
        // This stub only records the route; the library also announces the previously selected
        // route as unselected.
        this.n = route;
        this.i.a(262, route);
        b();
    }

    /**
     * Record a provider's descriptor; when it changed, bring the provider's routes in line with
     * it (added, changed, removed) and announce the change.
     *
     * @param provider      The provider's info.
     * @param descriptor    The provider's descriptor.
     */
    private void a(y provider, i descriptor) {
        if (!provider.a(descriptor)) {
            return;
        }
        int target = 0;
        if (descriptor != null) {
            // Plain routes go first, so that the groups find their members.
            for (int pass = 0; pass < 2; pass++) {
                for (a_2 routeDescriptor : descriptor.a) {
                    if (routeDescriptor.b().isEmpty() != (pass == 0)) {
                        continue;
                    }
                    int index = provider.a(routeDescriptor.a);
                    if (index < 0) {
                        // This stub never makes the id unique; the library adds a numeric suffix
                        // when the id is already taken.
                        String uniqueId = access$2300(this, provider, routeDescriptor.a);
                        aa route = pass == 0 ? new aa(provider, routeDescriptor.a, uniqueId)
                                : new z(provider, routeDescriptor.a, uniqueId);
                        provider.b.add(target++, route);
                        this.c.add(route);
                        route.a(routeDescriptor);
                        this.i.a(257, route);
                    } else {
                        aa route = provider.b.get(index);
                        Collections.swap(provider.b, index, target++);
                        if (route.a(routeDescriptor) != 0) {
                            this.i.a(259, route);
                        }
                    }
                }
            }
        }
        for (int index = provider.b.size() - 1; index >= target; index--) {
            aa route = provider.b.remove(index);
            this.c.remove(route);
            this.i.a(258, route);
        }
        this.i.a(515, provider);
    }

    /**
     * Hand the selected route's volume to the media session: remote playback when the route's
     * volume can be set, else local playback.
     */
    final void b() {
        if (this.f == null) {
            return;
        }
        if (this.n != null && this.n.h > 0) {
            this.f.a(2, this.n.h, this.n.g);
        } else {
            this.f.a();
        }
    }

    /**
     * Set the app's media session.
     *
     * @param session   The session object.
     */
    final void b(Object session) {
        this.f = new s(this, session);
        b();
    }

    /**
     * Add a remote control client.
     *
     * @param remoteControlClient   The client object.
     */
    final void c(Object remoteControlClient) {
        this.h.add(new x(this, remoteControlClient));
    }

    /**
     * Unique id of a provider's route: the provider's component and the route's id.
     *
     * @param router    The shared state.
     * @param provider  The provider's info.
     * @param routeId   The route's id within the provider.
     * @return the unique id.
     */
    static String access$2300(p router, y provider, String routeId) {
        return provider.c().flattenToShortString() + ":" + routeId;
    }

    /**
     * A provider's new descriptor.
     *
     * @param router        The shared state.
     * @param provider      The provider.
     * @param descriptor    Its descriptor.
     */
    static void access$2800(p router, d provider, i descriptor) {
        for (y info : router.d) {
            if (info.a == provider) {
                router.a(info, descriptor);
                return;
            }
        }
    }
}
