package android.support.v7.e;

final class s {
    private final android.support.v4.d.a.af b;
    final p a;
    private android.support.v4.d.i c;
    private int d;
    private int e;

    public s(p router, Object obj) {
        this.a = router;
        this.b = android.support.v4.d.a.af.a(router.a, obj);
    }

    public final void a() {
        this.b.b(this.a.g.d);
        this.c = null;
    }

    public final void a(int controlType, int maxVolume, int currentVolume) {
        // A new volume provider is built unless one already exists with the same controlType
        // and maxVolume; then only the current volume is updated.
        if (this.c == null || controlType != this.d || maxVolume != this.e) {
            this.d = controlType;
            this.e = maxVolume;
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
