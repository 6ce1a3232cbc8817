/*
 * Checks the member list of a group route as it is fed new descriptors. member() builds a route
 * and adds it to m.a.c so that its id can be resolved. Each assertion pairs the value returned for
 * a descriptor, 1 when the member list differs and 0 when it does not, with the list group.a()
 * should then give.
 */
package android.support.v7.e;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteGroupTest {
    private y provider;

    @Before
    public void setUp() {
        // A fresh p per test keeps routes added by earlier tests out of m.a.c.
        m.a = new p(RuntimeEnvironment.getApplication());
        provider = new y(new d(new ComponentName("com.example.cast", "com.example.cast.Provider")));
    }

    private aa member(String id) {
        aa route = new aa(provider, id, p.access$2300(m.a, provider, id));
        m.a.c.add(route);
        return route;
    }

    private static a_2 members(String... ids) {
        // Every descriptor uses the id group; only the member ids change between calls.
        return new a_2("group", "Group", List.of("audio"), 0, List.of(ids));
    }

    @Test
    public void groupResolvesItsMembersAndReportsWhenTheyChange() {
        aa tv = member("tv");
        aa speaker = member("speaker");
        aa kitchen = member("kitchen");
        z group = new z(provider, "group", "cast:group");

        assertEquals(1, group.a(members("tv", "speaker")));
        assertEquals(List.of(tv, speaker), group.a());

        // The same members in a new descriptor: no change.
        assertEquals(0, group.a(members("tv", "speaker")));

        // As many members, one of them another route.
        assertEquals(1, group.a(members("tv", "kitchen")));
        // Kitchen takes the speaker's place in the same position, which still counts as a change.
        assertEquals(List.of(tv, kitchen), group.a());

        // A member dropped.
        assertEquals(1, group.a(members("kitchen")));
        assertEquals(List.of(kitchen), group.a());

        // An id with no route is skipped.
        assertEquals(1, group.a(members("kitchen", "attic", "speaker")));
        // attic has no registered route, so the expected list keeps kitchen and speaker in
        // descriptor order.
        assertEquals(List.of(kitchen, speaker), group.a());
    }
}
