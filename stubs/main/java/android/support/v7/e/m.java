// Stand-in for the media router library's router: what an app holds to add callbacks and
// providers, select a route and hand over its media session and remote control clients.
package android.support.v7.e;

import android.content.Context;
import android.os.Looper;
import android.support.v4.d.a.ba;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A router of the app; all routers work on the one shared state.
 */
public final class m {
    /**
     * The state all routers share, made with the first router.
     */
    static p a;

    /**
     * This router's callback records.
     */
    final ArrayList<o> c = new ArrayList<>();

    private m() {
    }

    /**
     * Make a router. The shared state holds it weakly: a router nobody holds is dropped.
     *
     * @param context   A context of the app.
     * @return the router.
     */
    public static m a(Context context) {
        e();
        if (a == null) {
            a = new p(context.getApplicationContext());
        }
        m router = new m();
        a.b.add(new WeakReference<>(router));
        return router;
    }

    /**
     * Add a callback for the routes that match a selector.
     *
     * @param selector  The selector.
     * @param callback  The callback.
     * @param flags     2: hear of every route, matching or not.
     */
    public final void a(k selector, n callback, int flags) {
        e();
        // A callback that is added again gets a second record here. MediaRouter's addCallback
        // instead updates the existing record's selector and flags.
        o record = new o(this, callback);
        record.c = selector;
        record.d = flags;
        this.c.add(record);
    }

    /**
     * Add a route provider.
     *
     * @param provider  The provider.
     */
    public final void a(d provider) {
        e();
        a.a(provider);
    }

    /**
     * Select a route.
     *
     * @param route     The route.
     */
    public final void a(aa route) {
        e();
        a.a(route);
    }

    /**
     * Set the app's media session; it takes the selected route's volume.
     *
     * @param session   The session object.
     */
    public final void b(Object session) {
        e();
        a.b(session);
    }

    /**
     * Add a remote control client; its volume requests go to the selected route.
     *
     * @param remoteControlClient   The client object.
     */
    public final void c(Object remoteControlClient) {
        e();
        a.c(remoteControlClient);
    }

    /**
     * @return the token of the media session, or null when none is set.
     */
    public final ba d() {
        e();
        return a.f != null ? a.f.b() : null;
    }

    /**
     * Routers are used on the main thread only.
     *
     * @throws IllegalStateException on any other thread.
     */
    static void e() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("The media router must be used on the main thread");
        }
    }
}
