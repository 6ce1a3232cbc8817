// Stand-in for the media router library's callback record: a router's callback with the
// selector and flags it was added with.
package android.support.v7.e;

/**
 * One callback of a router.
 */
final class o {
    /**
     * The router the callback was added to.
     */
    final m a;

    /**
     * The callback.
     */
    final n b;

    /**
     * The routes it hears of.
     */
    k c;

    /**
     * Its flags; 2: every route.
     */
    int d;

    o(m router, n callback) {
        this.a = router;
        this.b = callback;
    }
}
