package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elberex.peres.MainActivity;
import com.elberex.peres.R;
import com.elberex.peres.SlidesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import standin.server.ApiServerStandIn;
import standin.sensor.SensorStandIn;

/**
 * Starts the app the way its host does for a new user: the launcher activity, then each screen it
 * opens, printed as its visible texts and saved as a PNG screenshot in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() throws Exception {
        ApiServerStandIn server = Harness.startHost();
        // Installed before any launch, like the server, so the first screen already runs against
        // both.
        new SensorStandIn("C4:7F:51:0A:3B:6E").install(Harness.context());
        try {
            Activity main = Harness.launch(MainActivity.class);
            System.out.println("Started " + main.getLocalClassName()
                    + (main.isFinishing() ? " (it closed itself)" : ""));
            // Each activity class is opened once; an intent for a class already shown is taken and
            // dropped, so screens that start each other cannot loop forever.
            Set<Class<?>> shown = new HashSet<>();
            int step = 1;
            Intent intent;
            // Intents started by screens launched here join the same queue, so the loop follows
            // the whole chain until none is left.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                Class<? extends Activity> screen =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                if (!shown.add(screen)) {
                    continue;
                }
                Activity activity = Harness.launch(screen, intent);
                // Wait until it has closed or its web view exists, so the screenshot is not taken
                // before that view is in place.
                if (activity instanceof SlidesActivity) {
                    Harness.waitFor(() -> activity.isFinishing()
                            || activity.findViewById(R.id.slides_web_view) != null);
                }
                if (activity.isFinishing()) {
                    System.out.println("Opened " + screen.getSimpleName() + ", which closed itself");
                    continue;
                }
                // step counts only screens shown, so screens that closed leave no gaps in the file
                // numbers.
                File png = new File("target/start/" + step + "-" + screen.getSimpleName() + ".png");
                Harness.screenshot(activity, png);
                System.out.println("Screen " + step + ": " + screen.getSimpleName() + " -> " + png);
                for (String text : Harness.visibleTexts(activity.getWindow().getDecorView())) {
                    System.out.println("    " + text);
                }
                step++;
            }
        } finally {
            // Runs even when a step throws, so no activity loop or server outlives the test.
            Harness.finishAll();
            server.stop();
        }
    }
}
