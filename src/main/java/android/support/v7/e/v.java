/*
 * Runnable that passes the stored volume to b() on the router's n, and does nothing when n is
 * null.
 */
package android.support.v7.e;

final class v implements Runnable {
    private t b;
    private int a;

    v(t provider, int volume) {
        this.b = provider;
        this.a = volume;
    }

    @Override
    public final void run() {
        if (this.b.a.a.n != null) {
            this.b.a.a.n.b(this.a);
        }
    }
}
