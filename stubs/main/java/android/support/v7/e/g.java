// Stand-in for the media router library's provider metadata: the provider's component and
// package.
package android.support.v7.e;

import android.content.ComponentName;

/**
 * Who a provider is.
 */
public final class g {
    /**
     * The provider's component.
     */
    private final ComponentName a;

    g(ComponentName component) {
        this.a = component;
    }

    /**
     * @return the provider's package name.
     */
    public final String a() {
        return this.a.getPackageName();
    }

    /**
     * @return the provider's component.
     */
    public final ComponentName b() {
        return this.a;
    }
}
