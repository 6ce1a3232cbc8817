/*
 * Per-provider record holding the d it wraps, that provider's g read once at construction, the
 * last descriptor seen, and its list of aa routes.
 */
package android.support.v7.e;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;

public final class y {
    private i d;
    final d a;
    private final g c;
    final List<aa> b = new ArrayList<>();

    y(d provider) {
        this.a = provider;
        this.c = provider.c();
    }

    /**
     * Returns the index of the first route whose c equals route, or -1 when none does.
     */
    final int a(String route) {
        int size = this.b.size();
        for (int i = 0; i < size; i++) {
            if (this.b.get(i).c.equals(route)) {
                return i;
            }
        }
        return -1;
    }

    public final d a() {
        m.e();
        return this.a;
    }

    /**
     * Compares by reference: it stores descriptor and returns true only when descriptor is a
     * different object from the stored one.
     */
    final boolean a(i descriptor) {
        if (this.d == descriptor) {
            return false;
        }
        this.d = descriptor;
        return true;
    }

    public final String b() {
        return this.c.a();
    }

    public final ComponentName c() {
        return this.c.b();
    }

    @Override
    public final String toString() {
        return "MediaRouter.RouteProviderInfo{ packageName=" + this.c.a() + " }";
    }
}
