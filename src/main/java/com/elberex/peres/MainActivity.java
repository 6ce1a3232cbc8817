/*
 * Hosts the main screen: it swaps screen fragments in one frame, drives Bluetooth device
 * selection, and keeps a bound connection to FoodSnifferIntentService. On the first resume it
 * opens SlidesActivity under request 1080; that result marks the slides as shown and starts
 * selection. Selection checks location permissions and then opens SimpleDeviceListActivity, whose
 * result asks to enable Bluetooth, stores the device address and sends FS_CONNECT, or marks
 * selection as denied. onStart binds the service, onStop disconnects the device, and onDestroy
 * disconnects, unbinds and clears the chosen address; fragments call the public methods to
 * navigate and read this state.
 */
package com.elberex.peres;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.lib.utils.LocationTracker;
import com.elberex.lib.utils.LogUtils;
import com.elberex.peres.fragments.AnalyzingFragment;
import com.elberex.peres.fragments.ChangePasswordFragment;
import com.elberex.peres.fragments.HistoryFragment;
import com.elberex.peres.fragments.MainFragment;
import com.elberex.peres.fragments.MeasurementFragment;
import com.elberex.peres.fragments.ProfileFragment;
import com.elberex.peres.fragments.ResultsFragment;
import com.elberex.peres.services.FoodSnifferIntentService;
import com.elberex.peres.services.FoodSnifferServiceConnection;
import com.facebook.login.LoginManager;

public class MainActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Request code for SimpleDeviceListActivity, whose result codes 6 and 9 are handled in
     * onActivityResult.
     */
    private static final int SIMPLE_DEVICE_LIST_RESULT = 5;

    /**
     * Request code for the system prompt that turns Bluetooth on.
     */
    private static final int ENABLE_BT = 7;

    /**
     * Request code for ChooseLanguageActivity; its return rebuilds the visible fragment in the new
     * language.
     */
    private static final int SETTINGS_LANGUAGE = 1090;

    private FrameLayout contentFrame;

    private MainFragment welcomeFragment;

    private HistoryFragment historyFragment;

    private AnalyzingFragment analyzingFragment;

    private MeasurementFragment measurementFragment;

    private ResultsFragment resultsFragment;

    private ProfileFragment profileFragment;

    private ChangePasswordFragment changePasswordFragment;

    /**
     * Set by callers; isSelectionValid accepts only 1 to 6, so the starting 0 counts as no
     * selection.
     */
    private int selectedMenu = 0;

    /**
     * Only stored and returned through the accessors; nothing in this class acts on it.
     */
    private boolean restartPending = false;

    /**
     * Single dialog reused by showErrorDialog; it is created at the end of onCreate, so errors can
     * only be shown after that.
     */
    private AlertDialog alertDialog = null;

    /**
     * Set while permission is requested, after a refusal and when the device list closes without a
     * device; while true, onResume does not start selection.
     */
    public boolean permissionDenied = false;

    /**
     * Empty means no device is chosen; filled from the device list result and emptied again in
     * onDestroy.
     */
    private String selectedDeviceAddress = "";

    /**
     * Becomes true when SlidesActivity returns; until then every onResume opens the slides again.
     */
    private boolean slidesShown = false;

    /**
     * Set after bindService in onStart so later starts do not bind again; nothing in this class
     * resets it.
     */
    private boolean serviceBound = false;

    /**
     * Fragment last placed in the frame; showFragment removes it in the same transaction that adds
     * the next one.
     */
    private Fragment currentFragment = null;

    /**
     * Set after Bluetooth was enabled through the system prompt, which keeps onResume from
     * starting selection again.
     */
    private boolean blePrompted = false;

    /**
     * Keeps a second device list from opening while one is up; cleared when the list returns or
     * Bluetooth has been turned on.
     */
    private boolean scanInProgress = false;

    private boolean calibrationShown = false;

    public final boolean isCalibrationShown(){
        return calibrationShown;
    }

    /**
     * Adds without a back stack entry; a fragment already added is left alone, so showing the same
     * instance twice does nothing.
     */
    private void showFragment(final Fragment fragment) {
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (this.currentFragment != null) {
                transaction.remove(this.currentFragment);
            }
            transaction.add(contentFrame.getId(), fragment).commit();
            this.currentFragment = fragment;
        }
    }

    /**
     * With addToBackStack the frame's content is replaced and Back restores the previous fragment;
     * otherwise it falls back to showFragment. Every caller in this class passes true.
     */
    private void replaceFragment(final Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        if (addToBackStack) {
            transaction.replace(contentFrame.getId(), fragment).addToBackStack("tag").commit();
            this.currentFragment = fragment;
        }
        else {
            this.showFragment(fragment);
        }
    }

    public final void setSelectedMenu(int selectedMenu) {
        this.selectedMenu = selectedMenu;
    }

    public final void setRestartPending(boolean restartPending) {
        this.restartPending = restartPending;
    }

    /**
     * Enlarges and centres the text through the toast's default view; the casts require that view
     * to be a LinearLayout whose first child is the TextView.
     */
    public final void showToast(String message) {
        Toast toast = Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        TextView toastTV = (TextView) toastLayout.getChildAt(0);
        toastTV.setTextSize(25);
        toast.show();
    }

    /**
     * Messages equal to the user-not-found or user-inactive strings end the session through a
     * toast and logout instead of a dialog; any other message goes to the shared dialog with one
     * OK button.
     */
    public final void showErrorDialog(String title, String message) {
        if (message.equals(this.getString(R.string.userNotFound)) || message.equals(this.getString(R.string.userIsInactive)))
        {
            showToast(message);
            logout();
        }
        else {
            alertDialog.setTitle(title);

            alertDialog.setMessage(message);
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new MainDismissListener(this));
            alertDialog.show();
        }
    }

    /**
     * Each screen fragment is created on first use and the same instance is reused on later calls.
     */
    public final void showHistory() {
        if (historyFragment == null) {
            historyFragment = new HistoryFragment();
        }
        this.replaceFragment(historyFragment, true);
    }

    /**
     * Without a chosen device this starts selection instead and leaves calibrationShown unchanged.
     */
    public final void showCalibration() {
        // calibrationShown turns true only on the branch that actually shows the calibration
        // screen.
        if(!hasSelectedDevice()) {
            startBleSelect();
        } else{
            if (analyzingFragment == null) {
                analyzingFragment = new AnalyzingFragment();
            }
            this.replaceFragment(analyzingFragment, true);
            calibrationShown = true;
        }
    }

    public final void showMeasurement() {
        if (measurementFragment == null) {
            measurementFragment = new MeasurementFragment();
        }
        this.replaceFragment(measurementFragment, true);
    }

    public final void showResults() {
        if (resultsFragment == null) {
            resultsFragment = new ResultsFragment();
        }
        this.replaceFragment(resultsFragment, true);
    }

    private void showProfile() {
        if (profileFragment == null) {
            profileFragment = new ProfileFragment();
        }
        this.replaceFragment(profileFragment, true);
    }

    public final void showChangePassword() {
        if (changePasswordFragment == null) {
            changePasswordFragment = new ChangePasswordFragment();
        }
        this.replaceFragment(changePasswordFragment, true);
    }

    /**
     * Signs out of Facebook and opens the login screen; the logout item in onOptionsItemSelected
     * repeats these same three calls inline.
     */
    private void logout() {
        android.support.a.a_2.b(MainActivity.this);

        LoginManager.getInstance().logOut();
        startLoginActivity();
    }

    /**
     * Request code for the permission request; both fine and coarse location are asked for under
     * it.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 8;

    /**
     * Selection needs both location permissions; if either is missing, a request is made whose
     * answer comes back through onRequestPermissionsResult, which calls this again. With both
     * granted, the device list opens only when no scan is running and no device is chosen yet.
     */
    public final void startBleSelect() {
        int finePermissionCheck =
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarsePermissionCheck =
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (finePermissionCheck != PackageManager.PERMISSION_GRANTED ||
                coarsePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Marked as denied while the request is open so that onResume does not start selection
            // again meanwhile.
            this.permissionDenied = true;
            // request permission
            ActivityCompat.requestPermissions(this,
                        new String[] {
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        },
                        PERMISSION_REQUEST_COARSE_LOCATION);
        }
        else {
             if (!scanInProgress) {
                if (selectedDeviceAddress == null || selectedDeviceAddress.isEmpty()) {
                    this.permissionDenied = false;
                    // Set before launching, so a repeat call before the result arrives does
                    // nothing.
                    scanInProgress = true;
                    startActivityForResult(new Intent(this, SimpleDeviceListActivity.class),
                            SIMPLE_DEVICE_LIST_RESULT);
                }
            }
        }
    }

    public final boolean hasSelectedDevice(){
        return selectedDeviceAddress != null && !selectedDeviceAddress.isEmpty();
    }

    /**
     * True only when the helper exists, holds its service, and that service reports a connection.
     */
    public final boolean isServiceConnected() {
        return serviceHelper != null &&
                serviceHelper.getService() != null &&
                serviceHelper.getService().isConnected();
    }

    public final boolean isSelectionValid() {
        switch (selectedMenu) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            return true;
        default:
            return false;
        }
    }

    public final int getSelectedMenu() {
        return selectedMenu;
    }

    public final boolean isRestartPending() {
        return restartPending;
    }

    public final String getSelectedDevice(){
        return selectedDeviceAddress;
    }

    public final LocationTracker getLocationTracker() {
        return this.locationListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log("MainActivity: onActivityResult " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SIMPLE_DEVICE_LIST_RESULT:
                // Result 6 means Bluetooth is off: the enable prompt opens and scanInProgress
                // stays set until that prompt's result arrives.
                if (resultCode == 6) {
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), ENABLE_BT);
                    break;
                } else if (resultCode == Activity.RESULT_OK && data != null) {
                    // From here hasSelectedDevice is true, so later calls to startBleSelect no
                    // longer open the list.
                    selectedDeviceAddress = data.getStringExtra(BluetoothDevice.EXTRA_DEVICE);
                    this.sendActionWithParam("FS_CONNECT", selectedDeviceAddress);
                }
                else if (resultCode == 9 || resultCode == Activity.RESULT_CANCELED) {
                    this.permissionDenied = true;
                }
                scanInProgress = false;
                break;
            case ENABLE_BT:
                // A refusal finishes the activity; selection below runs only once Bluetooth is on.
                if (resultCode != Activity.RESULT_OK) {
                    finish();
                    break;
                }
                scanInProgress = false;
                startBleSelect();
                blePrompted = true;
                break;
            // Slides returned, whatever the result code: marking them shown stops onResume from
            // reopening them, and selection starts.
            case 1080:
                if (this.welcomeFragment == null) {
                    this.welcomeFragment = new MainFragment();
                }
                slidesShown = true;
                this.startBleSelect();
                break;
            case SETTINGS_LANGUAGE:
                // Applies the stored language to the resources before the fragment's views are
                // rebuilt below.
                AppPreferences.getInstance(this).applyUserLanguage(getResources());
                Fragment f = this.getFragmentManager().findFragmentById(R.id.pagrindinis);
                if (f != null) {
                    currentFragment = f;
                    // Detach then attach rebuilds the fragment's views so text loads in the newly
                    // chosen language; the detach runs at once, or the attach would cancel it.
                    FragmentTransaction ft = this.getFragmentManager().beginTransaction();
                    ft.detach(currentFragment);
                    ft.commitNow();
                    ft = this.getFragmentManager().beginTransaction();
                    ft.attach(currentFragment);
                    ft.commit();
                }
                // Rebuilds the options menu so its labels also use the new language.
                invalidateOptionsMenu();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.log("MainActivity: onCreate");
        if (currentFragment != null) {
            LogUtils.log("MainActivity: CURRENT FRAGMENT IS NOT NULL " + currentFragment.getClass().getName());
        } else {
            LogUtils.log("MainActivity: CURRENT FRAGMENT IS NULL");
        }
        // The layout is set before super.onCreate; the frame is then taken from it.
        this.setContentView(R.layout.activity_main);

        super.onCreate(savedInstanceState);

        // The frame found in the layout becomes the whole content view at full size, and fragments
        // are later added under its id.
        this.contentFrame = (FrameLayout) findViewById(R.id.pagrindinis);
        this.setContentView(this.contentFrame, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (welcomeFragment == null) {
            welcomeFragment = new MainFragment();
        }
        this.showFragment(welcomeFragment);

        // Clears the stored device firmware version on every creation, before any device connects.
        AppPreferences.getInstance(this).clearDeviceFwVersion();

        // Created last; showErrorDialog depends on this instance.
        this.alertDialog = new AlertDialog.Builder(this).create();
    }

    @Override
    protected void onDestroy() {
        LogUtils.log("MainActivity: onDestroy");

        LogUtils.log("MainActivity: START disconnectOnFinishOrRestart()");
        if (serviceHelper != null) {
            LogUtils.log("MainActivity: SERVICE CONNECTION EXIST");
            if (serviceHelper.getService() != null) {
                LogUtils.log("MainActivity: SERVICE CONNECTION SERVICE EXIST");
                // The service is asked to disconnect before unbinding, and the helper is set to
                // null so isServiceConnected reports false afterwards.
                serviceHelper.getService().disconnect(true);
            }
            LogUtils.log("MainActivity: SERVICE CONNECTION UNBIND");
            this.unbindService(serviceHelper);
            serviceHelper = null;
        }

        this.permissionDenied = false;
        this.selectedDeviceAddress = "";
        LogUtils.log("MainActivity: END disconnectOnFinishOrRestart()");

        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtils.log("MainActivity: onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    /**
     * Handles the popup menu; onMenuItemSelected also routes window menu items here.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_profile:
                this.showProfile();
                return true;
            case R.id.option_change_language:
                startActivityForResult(new Intent(this, ChooseLanguageActivity.class), SETTINGS_LANGUAGE);
                return true;
            case R.id.option_logout:
                this.logout();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        return this.onMenuItemClick(item);
    }

    /**
     * Offers the same three options as onMenuItemClick; unknown items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_profile:
                this.showProfile();
                return true;
            case R.id.option_change_language:
                startActivityForResult(new Intent(this, ChooseLanguageActivity.class), SETTINGS_LANGUAGE);
                return true;
            case R.id.option_logout:
                android.support.a.a_2.b(this);
                LoginManager.getInstance().logOut();
                this.startLoginActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.permissionDenied = false;
                    startBleSelect();
                } else {
                    this.permissionDenied = true;
                    // Only the first result, fine location, is checked; after a refusal
                    // permissionDenied stays true, so onResume will not ask again.
                    showErrorDialog(this.getString(R.string.error), this.getString(R.string.error_bluetooth_permission));
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("MainActivity: onResume " + selectedDeviceAddress);
        // Slides always come first; selection starts only once they were shown, the activity is
        // not finishing, selection is not denied and Bluetooth has not already been enabled
        // through the prompt.
        if (!slidesShown) {
            LogUtils.log("MainActivity: open slideer");
            startActivityForResult(new Intent(this, SlidesActivity.class), 1080);
        }
        else if (!isFinishing() && !permissionDenied && !blePrompted) {
            LogUtils.log("MainActivity: open start ble select");
            startBleSelect();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.log("MainActivity: onStart");
        LogUtils.log("MainActivity: BIND SERVICE");
        // BIND_AUTO_CREATE creates the service if needed; an existing helper is reused instead of
        // being replaced.
        if (!this.serviceBound) {
            LogUtils.log("MainActivity: SERVICE NOT BINDED");
            Intent serviceIntent = new Intent(this, FoodSnifferIntentService.class);
            if (serviceHelper == null) {
                LogUtils.log("MainActivity: EMPTY CONNECTION");
                serviceHelper = new FoodSnifferServiceConnection();
            }
            bindService(serviceIntent, serviceHelper, Context.BIND_AUTO_CREATE);
            this.serviceBound = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.log("MainActivity: onStop");

        // Drops the device link whenever the activity leaves the screen but keeps the binding,
        // which onDestroy releases.
        if (serviceHelper != null && serviceHelper.getService() != null && serviceHelper.getService().isConnected()) {
            serviceHelper.getService().disconnect(true);
        }
    }
}
