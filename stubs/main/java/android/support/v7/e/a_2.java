// Stand-in for the media router library's route descriptor: what a provider tells of one of its
// routes.
package android.support.v7.e;

import java.util.List;

/**
 * Describes a route.
 */
public final class a_2 {
    /**
     * The route's id within its provider.
     */
    final String a;

    /**
     * The route's name.
     */
    final String c;

    /**
     * The route's categories, matched against the selectors.
     */
    final List<String> d;

    /**
     * The route's largest volume; 0: the volume is fixed.
     */
    final int e;

    /**
     * The ids of the group's member routes; empty for a plain route.
     */
    private final List<String> f;

    /**
     * Describe a route.
     *
     * @param id            The route's id within its provider.
     * @param name          The route's name.
     * @param categories    The route's categories.
     * @param volumeMax     The largest volume; 0: fixed.
     * @param memberIds     The member routes' ids, for a group.
     */
    public a_2(String id, String name, List<String> categories, int volumeMax,
            List<String> memberIds) {
        this.a = id;
        this.c = name;
        this.d = categories;
        this.e = volumeMax;
        this.f = memberIds;
    }

    /**
     * @return the ids of the group's member routes.
     */
    public final List<String> b() {
        return this.f;
    }
}
