/*
 * Wraps an aw that is an ax on API 16 and later and an az before that, and registers this object
 * as the aw's bb callback. Volume requests from the aw reach the router's n until b() sets the
 * detached flag and clears the callback. c() pushes the router's g into the aw, once from the
 * constructor and again whenever a caller invokes it.
 */
package android.support.v7.e;

import android.content.Context;
import android.os.Build;

final class x implements bb {
    private final aw a;
    private boolean b;
    private p c;

    public x(p router, Object obj) {
        this.c = router;
        Context context = this.c.a;
        if (Build.VERSION.SDK_INT >= 16) {
            this.a = new ax(context, obj);
        } else {
            this.a = new az(context, obj);
        }
        this.a.a(this);
        c();
    }

    public final Object a() {
        return this.a.a();
    }

    @Override // android.support.v7.e.bb
    public final void a(int volume) {
        if (!this.b && this.c.n != null) {
            this.c.n.a(volume);
        }
    }

    public final void b() {
        this.b = true;
        this.a.a((bb) null);
    }

    @Override // android.support.v7.e.bb
    public final void b(int volume) {
        if (!this.b && this.c.n != null) {
            this.c.n.b(volume);
        }
    }

    public final void c() {
        this.a.a(this.c.g);
    }
}
