/*
 * Sends the old and new passwords to the server and reports the outcome. onPreExecute shows a
 * horizontal progress bar with a maximum of 1. doInBackground calls changePassword and publishes
 * progress 1, which fills the bar. onPostExecute checks the client's error first and the result
 * second, popping back to the previous screen only on success. It dismisses the dialog in all
 * three branches.
 */
package com.elberex.peres.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;

public final class ChangePasswordTask extends AsyncTask<Void, Integer, Boolean> {
    private final FoodSnifferApiClient client;
    private ProgressDialog progressDialog;
    private ChangePasswordFragment fragment;
    private final String oldPassword;
    private final String newPassword;

    public ChangePasswordTask(final ChangePasswordFragment fragment,
            final FoodSnifferApiClient client, final String oldPassword,
            final String newPassword) {
        super();
        this.fragment = fragment;
        this.client = client;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected final Boolean doInBackground(final Void[] args) {
        // The Boolean from getResult is unboxed into a primitive here.
        boolean updated = client.changePassword(oldPassword, newPassword).getResult();
        // With the bar's maximum at 1, publishing 1 fills it before the result arrives.
        this.publishProgress(1);
        return updated;
    }

    @Override
    protected final void onPostExecute(final Boolean result) {
        super.onPostExecute(result);
        // Error in communication with the server
        String error = client.getError();
        // A communication error takes precedence over the result value and is shown both as a
        // dialog and as a toast.
        if (error != null) {
            fragment.showMessage(fragment.getString(R.string.error), error);
            Toast.makeText(fragment.getActivity(), error, Toast.LENGTH_SHORT).show();
        } else if (!result) {
            String errorTxt = fragment.getActivity().getString(R.string.error);
            String errorPassUpdate = fragment.getString(R.string.error_password_not_updated);
            fragment.showMessage(errorTxt, errorPassUpdate);
        } else {
            String updated = fragment.getActivity().getString(R.string.password_updated_success);
            Toast.makeText(fragment.getActivity(), updated, Toast.LENGTH_SHORT).show();
            fragment.getFragmentManager().popBackStack();
        }
        // The dialog was created in onPreExecute, which always runs before onPostExecute.
        this.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.progressDialog
                .setTitle(fragment.getActivity().getText(R.string.login_title));
        this.progressDialog
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setMax(1);
        this.progressDialog.show();
    }

    @Override
    protected final void onProgressUpdate(final Integer[] result) {
        super.onProgressUpdate(result);
        this.progressDialog.setProgress(result[0]);
    }
}
