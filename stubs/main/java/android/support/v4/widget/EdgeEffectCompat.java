// Stand-in for the support library's EdgeEffectCompat, as GraphView calls it: wraps the
// platform EdgeEffect.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * The glow drawn at an edge when a scroll runs past it.
 */
public final class EdgeEffectCompat {
    /**
     * The platform effect doing the work.
     */
    private final EdgeEffect edgeEffect;

    /**
     * Create an edge effect for the given context.
     *
     * @param context   The context of the view drawing the effect.
     */
    public EdgeEffectCompat(Context context) {
        this.edgeEffect = new EdgeEffect(context);
    }

    /**
     * Set the size of the effect in pixels.
     *
     * @param width     The width.
     * @param height    The height.
     */
    public void setSize(int width, int height) {
        edgeEffect.setSize(width, height);
    }

    /**
     * @return true when the effect has finished animating.
     */
    public boolean isFinished() {
        return edgeEffect.isFinished();
    }

    /**
     * Report a pull past the edge.
     *
     * @param deltaDistance Pulled distance as a fraction of the view's size.
     * @return true: the host should redraw.
     */
    public boolean onPull(float deltaDistance) {
        edgeEffect.onPull(deltaDistance);
        return true;
    }

    /**
     * Report the release of the pull.
     *
     * @return true when the host should redraw.
     */
    public boolean onRelease() {
        edgeEffect.onRelease();
        return edgeEffect.isFinished();
    }

    /**
     * Draw the effect.
     *
     * @param canvas    The canvas to draw into.
     * @return true while the effect still animates and the host should redraw.
     */
    public boolean draw(Canvas canvas) {
        return edgeEffect.draw(canvas);
    }
}
