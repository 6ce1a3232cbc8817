/*
 * Subclass of e that passes each a(provider, descriptor) call, together with the router it holds,
 * to p.access$2800.
 */
package android.support.v7.e;

final class w extends e {
    private p a;

    private w(p router) {
        this.a = router;
    }

    w(p router, byte unused) {
        this(router);
    }

    @Override // android.support.v7.e.e
    public final void a(d provider, i descriptor) {
        p.access$2800(this.a, provider, descriptor);
    }
}
