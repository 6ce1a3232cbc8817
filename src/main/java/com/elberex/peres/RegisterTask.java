/*
 * Registers the activity's user through the API client on a background thread while a one-step
 * progress dialog is shown. It then reports the result to the register screen. onPreExecute
 * creates the dialog, and doInBackground publishes step 1 after the call. onPostExecute passes the
 * identity and the client's error on, then dismisses the dialog.
 */
package com.elberex.peres;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.valueobject.UserIdentity;

public final class RegisterTask extends AsyncTask<Void, Integer, String> {
    private final FoodSnifferApiClient apiClient;
    private RegisterActivity activity;
    private ProgressDialog progressDialog;
    /**
     * Constructor for register task class to be executed in background thread.
     *
     * @param activity the activity context.
     * @param apiClient the FoodSniffer API client.
     */
    public RegisterTask(final RegisterActivity activity, final FoodSnifferApiClient apiClient) {
        super();

        this.activity = activity;
        this.apiClient = apiClient;
    }

    @Override
    protected String doInBackground(Void... params) {
        UserIdentity identity = apiClient.register(activity.user);

        // Stays null when the API returns no identity, so onRegistrationResult receives null
        // together with the client's error.
        String result = null;
        if (identity != null) {
            result = identity.getUserIdentity();
        }

        publishProgress(1);

        return result;
    }

    @Override
    protected void onPostExecute(String identity) {
        super.onPostExecute(identity);

        RegisterActivity.onRegistrationResult(activity, identity, apiClient.getError());

        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getText(R.string.login_title));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // One step, so the single publishProgress(1) fills the bar.
        progressDialog.setMax(1);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        progressDialog.setProgress ( values[0].intValue() );
    }
}
