/*
 * Checks that volume requests from a session and a remote control client reach the selected
 * speaker, and that the client's record ignores later requests once released. Session requests
 * take effect only after the main looper runs, while the client calls are asserted at once.
 */
package android.support.v7.e;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v4.d.a.ba;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteVolumeTest {
    private Context context;
    private aa speaker;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        m.a = new p(context);
        y provider = new y(new d(new ComponentName("com.example.cast", "com.example.cast.Provider")));
        speaker = new aa(provider, "speaker", "cast:speaker");
        speaker.b(new a_2("speaker", "Speaker", List.of("audio"), 100, List.of()));
    }

    @Test
    public void sessionAndRemoteControlClientRequestsReachTheSelectedRouteUntilTheClientIsReleased() {
        m router = m.a(context);
        router.b(new Object());
        Object remoteControlClient = new Object();
        router.c(remoteControlClient);
        router.a(speaker);

        ba session = router.d();
        // Set to 40, then adjusted by -5, giving 40 - 5 = 35.
        session.a(40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, speaker.g);
        session.b(-5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(35, speaker.g);

        // Set to 80, then raised by 3, giving 80 + 3 = 83; no looper turn is needed for these.
        aw.a(remoteControlClient, 80);
        assertEquals(80, speaker.g);
        aw.b(remoteControlClient, 3);
        assertEquals(83, speaker.g);

        // Once released, the client's record drops what still reaches it.
        x client = m.a.h.get(0);
        client.b();
        client.a(10);
        client.b(-10);
        assertEquals(83, speaker.g);
    }
}
