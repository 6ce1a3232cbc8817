package com.elberex.peres.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elberex.peres.MainActivity;
import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.valueobject.MeasurementsScore;

import java.util.ArrayList;

/**
 * Async task to sync the history from the Food-Sniffer cloud service.
 */
final class HistorySyncTask extends AsyncTask {
    /**
     * Where the task was initiated.
     */
    private HistoryFragment fragment;

    /**
     * Client to execute network request for getting the history.
     */
    private FoodSnifferApiClient client;

    /**
     * error message if any fails
     */
    private String errorMessage = null;

    /**
     * Record count
     */
    private int historyCount;

    /**
     * Constructor for the just executed async task.
     *
     * @param fragmentArg  where the sync has been initiated.
     * @param clientArg    client to execute the network request to the remote API.
     */
    public HistorySyncTask(final HistoryFragment fragmentArg,
                           final FoodSnifferApiClient clientArg) {
        super();
        fragment = fragmentArg;
        client = clientArg;
    }

    @Override
    protected void onPreExecute() {
        fragment.showProgress(fragment.getActivity().getString(R
                .string.history_sync_title), ProgressDialog.STYLE_SPINNER);
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        String key = android.support.a.a_2.a(fragment.getActivity());
        // The count is read before the error check, so a failed request must still return a
        // non-null response object.
        historyCount = client.getHistoryCount(key).getHistoryCount();
        if (client.hasError()) {
            errorMessage = client.getError();
            return null;
        }
        // The local list size is compared against the server count; a full reload happens only
        // when they differ.
        int prevCount = fragment.scores.size();

        // The marker -1 tells onProgressUpdate to switch the dialog to a determinate bar with
        // historyCount as maximum.
        publishProgress(new Integer[]{-1, historyCount});

        if (prevCount != historyCount) {
            // Counts differ: reload the whole history from the server; the local one is cleared
            // only once it has arrived.
            ArrayList<MeasurementsScore> rows = client.getFullHistory(key);
            if (client.hasError()) {
                errorMessage = client.getError();
                return null;
            }
            fragment.historyDb.clearMeasurements();
            fragment.scores = new ArrayList<MeasurementsScore>();
            for(int i = 0; i < rows.size(); i++) {
                MeasurementsScore item = rows.get(i);
                fragment.historyDb.saveScore(item);
                fragment.scores.add(item);
                // The index is sent zero-based; onProgressUpdate adds one, so after the last row
                // of 10 the bar shows 10.
                publishProgress(new Integer[]{i});
            }
        } else {
            // Equal counts jump the bar straight to historyCount + 1, as onProgressUpdate
            // increments the value.
            publishProgress(new Integer[]{historyCount});
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(final Object[] values) {
        Integer[] progress = (Integer[]) values;
        // A -1 marker with a count of zero falls through to the else branch and sets the progress
        // to 0.
        if (progress[0] == -1 && progress[1] != 0) {
            fragment.showProgress(fragment.getActivity
                    ().getString(R.string.history_update_title), ProgressDialog.STYLE_HORIZONTAL);
            fragment.progressDialog.setMax(progress[1]);
        } else {
            progress[0]++;
            fragment.progressDialog.setProgress(progress[0]);
        }
    }

    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);
        // The history is reloaded even on error, so the list reflects whatever the database now
        // holds.
        fragment.loadHistory();
        if (errorMessage != null) {
            ((MainActivity) fragment.getActivity()).showErrorDialog(fragment.getActivity()
                    .getString(R.string.error), errorMessage);
        }

    }
}
