/*
 * Chart screen for one measurement, holding the state that AnalysisTask and
 * AnalysisResponseReceiver share in package-private fields. Both write these fields: the
 * background task and the receiver. Each onResume clears the readings, shows the selected meat
 * icon, registers the receiver and, when a device is selected, starts a new AnalysisTask with a
 * fresh API client. onPause cancels the task and unregisters the receiver, so a pause abandons the
 * session and a resume starts over.
 */
package com.elberex.peres.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.peres.MainActivity;
import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.clients.Response.Bounds;
import com.elberex.peres.valueobject.MeasurementsResults;

import java.util.ArrayList;

/**
 * Fragment that gathers sensor readings and sends them for analysis.
 */
@SuppressWarnings("deprecation")
public final class MeasurementFragment extends ChartFragment {

    /**
     * The running task, or null; the receiver checks it to drop readings that arrive after a
     * cancel.
     */
    AnalysisTask analysisTask;
    String command;
    /**
     * Number of readings needed before the chart is shown, the progress dialog closes and the
     * confirm dialog opens.
     */
    int requiredCount = 3;
    /**
     * Filled by the receiver; counted and sent by AnalysisTask.
     */
    ArrayList<MeasurementsResults> results = new ArrayList<MeasurementsResults>();
    String deviceMac = null;
    String hardwareId = null;
    boolean flagged = false;
    /**
     * True while the confirm dialog is open; while it is set, AnalysisTask requests no readings.
     */
    boolean confirmPending = false;
    /**
     * Highest of the first four readings, or -1 before any arrive; onResume does not reset it.
     */
    double maxValue = -1;
    /**
     * Server bounds fetched by AnalysisTask and passed to initialize on the first reading.
     */
    Bounds bounds;
    private AnalysisResponseReceiver receiver;

    @Override
    public void onPause() {
        super.onPause();
        if(null != analysisTask) {
            analysisTask.cancel(true);
            analysisTask = null;
        }
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing ready makes the next accepted reading initialize the chart again.
        ready = false;
        results.clear();
        confirmPending = false;
        int meatId = ((MainActivity) getActivity()).getSelectedMenu();
        // Sent with the bounds and analyze requests.
        flagged = ((MainActivity) getActivity()).isRestartPending();
        ImageView sampleImage = ((ImageView)findView(R.id.sampleMeatIco));
        if(null != sampleImage) {
            // Codes 1 to 6 pick an icon; any other code leaves the image unchanged.
            switch (meatId) {
                case 1:sampleImage.setImageResource(R.drawable.pork_on); break;
                case 2: sampleImage.setImageResource(R.drawable.beef_on); break;
                case 3:
                    sampleImage.setImageResource(R.drawable.chicken_on);
                    break;
                case 4:
                    sampleImage.setImageResource(R.drawable.fish_on);
                    break;
                case 5:
                    sampleImage.setImageResource(R.drawable.sheep_on);
                    break;
                case 6: sampleImage.setImageResource(R.drawable.seafood_on);
                    break;
            }
        }

        ImageView bat = (ImageView)findView(R.id.imageBattery);
        if(null != bat) {
            bat.setVisibility(View.GONE);
        }


        IntentFilter filter = new IntentFilter("com.elberex.peres.services.FoodSnifferIntentService");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new AnalysisResponseReceiver(this);
        getActivity().registerReceiver(receiver, filter);

        if(((MainActivity) getActivity()).hasSelectedDevice()) {
            // onPause nulls the task, so each resume with a selected device starts a new session.
            if(null == analysisTask) {
                analysisTask = new AnalysisTask(this);
                FoodSnifferApiClient client = new FoodSnifferApiClient(AppPreferences.getInstance(getActivity()).getApiUrl(),
                        android.support.a.a_2.a(getActivity()));
                analysisTask.configure(client, meatId);
                analysisTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }


    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
