/*
 * Shows a progress bar that reflects how noisy the last ten sensor readings are, as a level from 1
 * (quiet) to 10. updateCalibrationProgress takes each reading, keeps it in the ten-slot
 * recentResults stack and, once the stack is full, maps its noise onto the bar. stableCount counts
 * how many updates in a row did not raise the level. onResume resets this state, registers an
 * RValueReceiver and starts a CalibrationTask when a device is selected; onPause unregisters the
 * receiver and cancels the task.
 */
package com.elberex.peres.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.lib.utils.CalibrationFixedStack;
import com.elberex.peres.MainActivity;
import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.valueobject.CalibrationProgress;
import com.elberex.peres.valueobject.MeasurementsResults;

/**
 * Fragment that shows how stable the sensor readings are.
 */
public final class AnalyzingFragment extends Fragment {

    String sensorCommand;
    /**
     * Holds the last 10 readings; a level is only computed once it is full.
     */
    CalibrationFixedStack recentResults = new CalibrationFixedStack(10);
    ProgressBar progressBar;
    FoodSnifferApiClient client = null;

    /**
     * Consecutive full-window updates whose level did not rise; reset to 0 whenever the level goes
     * up.
     */
    int stableCount = 0;
    private CalibrationTask task;
    CalibrationProgress progress;
    MeasurementsResults currentResults;
    MeasurementsResults lastResults;
    /**
     * Upper noise bound of the level scale, 0 meaning unset. It starts at 10 on the first full
     * window and afterwards only grows to the largest noise seen.
     */
    double threshold;
    int previousLevel = 1;
    private RValueReceiver receiver;

    /*
        SHORTCUT FOR FIND VIEW
     */
    private View findView(int id) {
        return getView().findViewById(id);
    }

    /**
     * Adds a new reading and maps the current noise to a progress level from 1 to 10.
     */
    static void updateCalibrationProgress(AnalyzingFragment fragment, double value) {
        fragment.currentResults = new MeasurementsResults();
        fragment.currentResults.setCarbonMonoxide(value);
        fragment.recentResults.push(fragment.currentResults);
        if(fragment.recentResults.isFull()) {
            fragment.progress = new CalibrationProgress(fragment.recentResults.getValues());
            double chNoise = fragment.progress.getChNoise();
            // On the first full window, the threshold becomes 10 without comparing it to this
            // noise. A first noise of 15 therefore yields level 10.
            if(fragment.threshold == 0) {
                fragment.threshold = 10;
            } else if(fragment.threshold < chNoise) {
                fragment.threshold = chNoise;
            }
            int level;
            if(chNoise <= 2) {
                level = 1;
            } else if(chNoise > 2 && chNoise <= fragment.threshold) {
                // The threshold is at least 10 here, so the step is at least 1. Example: with a
                // threshold of 10, the step is round(8/8) = 1. A noise of 5.5 leaves rest 3.5,
                // which is cut to 2.5, 1.5 and 0.5, giving level 5.
                int step = (int) Math.round((fragment.threshold - 2) / 8);
                level = 2;
                double rest = chNoise - 2;
                while(rest - step > 0) {
                    rest -= step;
                    level++;
                }
            } else {
                level = 10;
            }
            // Any rise in level restarts the stable count; an equal or lower level extends it.
            if(level > fragment.previousLevel) {
                fragment.stableCount = 0;
            } else {
                fragment.stableCount++;
            }
            fragment.previousLevel = level;
            fragment.progressBar.setProgress(level);
        }
        // lastResults is updated on every reading, even before the window is full.
        fragment.lastResults = fragment.currentResults;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_analyzing, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancels with interrupt so the task's sleeps end early.
        if(null != task) {
            task.cancel(true);
            task = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; a new receiver is created on every resume.
        getActivity().unregisterReceiver(receiver);
        if(null != task) {
            task.dismissProgress();
            task.cancel(true);
            task = null;
        }
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Each visit starts with an empty window and an unset threshold; previousLevel is not
        // reset.
        recentResults.clear();
        currentResults = null;
        lastResults = null;
        threshold = 0;
        stableCount = 0;
        IntentFilter filter = new IntentFilter("com.elberex.peres.services.FoodSnifferIntentService");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new RValueReceiver(this);
        getActivity().registerReceiver(receiver, filter);
        // The client is created once and kept across resumes.
        if(null == client){
            client = new FoodSnifferApiClient(AppPreferences.getInstance(getActivity()).getApiUrl(),
                                              android.support.a.a_2.a(getActivity()));
        }

        
        // A task is started only when a device is selected and none is running.
        // THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of queuing on the
        // default serial executor.
        if(((MainActivity) getActivity()).hasSelectedDevice()){
            if(null == task){
                task = new CalibrationTask(this);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the screen on while this view exists; the flag is cleared in onDestroyView.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findView(R.id.icoApply).setOnClickListener(new AnalyzingBackClickListener(this));
        progressBar = (ProgressBar) findView(R.id.barProgressBar);
        // The max of 10 matches the top noise level.
        progressBar.setMax(10);
        final AlertDialog nozzleDialog = new AlertDialog.Builder(getActivity()).create();
    }

    /**
     * The screen may sleep again once this view is gone.
     */
    @Override
    public void onDestroyView() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroyView();
    }

}
