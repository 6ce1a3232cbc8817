package android.support.v7.e;

final class s {
    private final android.support.v4.d.a.af b;
    final p a;
    private android.support.v4.d.i c;

    public s(p router, Object obj) {
        this.a = router;
        this.b = android.support.v4.d.a.af.a(router.a, obj);
    }

    public final void a() {
        this.b.b(this.a.g.d);
        this.c = null;
    }

    public final void a(int controlType, int maxVolume, int currentVolume) {
        // A new volume provider is built unless one already exists and both controlType and
        // maxVolume are 0; then only the current volume is updated.
        if (this.c == null || controlType != 0 || maxVolume != 0) {
            this.c = new t(this, controlType, maxVolume, currentVolume);
            this.b.a(this.c);
        } else {
            this.c.a(currentVolume);
        }
    }

    public final android.support.v4.d.a.ba b() {
        return this.b.c();
    }
}
