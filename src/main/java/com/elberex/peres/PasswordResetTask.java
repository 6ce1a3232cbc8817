/*
 * Runs the lost-password request on a background thread while a one-step horizontal progress
 * dialog is shown. It then hands the boolean result and the client's error to the lost password
 * screen. onPreExecute creates the dialog, doInBackground calls the API and publishes step 1, and
 * onPostExecute reports the result and dismisses the dialog. The dialog field is set only in
 * onPreExecute, so the later callbacks depend on that order.
 */
package com.elberex.peres;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elberex.peres.clients.FoodSnifferApiClient;

public final class PasswordResetTask extends AsyncTask<Void, Integer, Boolean> {
    private final FoodSnifferApiClient apiClient;
    private final String email;
    private LostPasswordActivity activity;
    private ProgressDialog progressDialog;
    /**
     * Constructor for password reset task class to be executed in background thread.
     *
     * @param activity the activity context.
     * @param apiClient the FoodSniffer API client.
     * @param email the email provided in the lost password form.
     */
    public PasswordResetTask(final LostPasswordActivity activity,
                             final FoodSnifferApiClient apiClient, final String email) {
        super();

        this.activity = activity;
        this.apiClient = apiClient;
        this.email = email;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = apiClient.lostPassword(email).getResult();

        publishProgress(1);
        return result;
    }

    @Override
    protected void onPostExecute(Boolean reset) {
        super.onPostExecute(reset);

        activity.showResponse(reset, apiClient.getError());
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getText(R.string.login_title));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A max of 1 together with the single publishProgress(1) fills the bar once the request
        // returns.
        progressDialog.setMax(1);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        progressDialog.setProgress ( values[0].intValue() );
    }
}
