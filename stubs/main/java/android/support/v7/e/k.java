// Stand-in for the media router library's route selector: the route categories a callback
// hears of.
package android.support.v7.e;

import java.util.List;

/**
 * Selects routes by category.
 */
public final class k {
    /**
     * The categories.
     */
    final List<String> a;

    /**
     * Select the routes of some categories.
     *
     * @param categories    The categories.
     */
    public k(List<String> categories) {
        this.a = categories;
    }
}
