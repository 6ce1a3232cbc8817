/*
 * Exercises the measuring side of the app under Robolectric. A sensor from JobTestBase feeds
 * readings, battery and firmware, MainActivity swaps fragments in one container, and the server
 * scores and stores results. Tests tell which screen is up by the fragment in that container, wait
 * on it with Harness.waitFor, and read dialogs, toasts and started intents through Robolectric
 * shadows. Server-side effects are checked with separate FoodSnifferApiClient calls, and the
 * phone's copy through HistoryDatabase. The default time zone is saved at construction and
 * restored after each test.
 */
package com.elberex.peres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.clients.Response.Analyze;
import com.elberex.peres.fragments.AnalyzingFragment;
import com.elberex.peres.fragments.CalibrationTask;
import com.elberex.peres.fragments.ConnectionPollTask;
import com.elberex.peres.fragments.HistoryFragment;
import com.elberex.peres.fragments.MainFragment;
import com.elberex.peres.fragments.MeasurementFragment;
import com.elberex.peres.fragments.ResultsFragment;
import com.elberex.peres.valueobject.MeasurementsResults;
import com.elberex.peres.valueobject.MeasurementsScore;
import com.elberex.repository.HistoryDatabase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import standin.host.MediaScanProvider;
import standin.server.ApiServerStandIn;
import start.Harness;

/**
 * Choosing the sensor, the main screen, calibration, measuring, results, history and location.
 */
public class DeviceJobsTest extends JobTestBase {
    /**
     * Requested together; the grant-result arrays below follow this order.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * The same preferences file the app reads, so tests can inspect the stored firmware and swap
     * the API address.
     */
    private final SharedPreferences prefs = Harness.context().getSharedPreferences("peres_preferences", 0);

    /**
     * Captured when JUnit builds the instance for each test, before the test changes it, and put
     * back by restoreTimeZone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * The fragment now in MainActivity's container; tests use its type to tell which screen is
     * showing.
     */
    private static Fragment current(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.pagrindinis);
    }

    /** Connects; connecting opens calibration, which is left by its back arrow. */
    private MainActivity openMainScreen() {
        // Each wait makes sure the next click lands on the intended screen. On return,
        // MainFragment is current.
        MainActivity main = openConnected();
        Harness.waitFor(() -> current(main) instanceof AnalyzingFragment);
        click(main, R.id.icoApply);
        Harness.waitFor(() -> current(main) instanceof MainFragment);
        return main;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the ImageView's drawable was made from, so images can be compared with
     * R.drawable constants.
     */
    private static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * String.valueOf turns a missing message into "null" instead of throwing, so waitFor can poll
     * before the expected dialog appears.
     */
    private static String message() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /** The server's score of pork readings, as an analysis gets it. */
    private MeasurementsScore analyze(String identity, double... readings) {
        // Builds one result per reading, with only carbon monoxide set. The call also records the
        // measurement on the server, which the history test relies on when the server count grows.
        // The created time is the local clock when the call returns.
        ArrayList<MeasurementsResults> results = new ArrayList<>();
        for (double reading : readings) {
            MeasurementsResults result = new MeasurementsResults();
            result.setCarbonMonoxide(reading);
            results.add(result);
        }
        Analyze a = new FoodSnifferApiClient(server.getUrl(), identity).analyze(results, false, 1, ADDRESS,
                "", null, null, "R");
        return new MeasurementsScore(a.getId(), a.getCarbonMonoxideScore(), a.getCarbonMonoxide(),
                System.currentTimeMillis(), a.getScore(), a.getType(), a.getResultText(), a.getHistoryText(),
                a.getComment(), a.getShareLink());
    }

    /**
     * Looks the score up by id in the account's server history. get() throws if the score is
     * absent, which fails the test.
     */
    private String serverComment(String identity, String id) {
        return new FoodSnifferApiClient(server.getUrl(), null).getFullHistory(identity).stream()
                .filter(score -> score.getId().equals(id)).findFirst().get().getComment();
    }

    private static void enterComment(String comment) {
        // Works on the newest dialog, which must be the comment prompt holding R.id.editText.
        // Returns once the confirmation message is shown.
        AlertDialog prompt = dialog();
        ((EditText) prompt.findViewById(R.id.editText)).setText(comment);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitFor(() -> text(R.string.commentUpdated).equals(message()));
    }

    @Test
    public void firstPeresDeviceIsChosenAndConnected() {
        signIn();
        assertEquals(ADDRESS, openConnected().getSelectedDevice());
        // The scan ended with the pick.
        assertTrue(shadowOf(Harness.context().getSystemService(BluetoothManager.class).getAdapter()
                .getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void refusedPermissionShowsErrorAndBluetoothOffAsksToEnable() {
        signIn();
        MainActivity main = Harness.launch(MainActivity.class);
        // Launching MainActivity first starts the slides; answering with RESULT_OK lets the main
        // screen continue.
        shadowOf(main).receiveResult(Harness.nextStarted(SlidesActivity.class), Activity.RESULT_OK, null);
        int denied = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(8, LOCATION, new int[] {denied, denied});
        assertEquals(text(R.string.error_bluetooth_permission), message());
        // The main screen's poll, waiting for a device, ends.
        Harness.waitFor(() -> !running(ConnectionPollTask.class));

        shadowOf(Harness.context().getSystemService(BluetoothManager.class).getAdapter()).setEnabled(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        int granted = PackageManager.PERMISSION_GRANTED;
        main.onRequestPermissionsResult(8, LOCATION, new int[] {granted, granted});
        Intent listIntent = Harness.nextStarted(SimpleDeviceListActivity.class);
        SimpleDeviceListActivity list = Harness.launch(SimpleDeviceListActivity.class, listIntent);
        // The device list's own result code is fed back to the main screen as its answer.
        shadowOf(main).receiveResult(listIntent, shadowOf(list).getResultCode(), null);
        Intent enable = shadowOf(main).getNextStartedActivity();
        assertEquals(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());

        // Refusing to enable Bluetooth closes the screen without a new device list.
        shadowOf(main).receiveResult(enable, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        // Either nothing was started, or only an intent without an explicit component, so no new
        // device list is opened.
        assertTrue(next == null || next.getComponent() == null);
    }

    @Test
    public void mainScreenFollowsBatteryKeepsFirstFirmwareAndChecksGet() {
        signIn();
        // 3700 mV is expected to show bat1. The later readings of 4200 and 4000 mV show bat4 and
        // bat3.
        sensor.setBatteryMillivolts(3700);
        MainActivity main = openMainScreen();
        View battery = main.findViewById(R.id.imageBattery);
        sensor.drop(); // reconnecting must not open calibration again
        Harness.waitFor(() -> imageOf(battery) == R.drawable.bat1
                && "1.0.3".equals(prefs.getString("device_fw_version", null)));
        sensor.setBatteryMillivolts(4200);
        Harness.waitFor(() -> imageOf(battery) == R.drawable.bat4);
        // The firmware change comes with a new battery reading. Waiting for bat3 shows that
        // reading arrived, yet the stored firmware stays at the first one, 1.0.3.
        sensor.setFirmware("2.0.0");
        sensor.setBatteryMillivolts(4000);
        Harness.waitFor(() -> imageOf(battery) == R.drawable.bat3);
        assertEquals("1.0.3", prefs.getString("device_fw_version", null));
        assertTrue(current(main) instanceof MainFragment);

        // Pressing Get with no food type picked only shows a toast. Picking chicken then fills the
        // selection name and description.
        click(main, R.id.imageGet);
        assertEquals(text(R.string.please_choose_food_type), ShadowToast.getTextOfLatestToast());
        click(main, R.id.menuChicken);
        assertEquals(text(R.string.menuChicken), shown(main, R.id.selectedMeetItemName));
        assertEquals(text(R.string.all_types_of_meat), shown(main, R.id.selectedMeetItemDescription));
        click(main, R.id.useNozzleSwitch);
        assertTrue(AppPreferences.getInstance(main).isDeviceNozzle());
        click(main, R.id.icoManual);
        assertEquals(text(R.string.manual_url),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(main, R.id.imageGet);
        assertEquals(text(R.string.error_no_internet_connection), message());
    }

    @Test
    public void calibrationBarSettlesAndStableReadingsEndIt() {
        signIn();
        // Two early spikes keep the first full window noisy.
        sensor.setReadings(340, 300, 340, 300);
        MainActivity main = openConnected();
        Harness.waitFor(() -> current(main) instanceof AnalyzingFragment);
        ProgressBar bar = main.findViewById(R.id.barProgressBar);

        // Waiting for a value above 1 before waiting for exactly 1 shows the bar moving back down,
        // not just its starting value. Calibration then returns to the main screen with its dialog
        // closed.
        Harness.waitFor(() -> bar.getProgress() > 1);
        Harness.waitFor(() -> bar.getProgress() == 1);
        Harness.waitFor(() -> current(main) instanceof MainFragment);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void cancellingTheCalibrationDialogStopsTheCalibration() {
        signIn();
        MainActivity main = openConnected();
        Harness.waitFor(() -> current(main) instanceof AnalyzingFragment);

        // Cancelling the dialog ends the calibration thread but leaves the calibration screen in
        // place.
        dialog().cancel();
        Harness.waitFor(() -> !running(CalibrationTask.class));
        assertTrue(current(main) instanceof AnalyzingFragment);
    }

    /** Whether a thread is running the given task's code. */
    private static boolean running(Class<?> task) {
        // Compares exact class names in every live thread's stack. Frames of nested or anonymous
        // classes of the task, whose names contain "$", do not count.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals(task.getName())));
    }

    @Test
    public void measurementIsScoredByTheServerSavedAndShown() {
        String identity = signIn();
        MainActivity main = openMainScreen();
        click(main, R.id.menuPork);
        // Spoiled pork: a third below the peak at the end; spares for the main screen's polls.
        double[] readings = new double[24];
        Arrays.fill(readings, 300);
        // Indexes 19 to 23 hold the five 200 readings; the rest stay at 300.
        Arrays.fill(readings, 19, 24, 200);
        sensor.setReadings(readings);
        click(main, R.id.imageGet);

        String confirm = text(R.string.measurements_confirm_dialog_title);
        Harness.waitFor(() -> confirm.equals(String.valueOf(shadowOf(dialog()).getTitle())));
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Harness.waitFor(() -> current(main) instanceof ResultsFragment);

        // The spoiled sample is stored locally with score 1, and the server holds no comment for
        // it.
        MeasurementsScore saved = new HistoryDatabase(main).getLatestScore();
        assertEquals(1, saved.getScore());
        assertEquals("", serverComment(identity, saved.getId()));
    }

    @Test
    public void analysisErrorShowsDialogAndInactiveUserIsLoggedOut() {
        signIn();
        MainActivity main = openMainScreen();
        click(main, R.id.menuFish);
        // A server that is started and then stopped leaves an address that no longer answers. The
        // analysis therefore fails with a network error, and the main screen comes back.
        ApiServerStandIn gone = new ApiServerStandIn();
        gone.start(0);
        gone.stop();
        prefs.edit().putString("api_url", gone.getUrl()).commit();
        click(main, R.id.imageGet);
        Harness.waitFor(() -> "Network exception. Check your internet connection.".equals(message()));
        Harness.waitFor(() -> current(main) instanceof MainFragment);

        prefs.edit().putString("api_url", server.getUrl()).commit();
        // With the working address back, the server now refuses the account. The app shows the
        // inactive toast and opens the login screen.
        server.deactivate("cook@example.com");
        click(main, R.id.imageGet);
        Harness.waitFor(() -> android.support.a.a_2.a(main) == null);
        assertEquals(text(R.string.userIsInactive), ShadowToast.getTextOfLatestToast());
        Harness.nextStarted(LoginActivity.class);
    }

    @Test
    public void resultsShowScoreSaveCommentShareUploadPhotoAndRetry() throws IOException {
        String identity = signIn();
        MainActivity main = openMainScreen();
        click(main, R.id.menuPork);
        // With nothing saved yet, showing results gives a toast that none were found and stays on
        // the main screen.
        main.showResults();
        String none = text(R.string.error_results_not_found);
        Harness.waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast())
                && current(main) instanceof MainFragment);

        // Readings of 300 throughout are scored by the server and saved locally. The results
        // screen now shows the server's text and the "fresh" image.
        MeasurementsScore score = analyze(identity, 300, 300, 300);
        new HistoryDatabase(main).saveScore(score);
        main.showResults();
        Harness.waitFor(() -> current(main) instanceof ResultsFragment);
        assertEquals(score.getResultText(), shown(main, R.id.textTotalResultText));
        assertEquals(R.drawable.fresh, imageOf(main.findViewById(R.id.result)));

        // A comment goes to both the local history and the server.
        click(main, R.id.commentButton);
        enterComment("Bought on Monday");
        assertEquals("Bought on Monday", new HistoryDatabase(main).getLatestScore().getComment());
        assertEquals("Bought on Monday", serverComment(identity, score.getId()));

        click(main, R.id.icoShare);
        AlertDialog share = dialog();
        // The default share text is built from the pork label and the fresh-image label. Every
        // network gets the share link, but only the non-Facebook ones also get this text.
        String message = String.format(text(R.string.shareDefaultText), text(R.string.menuPork),
                text(R.string.img_fresh_png));
        for (int icon : new int[] {R.id.facebook, R.id.gplus, R.id.twitter}) {
            share.findViewById(icon).performClick();
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            String shared = sent.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(shared.contains(score.getShareLink()));
            assertEquals(icon != R.id.facebook, shared.contains(message));
        }

        // Registers an activity that answers ACTION_IMAGE_CAPTURE with the default category, so
        // the add-photo click finds a camera to start.
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Shoot");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // Creates a MediaScanProvider under the media store authority, so that authority resolves
        // during the photo step.
        Robolectric.buildContentProvider(MediaScanProvider.class).create(MediaStore.AUTHORITY);
        click(main, R.id.addPhotoButton);
        Intent shot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The app has already named a file after the score id in the public Pictures folder. The
        // test writes a 64×48 JPEG into it in place of a real shot, then returns RESULT_OK.
        File[] photo = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((folder, name) -> name.startsWith(score.getId()));
        try (FileOutputStream out = new FileOutputStream(photo[0])) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null);
        // The upload is complete once the server holds an image for the score id; the app then
        // confirms it in a dialog.
        Harness.waitFor(() -> server.getImage(score.getId()) != null);
        Harness.waitFor(() -> text(R.string.photo_uploaded).equals(message()));

        click(main, R.id.icoRetry);
        Harness.waitFor(() -> current(main) instanceof MeasurementFragment);
    }

    @Test
    public void historyKeepsLocalListUntilServerCountDiffersAndSavesEditedComment() {
        // A non-UTC zone makes the expected row times depend on the local zone; restoreTimeZone
        // puts the original zone back.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        String identity = signIn();
        MeasurementsScore first = analyze(identity, 300, 300, 300);
        HistoryDatabase db = new HistoryDatabase(Harness.context());
        db.saveScore(first);
        // This comment is kept only on the phone; the server has none for this score.
        db.updateComment(first.getId(), "kept on the phone");
        MainActivity main = openMainScreen();

        click(main, R.id.icoHistory);
        Harness.waitFor(() -> current(main) instanceof HistoryFragment && history(main).getAdapter() != null);
        // The phone and the server each hold one score, so the local list and its comment are
        // shown unchanged.
        assertEquals(1, history(main).getAdapter().getCount());
        assertEquals("kept on the phone", comment(history(main), first.getId()));
        String measured = shownTime(first.getCreated());
        assertEquals(measured, date(history(main), first.getId()));

        current(main).getView().findViewById(R.id.icoBack).performClick();
        Harness.waitFor(() -> current(main) instanceof MainFragment);
        // A second score now exists only on the server, so the counts differ. The history is
        // rebuilt from the server, which replaces the phone's comment with the server's empty one
        // but keeps the time.
        analyze(identity, 300, 300, 200);
        click(main, R.id.icoHistory);
        Harness.waitFor(() -> current(main) instanceof HistoryFragment && history(main).getAdapter() != null);
        ListView list = history(main);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, db.getHistory().size());
        assertEquals("", comment(list, first.getId()));
        assertEquals(measured, date(list, first.getId()));

        // Clicking the row opens the comment prompt; the edit reaches both the list and the
        // server.
        row(list, first.getId()).performClick();
        enterComment("Smelled fine");
        assertEquals("Smelled fine", comment(history(main), first.getId()));
        assertEquals("Smelled fine", serverComment(identity, first.getId()));

        // A client that fails on creation closes the history without a sync.
        current(main).getView().findViewById(R.id.icoBack).performClick();
        Harness.waitFor(() -> current(main) instanceof MainFragment);
        prefs.edit().putString("api_url", "not a url").commit();
        click(main, R.id.icoHistory);
        Harness.waitFor(() -> current(main) instanceof MainFragment);
        // The expected message is the error text that a client built from the same address
        // reports.
        assertEquals(new FoodSnifferApiClient("not a url", null).getError(), message());
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    /** The date and time a history row shows for an instant, in the local zone. */
    private static String shownTime(long created) {
        // Date, then a space, then time, each in the context's own format and the default zone.
        return DateFormat.getDateFormat(Harness.context()).format(new Date(created)) + " "
                + DateFormat.getTimeFormat(Harness.context()).format(new Date(created));
    }

    private static String date(ListView list, String id) {
        return ((TextView) row(list, id).findViewById(R.id.date)).getText().toString();
    }

    private static ListView history(MainActivity main) {
        return (ListView) current(main).getView().findViewById(R.id.content);
    }

    /**
     * Builds each row fresh through the adapter, with no recycled view, and matches the score id
     * in its comment_id tag. Throws AssertionError when no row matches.
     */
    private static View row(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (id.equals(row.getTag(R.id.comment_id))) {
                return row;
            }
        }
        throw new AssertionError("no row for " + id);
    }

    private static String comment(ListView list, String id) {
        return ((TextView) row(list, id).findViewById(R.id.comment)).getText().toString();
    }

    @Test
    public void locationFixReachesTheTrackerAnalysisReads() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        signIn();
        MainActivity main = openConnected();
        // Only the latitude is set. The fix is pushed through the LocationManager shadow and is
        // expected to reach MainActivity's tracker.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.0755);

        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(fix);

        Harness.waitFor(() -> main.getLocationTracker().getLastLocation() != null);
        assertEquals(50.0755, main.getLocationTracker().getLastLocation().getLatitude(), 1e-9);
    }
}
