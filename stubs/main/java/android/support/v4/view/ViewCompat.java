// Stand-in for the support library's ViewCompat, as GraphView calls it: hands on to the
// platform View.
package android.support.v4.view;

import android.view.View;

/**
 * Helpers for View features, answered by the platform.
 */
public class ViewCompat {
    protected ViewCompat() {
    }

    /**
     * Invalidate the view on the next animation frame.
     *
     * @param view  The view to redraw.
     */
    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
