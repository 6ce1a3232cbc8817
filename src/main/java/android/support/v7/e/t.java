/*
 * Takes the two volume callbacks b and c and posts each one, with its volume value, to the
 * router's i as a u or v runnable.
 */
package android.support.v7.e;

final class t extends android.support.v4.d.i {
    final s a;

    t(s controller, int controlType, int maxVolume, int currentVolume) {
        super(controlType, maxVolume, currentVolume);
        this.a = controller;
    }

    @Override // android.support.v4.d.i
    public final void b(int volume) {
        this.a.a.i.post(new u(this, volume));
    }

    @Override // android.support.v4.d.i
    public final void c(int volume) {
        this.a.a.i.post(new v(this, volume));
    }
}
