package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.elberex.peres.services.FoodSnifferIntentService;

import standin.server.ApiServerStandIn;

/**
 * Runs the app the way its host does for the start command and the tests: the server stand-in on
 * a free loopback port behind the app's API URL setting, activities built from the intents the app
 * starts, and the main looper turned while background tasks finish.
 */
public final class Harness {
    /**
     * Shared by every caller in the JVM; finishAll() empties it, so call it once per run or
     * controllers from an earlier run stay here.
     */
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    private Harness() {
    }

    /**
     * Starts the server stand-in, points the app's API URL setting at it, and lets binding to the
     * app's service hand out a running instance of it, as the system would.
     */
    public static ApiServerStandIn startHost() {
        Intent serviceIntent = new Intent(context(), FoodSnifferIntentService.class);
        // Bound ahead of any launch: an activity binding with an equal intent gets this service's
        // binder.
        FoodSnifferIntentService service = Robolectric.setupService(FoodSnifferIntentService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                serviceIntent, serviceIntent.getComponent(), service.onBind(serviceIntent));
        ApiServerStandIn server = new ApiServerStandIn();
        // Port 0 takes a free one; getUrl() is read after start, so it carries that port.
        server.start(0);
        context().getSharedPreferences("peres_preferences", Context.MODE_PRIVATE).edit()
                .putString("api_url", server.getUrl()).commit();
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Builds and resumes an activity from the given intent, as the system would. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        // Recorded before setup(), so finishAll() still reaches a controller whose setup threw.
        controllers.add(controller);
        return controller.setup().get();
    }

    public static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(context(), activityClass));
    }

    /**
     * Takes the next activity the app started and launches it; fails when it is not of the given
     * class.
     */
    public static <T extends Activity> T follow(Class<T> activityClass) {
        Intent intent = nextStarted(activityClass);
        return launch(activityClass, intent);
    }

    /**
     * The next intent the app started for the given activity class; intents for other activities
     * started before it are passed over.
     */
    public static Intent nextStarted(Class<? extends Activity> activityClass) {
        // Each call takes intents off the queue for good: those passed over here, including ones
        // with no component, are gone for later calls.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(activityClass.getName())));
        if (intent == null) {
            throw new AssertionError(activityClass.getSimpleName() + " was not started");
        }
        return intent;
    }

    /** Turns the main looper until the condition holds, for at most 60 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // Idle before checking, so work the condition depends on gets a turn even on the first
            // pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met on the last pass still counts; the
            // limit is wall-clock time, sleeps included.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // Lets background threads move on between turns of the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Pauses and destroys every activity launched here, which ends their background loops. */
    public static void finishAll() {
        for (ActivityController<?> controller : controllers) {
            try {
                // Lifecycle order; a failing controller does not stop the rest.
                controller.pause().stop().destroy();
            } catch (RuntimeException | Error e) {
                // Already finished by the app.
            }
        }
        controllers.clear();
    }

    /** Every shown text of the view tree, depth first. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Anything not VISIBLE, that is INVISIBLE or GONE, is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1 x 1, since createBitmap rejects a zero size, as for a window not laid out
        // yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new bitmap is transparent; white keeps unpainted areas readable in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Creates target/start/ on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
