/*
 * Requests R values from the sensor on a background thread until calibration settles, while a
 * progress dialog blocks the screen. doInBackground first reads the sensor command from the
 * fragment's client and stores it on the fragment. It then loops: while the activity's service is
 * disconnected, it sends FS_CONNECT for the selected device every three seconds, then sends
 * FS_GET_R_VALUE with the command and waits one second. The loop only sends requests. It stops on
 * the fragment's stableCount, recentResults, currentResults and lastResults, so whatever updates
 * those fields decides when calibration ends. onPostExecute always pops the back stack.
 */
package com.elberex.peres.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.elberex.peres.MainActivity;
import com.elberex.peres.R;
import com.elberex.peres.valueobject.MeasurementsResults;
import com.elberex.peres.valueobject.SensorCommand;

/**
 * CalibrationTask repeatedly requests R values from the sensor while a
 * progress dialog is shown, reconnecting whenever the service is not
 * connected.
 */
public final class CalibrationTask extends AsyncTask<Context, Void, MeasurementsResults> {
    private AnalyzingFragment fragment;
    private ProgressDialog progressDialog;
    /**
     * Set when no command can be obtained or when sending throws; onPostExecute shows it in the
     * error dialog.
     */
    private String errorMessage = null;

    /**
     * Constructor. Note that Fragment is passed in as an argument; this
     * allows for data and services from the actual UI to be referenced.
     *
     * @param fragment Fragment hosting the task
     */
    public CalibrationTask(AnalyzingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // Runs the calibration measurements operation
    private MeasurementsResults runCalibration() {
        // Reset on each run so a message from an earlier run is not shown again.
        this.errorMessage = null;
        SensorCommand command = fragment.client.getSensorCommand();
        // Cleared first so that a null command leaves the field null rather than keeping an
        // earlier run's command.
        fragment.sensorCommand = null;
        if (command != null) {
            fragment.sensorCommand = command.getCommand();
        }
        // Aborts only when there is no command and the client also reports an error; a null
        // command with no error carries on and is sent as a null parameter.
        if (fragment.sensorCommand == null && fragment.client.hasError()) {
            this.errorMessage = fragment.client.getError();
            return null;
        }
        fragment.threshold = 0.0;
        // Counts attempts: one per pass of the outer loop plus one per reconnect try, so five
        // reconnect tries in the first pass give 6; above 10 the dialog becomes cancellable.
        int fail = 0;
        // Repeatedly send the calibration command to the sensor
        while (true) {
            ++fail;
            while (!isCancelled() && !((MainActivity) fragment.getActivity()).isServiceConnected()) {
                ++fail;
                try {
                    // Checked inside the reconnect loop too, so a long disconnect unlocks
                    // cancelling without waiting for a request to go out.
                    if (fail > 10) {
                        if (this.progressDialog != null
                                && this.progressDialog.isShowing()) {
                            this.progressDialog.setCancelable(true);
                        }
                    }
                    ((MainActivity) fragment.getActivity()).sendActionWithParam("FS_CONNECT",
                            ((MainActivity) fragment.getActivity()).getSelectedDevice());
                    // Skips the three-second sleep once cancelled, so the loop exits at once.
                    if (!isCancelled()) {
                        Thread.sleep(3000);
                    }
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Connected passes also raise the counter, so after about ten one-second passes the
            // user may cancel even when nothing is wrong.
            if (fail > 10) {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.setCancelable(true);
                }
            }
            // Returns without dismissing the dialog here; for a cancelled AsyncTask, onCancelled
            // runs instead of onPostExecute.
            if (isCancelled()) {
                return null;
            }
            try {
                ((MainActivity) fragment.getActivity()).sendActionWithParam("FS_GET_R_VALUE",
                        fragment.sensorCommand);
            } catch (Exception e) {
                // Breaking out still dismisses the dialog and returns lastResults, so
                // onPostExecute shows this message only if lastResults is null.
                this.errorMessage = e.getMessage();
                break;
            }
            // Tested after the request is sent, so each pass sends at least one request; 20 stable
            // readings end calibration.
            if (fragment.stableCount >= 20) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
            // Closes the dialog early once results are ready and a current result exists; the loop
            // keeps requesting values until stableCount is reached.
            if (fragment.recentResults.isReady()) {
                if (fragment.currentResults != null
                        && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
        }
        this.dismissProgress();
        // The fragment's lastResults is returned rather than anything computed here; onPostExecute
        // checks the same field, not this value.
        return fragment.lastResults;
    }

    /**
     * Dismisses only when showing, so calling it after the in-loop dismissal does nothing.
     */
    public final void dismissProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    protected final MeasurementsResults doInBackground(final Context[] params) {
        return runCalibration();
    }

    @Override
    protected final void onPostExecute(final MeasurementsResults result) {
        progressDialog.dismiss();
        super.onPostExecute(result);
        // An error dialog appears only when no result was stored; after a stableCount exit with no
        // result, errorMessage is still null.
        if (fragment.lastResults == null) {
            ((MainActivity) fragment.getActivity()).showErrorDialog(
                    fragment.getActivity().getString(R.string.error),
                    this.errorMessage);
        }
        // Return to the previous screen
        fragment.getFragmentManager().popBackStack();
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog exists before the loop reads
        // it.
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.progressDialog.setTitle(fragment.getActivity().getString(
                R.string.pleaseWait));
        this.progressDialog.setMessage(fragment.getActivity().getString(
                R.string.calibratingNotice));
        // Not cancellable at first; the loop enables cancelling after more than 10 attempts, and
        // cancelling goes to CalibrationCancelListener.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnCancelListener(new CalibrationCancelListener(this));
        this.progressDialog.show();
    }
}
