/*
 * Runs the media routing code on the main looper and prints the events the registered callbacks
 * receive, one titled step at a time. Three Printer callbacks are registered, one for AUDIO and
 * two for VIDEO, the last with flag 2. A provider is then given route lists that change between
 * steps, and volume requests are sent through a session and a remote control client. Any Printer
 * that hears a group route added stores it in the shared group field, which later steps select and
 * print. Steps that post work end with settle(), so their events print under the matching title.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v4.d.a.ba;
import android.support.v7.e.a_2;
import android.support.v7.e.aa;
import android.support.v7.e.aw;
import android.support.v7.e.d;
import android.support.v7.e.i;
import android.support.v7.e.k;
import android.support.v7.e.m;
import android.support.v7.e.n;
import android.support.v7.e.y;
import android.support.v7.e.z;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Sets the media router fragment going: two routers with callbacks for different route
 * categories, a speaker provider whose routes and group change, and volume requests from a media
 * session and a remote control client. Prints what each step brought out.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaRouterExample {
    /**
     * Category strings for the filters and the routes; the speaker and house routes carry only
     * AUDIO.
     */
    private static final String AUDIO = "android.media.intent.category.LIVE_AUDIO";
    private static final String VIDEO = "android.media.intent.category.LIVE_VIDEO";

    /**
     * The provider's group route, once added.
     */
    private z group;

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        m audioRouter = m.a(context);
        audioRouter.a(new k(List.of(AUDIO)), new Printer("audio router"), 0);
        m videoRouter = m.a(context);
        videoRouter.a(new k(List.of(VIDEO)), new Printer("video router"), 0);
        // The same VIDEO category registered again, with flag 2 and its own Printer, so its output
        // can be compared with the flag-0 one above.
        videoRouter.a(new k(List.of(VIDEO)), new Printer("video router, every route"), 2);

        d provider = new d(new ComponentName("com.example.speakers",
                "com.example.speakers.SpeakerProvider"));
        // Four descriptors: three speakers and a group that lists only the kitchen as a member.
        provider.a(new i(Arrays.asList(speaker("kitchen", "Kitchen"), speaker("lounge", "Lounge"),
                speaker("garden", "Garden"), house("kitchen"))));
        title("A provider with three speakers and a group of the kitchen is added");
        // The provider is added only through audioRouter; what the video Printers print shows
        // whether its events reach callbacks registered through the other router.
        audioRouter.a(provider);
        settle();

        title("The provider renames the kitchen, drops the garden, adds the lounge to the group");
        // The new list leaves out the garden, renames the kitchen and gives the group two members,
        // so the step should print a removal and changes.
        provider.a(new i(Arrays.asList(speaker("kitchen", "Kitchen speaker"),
                speaker("lounge", "Lounge"), house("kitchen", "lounge"))));
        settle();
        // Relies on a Printer having stored the group route during the first step.
        System.out.println("group members: " + group.a());

        title("A media session and a remote control client are set, the group is selected");
        audioRouter.b(new Object());
        Object remoteControlClient = new Object();
        audioRouter.c(remoteControlClient);
        audioRouter.a(group);
        settle();

        ba session = audioRouter.d();
        title("The session is asked to set the volume to 40, then to lower it by 5");
        // Asks for 40, then a change of -5; the group printed after each settle shows 40 and then
        // 40 - 5 = 35 if both requests arrive.
        session.a(40);
        settle();
        System.out.println("group: " + group);
        session.b(-5);
        settle();
        System.out.println("group: " + group);

        title("The remote control client is asked to set the volume to 80, then to raise it by 3");
        // The remote control client steps print at once with no settle, unlike the session steps.
        aw.a(remoteControlClient, 80);
        System.out.println("group: " + group);
        aw.b(remoteControlClient, 3);
        System.out.println("group: " + group);
    }

    private static void title(String step) {
        System.out.println();
        System.out.println("== " + step);
    }

    /**
     * Let the posted events and volume requests run.
     */
    private static void settle() {
        // idle() runs every task due at the looper's current time, including those the tasks
        // themselves post, but no delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each speaker has only the AUDIO category and no members.
     */
    private static a_2 speaker(String id, String name) {
        return new a_2(id, name, List.of(AUDIO), 0, Collections.emptyList());
    }

    /**
     * Every call uses the id house, so a second call gives a new descriptor for the same route
     * with another member list.
     */
    private static a_2 house(String... memberIds) {
        return new a_2("house", "Whole house", List.of(AUDIO), 100, List.of(memberIds));
    }

    /**
     * Prints the events a callback hears.
     */
    private final class Printer extends n {
        private final String name;

        Printer(String name) {
            this.name = name;
        }

        private void print(String event) {
            System.out.println(name + ": " + event);
        }

        /**
         * Each Printer overwrites the shared group field, so the last one to hear a group added
         * decides its value.
         */
        @Override
        public void onRouteAdded(m router, aa route) {
            print("route added " + route);
            if (route instanceof z) {
                group = (z) route;
            }
        }

        @Override
        public void onRouteRemoved(m router, aa route) {
            print("route removed " + route);
        }

        @Override
        public void onRouteChanged(m router, aa route) {
            print("route changed " + route);
        }

        @Override
        public void onRouteSelected(m router, aa route) {
            print("route selected " + route);
        }

        @Override
        public void onProviderAdded(m router, y provider) {
            print("provider added " + provider + ", component " + provider.c().flattenToShortString());
        }

        @Override
        public void onProviderChanged(m router, y provider) {
            print("provider changed, package " + provider.b());
        }
    }
}
