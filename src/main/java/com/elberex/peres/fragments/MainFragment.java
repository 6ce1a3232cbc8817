/*
 * Runs the main screen: a food-type menu, a panel showing the chosen food, a battery image, a
 * nozzle switch and a bottom bar. onViewCreated attaches the listeners. Each food item's listener
 * calls onMenuItemClick, which looks up the clicked view in parallel arrays, stores the choice in
 * MainActivity and swaps the menu for the selected panel. onResume registers a broadcast receiver
 * and starts a poll task, and onPause undoes both, so those two calls must stay paired. The static
 * helpers take the fragment as an argument.
 */
package com.elberex.peres.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.lib.utils.LogUtils;
import com.elberex.peres.MainActivity;
import com.elberex.peres.R;

/**
 * Responsible for Main screen behaviour
 */
public final class MainFragment extends Fragment {
    /**
     * Nozzle switch
     */
    Switch nozzleSwitch;

    /**
     * The battery view image view.
     */
    ImageView batteryView;

    /**
     * View for get button
     */
    private ImageView imageGet;

    /**
     * The background task started when the fragment resumes.
     */
    private ConnectionPollTask pollTask;

    /**
     * The BroadcastReceiver that receives responses from the Food-Sniffer service.
     */
    private FoodSnifferResponseReceiver receiver;

    /**
     * Whether the sensor is connected
     */
    boolean sensorConnected = false;

    /**
     * Whether the firmware version has been read
     */
    boolean firmwareLoaded = false;

    /**
     * Find view by its Id
     *
     * @param id of component
     */
    private View findView(final int id) {
        // Depends on getView(), so it only works once onCreateView has returned a view, as it has
        // by the time onViewCreated runs.
        return getView().findViewById(id);
    }

    /**
     * Shows the battery image matching the given charge level.
     *
     * @param fragmentArg fragment showing the battery image
     * @param level       charge level in percent
     */
    static void updateBatteryLevel(final MainFragment fragmentArg, final int level) {
        // batteryView is set only in onViewCreated, so a call before then does nothing.
        if (fragmentArg.batteryView != null) {
            // Thresholds are strict: 81 shows bat4, 80 shows bat3, and 20 or anything lower shows
            // bat0.
            if (level > 80) {
                fragmentArg.batteryView.setImageResource(R.drawable.bat4);
            } else if (level > 60) {
                fragmentArg.batteryView.setImageResource(R.drawable.bat3);
            } else if (level > 40) {
                fragmentArg.batteryView.setImageResource(R.drawable.bat2);
            } else if (level > 20) {
                fragmentArg.batteryView.setImageResource(R.drawable.bat1);
            } else {
                fragmentArg.batteryView.setImageResource(R.drawable.bat0);
            }
        }
    }

    /**
     * Marks the firmware version as read; the given value is ignored.
     *
     * @param fragmentArg fragment to update
     * @param loaded      ignored
     * @return always true
     */
    static boolean setFirmwareLoaded(final MainFragment fragmentArg, final boolean loaded) {
        // Sets the flag to true whatever `loaded` is, and always returns true.
        fragmentArg.firmwareLoaded = true;
        return true;
    }

    /**
     * Shows main menu view.
     */
    public void showContentView() {
        // INVISIBLE keeps each panel's layout space, so switching panels does not move the other
        // views.
        getView().findViewById(R.id.content).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.contentSelected).setVisibility(View.INVISIBLE);
    }

    /**
     * Handles click on menu item.
     *
     * @param view initiated view
     */
    public void onMenuItemClick(final View view) {
        // Without a selected device, a click opens device selection instead of choosing a food.
        if (((MainActivity) getActivity()).hasSelectedDevice()) {
            // Get menu items Id's
            final int[] menuItemIds = new int[] {
                    R.id.menuPork,
                    R.id.menuBeef,
                    R.id.menuChicken,
                    R.id.menuFish,
                    R.id.menuSheep,
                    R.id.menuSeaFood
            };

            // These arrays are parallel: index i describes the same menu item in each one. Adding
            // an item means adding it to all five arrays and raising the loop bound.
            final int[] menuItemImageIds = new int[] {
                    R.drawable.pork_on,
                    R.drawable.beef_on,
                    R.drawable.chicken_on,
                    R.drawable.fish_on,
                    R.drawable.sheep_on,
                    R.drawable.seafood_on
            };

            final int[] menuItemNameIds = new int[] {
                    R.string.menuPork,
                    R.string.menuBeef,
                    R.string.menuChicken,
                    R.string.menuFish,
                    R.string.menuSheep,
                    R.string.menuSeaFood
            };
            final int[] menuItemDescriptionIds = new int[] {
                    R.string.all_types_of_meat,
                    R.string.all_types_of_meat,
                    R.string.all_types_of_meat,
                    R.string.all_types_of_fish,
                    R.string.all_types_of_meat,
                    R.string.all_types_of_seafood
            };
            // The value passed to setSelectedMenu. For example, a menuChicken click matches at
            // index 2 and stores 3.
            final int[] menuItemValues = new int[] {
                    1,
                    2,
                    3,
                    4,
                    5,
                    6
            };

            // The bound 6 is hard-coded to the array length. If no id matches, no food is stored,
            // but the panel switch below still runs.
            for (int i = 0; i < 6; ++i) {
                // Populate menu with data
                if (view.getId() == menuItemIds[i]) {
                    ((MainActivity) getActivity()).setSelectedMenu(menuItemValues[i]);
                    ((ImageView) getView()
                            .findViewById(R.id.imageSelectedMeetItem))
                                .setImageResource(menuItemImageIds[i]);
                    ((TextView) getView()
                            .findViewById(R.id.selectedMeetItemName)).setText(menuItemNameIds[i]);
                    ((TextView) getView()
                            .findViewById(R.id.selectedMeetItemDescription))
                            .setText(menuItemDescriptionIds[i]);
                    // Stops at the first match, because the ids are distinct.
                    break;
                }
            }

            // The Get button is hidden in onViewCreated and shown again only here, after a food is
            // chosen.
            imageGet.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.content).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.contentSelected).setVisibility(View.VISIBLE);
        } else {
            ((MainActivity) getActivity()).startBleSelect();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.log("Unregister broadcast");
        // Pairs with the registerReceiver call in onResume. A new receiver is created on each
        // resume, so the current one must be released here.
        getActivity().unregisterReceiver(receiver);
        if (pollTask != null) {
            // cancel(true) may interrupt the running task. Clearing the field makes onResume build
            // a new task, because an AsyncTask can only be executed once.
            pollTask.cancel(true);
            pollTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume returns to the food menu, dropping any selected-item panel.
        showContentView();

        LogUtils.log("Register broadcast");
        // Only broadcasts whose action matches this string reach the receiver.
        IntentFilter filter = new IntentFilter(
                "com.elberex.peres.services.FoodSnifferIntentService");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new FoodSnifferResponseReceiver(this);
        getActivity().registerReceiver(receiver, filter);

        // The field is null after each onPause, so every resume gets a fresh task.
        if (pollTask == null) {
            pollTask = new ConnectionPollTask(this);
        }
        // THREAD_POOL_EXECUTOR lets the poll run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        pollTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Find Views
        ImageView iv;
        // menuTrigger is null-checked because it may be missing from the layout. The views looked
        // up below are used without a check.
        iv = (ImageView) findView(R.id.menuTrigger);
        // Menu trigger
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(new MenuTriggerListener(this));
        }

        batteryView = (ImageView) findView(R.id.imageBattery);
        imageGet = (ImageView) findView(R.id.imageGet);
        // The Get button stays hidden until onMenuItemClick reveals it.
        imageGet.setVisibility(View.INVISIBLE);
        imageGet.setOnClickListener(new GetButtonListener(this));

        nozzleSwitch = (Switch) findView(R.id.useNozzleSwitch);
        nozzleSwitch.setOnCheckedChangeListener(new NozzleSwitchListener(this));
        // The listener is attached first, so restoring the saved preference fires it whenever the
        // stored value differs from the switch's current state.
        nozzleSwitch.setChecked(AppPreferences.getInstance(getActivity()).isDeviceNozzle());

        // Bottom bar
        findView(R.id.icoCalibration).setOnClickListener(new InternetCheckClickListener(this));
        // Each bottom-bar icon gets its own listener class, built with this fragment.
        findView(R.id.icoHistory).setOnClickListener(new HistoryClickListener(this));
        findView(R.id.icoManual).setOnClickListener(new OpenLinkClickListener(this));
        // Food menu
        findView(R.id.menuPork).setOnClickListener(new PorkClickListener(this));
        // Each food item has its own listener class, and all of them forward the clicked view to
        // onMenuItemClick.
        findView(R.id.menuFish).setOnClickListener(new FishClickListener(this));
        findView(R.id.menuBeef).setOnClickListener(new BeefClickListener(this));
        findView(R.id.menuChicken).setOnClickListener(new ChickenClickListener(this));
        findView(R.id.menuSheep).setOnClickListener(new SheepClickListener(this));
        findView(R.id.menuSeaFood).setOnClickListener(new SeafoodClickListener(this));
        // A click on the selected-item panel calls showContentView and brings back the menu.
        findView(R.id.contentSelected).setOnClickListener(new SelectedCloseListener(this));

    }
}
