/*
 * Runs one measurement session off the main thread. It fetches bounds and the sensor command from
 * the API client, gets the sensor connected, then requests readings once a second until the
 * fragment holds maxX results, and posts them for analysis. Readings do not return through this
 * task: AnalysisResponseReceiver appends them to the shared fragment.results list, which this loop
 * only counts. configure must be called before execution, since it sets the client and meat code
 * and empties the results. onPostExecute saves the score and shows results, or shows errorMessage.
 */
package com.elberex.peres.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elberex.repository.HistoryDatabase;
import com.elberex.lib.utils.LocationTracker;
import com.elberex.lib.utils.LogUtils;
import com.elberex.peres.MainActivity;
import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.clients.Response.Analyze;
import com.elberex.peres.valueobject.FoodSnifferLocation;
import com.elberex.peres.valueobject.MeasurementsResults;
import com.elberex.peres.valueobject.MeasurementsScore;
import com.elberex.peres.valueobject.SensorCommand;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Asynchronous task used to make API requests based on sensor data from MeasurementFragment.
 */
@SuppressWarnings("HardCodedStringLiteral")
public final class AnalysisTask extends AsyncTask<Void, MeasurementsResults, MeasurementsScore> {

    /**
     * FoodSnifferApiClient used to perform API calls.
     */
    private FoodSnifferApiClient client;

    /**
     * MeasurementFragment we grab our data from.
     */
    private MeasurementFragment fragment;
    /**
     * Meat type code sent with the bounds and analyze requests; set by configure.
     */
    private int meatCode;
    private ProgressDialog progressDialog;
    /**
     * Set by whichever step fails, and shown by onPostExecute when the result is null.
     */
    private String errorMessage = null;

    /**
     * Dismisses only if shown; progressDialog is created in onPreExecute, so this must run after
     * it.
     */
    private void dismissProgress() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Creates new AnalysisTask.
     *
     * @param fragment MeasurementFragment we grab our data from
     */
    public AnalysisTask(MeasurementFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the server score, or null on an API error, cancellation or empty result list. After
     * cancel, AsyncTask calls onCancelled instead of onPostExecute, so a null from cancellation
     * shows no dialog.
     */
    private MeasurementsScore runAnalysis() {

        // contacting server and get all needed params
        fragment.bounds = client.getBounds(meatCode, fragment.flagged);
        SensorCommand sensorCommand = client.getSensorCommand();
        // Cleared first so that a missing sensor command leaves null rather than the previous
        // session's command.
        fragment.command = null;
        if(sensorCommand != null) {
            fragment.command = sensorCommand.getCommand();
        }

        // Either request above may have set the client error; the analysis stops before any
        // reading is requested.
        if(client.hasError()) {
            errorMessage = client.getError();
            return null;
        }

        // The cast makes null a single varargs element rather than a null array; onProgressUpdate
        // does nothing with it.
        publishProgress((MeasurementsResults) null);

        if(fragment.bounds == null || client.hasError()) {
            errorMessage = client.getError();
            dismissProgress();
            return null;
        }


        // Ends once maxX readings have arrived, on cancel, or after a send error.
        while(fragment.results.size() < fragment.maxX && !isCancelled()) {

            // second step is to perform connect command if sensor is not connected
            if(isCancelled()) return null;
            // Asks the service to connect to the selected device every 3 seconds until it reports
            // being connected.
            while(!((MainActivity) fragment.getActivity()).isServiceConnected() && !isCancelled()) {
                try {
                    ((MainActivity) fragment.getActivity()).sendActionWithParam("FS_CONNECT",
                            ((MainActivity) fragment.getActivity()).getSelectedDevice());
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            // gathering data from sensor
            while(fragment.results.size() < fragment.maxX && !isCancelled()) {
                try {
                    // No new reading is requested while the confirm dialog is open, so the results
                    // list stays at requiredCount until the user confirms.
                    if(!fragment.confirmPending) {
                        ((MainActivity) fragment.getActivity()).sendActionWithParam("FS_GET_R_VALUE", fragment.command);
                    }

                    // Hardware id and MAC are requested on every pass until the receiver has
                    // stored non-empty values.
                    if(fragment.hardwareId == null || fragment.hardwareId.isEmpty()) {
                        ((MainActivity) fragment.getActivity()).sendAction("FS_GET_HARDWARE");
                    }

                    if(fragment.deviceMac == null || fragment.deviceMac.isEmpty()) {
                        ((MainActivity) fragment.getActivity()).sendAction("FS_GET_DEVICE_MAC");
                    }
                } catch(Exception e) {
                    // Any send failure discards all readings, so the empty check below returns
                    // null and the error is shown.
                    errorMessage = e.getMessage();
                    fragment.results.clear();
                    e.printStackTrace();
                    break;
                }

                // The progress dialog stays up until requiredCount readings exist; otherwise it is
                // dismissed after the loop.
                if(fragment.results.size() >= fragment.requiredCount && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    // One request round per second.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A failed send ends the measurement, and the error is reported.
            if(errorMessage != null) break;
        }

        if(isCancelled()) return null;

        // finalizing and making request
        dismissProgress();
        if(!fragment.results.isEmpty()) {
            // Falls back to the selected device address only when no MAC was reported at all; an
            // empty string is sent as is.
            if(fragment.deviceMac == null) {
                fragment.deviceMac = ((MainActivity) fragment.getActivity()).getSelectedDevice();
            }
            LocationTracker locationTracker = ((MainActivity) fragment.getActivity()).getLocationTracker();
            FoodSnifferLocation location = null;
            // Location is optional and stays null when the tracker or its last fix is missing.
            if(null != locationTracker && null != locationTracker.getLastLocation()) {
                location = new FoodSnifferLocation(locationTracker.getLastLocation().getProvider(),
                        locationTracker.getLastLocation().getAccuracy(),
                        locationTracker.getLastLocation().getLatitude(),
                        locationTracker.getLastLocation().getLongitude());
            }
            Analyze ob = client.analyze(fragment.results, fragment.flagged, meatCode, fragment.deviceMac,
                                        fragment.hardwareId, location, null, fragment.command);
            if(client.hasError()) {
                errorMessage = client.getError();
                return null;
            } else {
                // build result
                Timestamp date = new Timestamp((new Date()).getTime());
                // The score is stamped with the current time in milliseconds.
                return new MeasurementsScore(ob.getId(), ob.getCarbonMonoxideScore(), ob.getCarbonMonoxide(),
                        date.getTime(), ob.getScore(), ob.getType(), ob.getResultText(),
                        ob.getHistoryText(), ob.getComment(), ob.getShareLink());
            }
        } else {
            return null;
        }
    }

    /**
     * Sets FoodSnifferApiClient used for making requests and the meat type to analyze.
     *
     * @param client FoodSnifferApiClient
     */
    public void configure(FoodSnifferApiClient client, int meatCode) {
        this.client = client;
        this.meatCode = meatCode;
        // Clearing here lets a reused fragment start from zero readings.
        this.fragment.results.clear();
    }

    // PUBLIC ASYNC METHODS

    @Override
    protected MeasurementsScore doInBackground(Void... nothing) {
        return runAnalysis();
    }

    @Override
    protected void onProgressUpdate(MeasurementsResults... nothing) {

    }

    @Override
    protected void onPostExecute(MeasurementsScore result) {
        progressDialog.dismiss();
        if(result != null) {
            // Only a non-null score reaches history.
            HistoryDatabase database = new HistoryDatabase(fragment.getActivity());
            LogUtils.log(result.toString());
            database.saveScore(result);
            // The measurement screen is popped in both branches, followed by either the results or
            // the error dialog.
            fragment.getFragmentManager().popBackStack();
            ((MainActivity) fragment.getActivity()).showResults();
        } else {
            ((MainActivity) fragment.getActivity()).showErrorDialog(fragment.getActivity().getString(R.string.error), errorMessage);
            fragment.getFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setTitle(fragment.getActivity().getString(R.string.pleaseWait));
        progressDialog.setMessage(fragment.getActivity().getString(R.string.measurement_pre_execute_message));
        // Cancelable only closes the dialog; the task keeps running until the fragment cancels it.
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
