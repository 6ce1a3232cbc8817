/*
 * Checks which registered callbacks hear events posted through the shared handler, and that
 * routers no longer referenced are pruned. setUp assigns a fresh p to m.a for each test, so
 * routers and callbacks from earlier tests do not leak in, and builds one provider and one speaker
 * route tagged audio. Each recorder appends its name and what it heard to the shared heard list.
 * dispatch clears that list, fills it by running the looper and sorts it, so delivery order does
 * not matter.
 */
package android.support.v7.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteEventDispatchTest {
    private final List<String> heard = new ArrayList<>();
    private Context context;
    private y provider;
    private aa speaker;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        m.a = new p(context);
        provider = new y(new d(new ComponentName("com.example.cast", "com.example.cast.Provider")));
        speaker = new aa(provider, "speaker", "cast:speaker");
        // The speaker carries only the audio category, which the expectations of the first test
        // rely on.
        speaker.b(new a_2("speaker", "Speaker", List.of("audio"), 10, List.of()));
    }

    private n recorder(String name) {
        return new n() {
            @Override
            public void onRouteChanged(m router, aa route) {
                heard.add(name + " changed " + route.c);
            }

            @Override
            public void onProviderChanged(m router, y info) {
                heard.add(name + " provider changed");
            }
        };
    }

    /** Posts an event through the router's handler and lets it run. */
    private List<String> dispatch(int what, Object obj) {
        // Cleared first so each call returns only what this dispatch produced; the list returned
        // is the shared field itself, so it must be checked before the next dispatch.
        heard.clear();
        m.a.i.a(what, obj);
        shadowOf(Looper.getMainLooper()).idle();
        // Sorted so the expected lists can be written alphabetically whatever order the callbacks
        // ran in.
        Collections.sort(heard);
        return heard;
    }

    @Test
    public void routeEventsReachMatchingOrUnfilteredCallbacksAndProviderEventsReachAll() {
        m first = m.a(context);
        first.a(new k(List.of("audio")), recorder("audio"), 0);
        first.a(new k(List.of("video")), recorder("video"), 0);
        m second = m.a(context);
        second.a(new k(List.of("video")), recorder("unfiltered"), 2);

        // Event 259 with the speaker is expected to reach the audio callback and the flag-2
        // callback registered for video, but not the flag-0 video one.
        assertEquals(List.of("audio changed speaker", "unfiltered changed speaker"),
                dispatch(259, speaker));
        // Event 515 with the provider is expected to reach all three callbacks whatever their
        // category.
        assertEquals(List.of("audio provider changed", "unfiltered provider changed",
                "video provider changed"), dispatch(515, provider));
    }

    /**
     * The router is made and registered inside this method so no local reference to it survives
     * the return; the test gets back the last weak reference held in m.a.b.
     */
    private WeakReference<m> unheldRouter() {
        m.a(context).a(new k(List.of("audio")), recorder("gone"), 0);
        return m.a.b.get(m.a.b.size() - 1);
    }

    @Test
    public void collectedRoutersAreDropped() {
        WeakReference<m> gone = unheldRouter();
        m live = m.a(context);
        live.a(new k(List.of("audio")), recorder("live"), 0);
        // System.gc() is only a request, so it is repeated up to 50 times until the referent
        // clears; assertNull fails if it never does.
        for (int i = 0; i < 50 && gone.get() != null; i++) {
            System.gc();
        }
        assertNull(gone.get());

        // After this dispatch only the live router is expected to remain, with the cleared
        // reference removed.
        assertEquals(List.of("live changed speaker"), dispatch(259, speaker));
        assertFalse(m.a.b.contains(gone));
        assertEquals(1, m.a.b.size());
        assertSame(live, m.a.b.get(0).get());
    }
}
