/*
 * Sends the fragment's updatedUser to the server off the UI thread under a one-step progress
 * dialog. The outcome is read in a fixed order: a client error message first, then the boolean
 * result. Only success closes the profile screen; a false result leaves it open with a notice so
 * the user can try again.
 */
package com.elberex.peres.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;

public final class ProfileUpdateTask extends AsyncTask {

    private final FoodSnifferApiClient apiClient;
    private final String token;
    private ProgressDialog dialog;
    private ProfileFragment fragment;

    public ProfileUpdateTask(ProfileFragment profileFragment, FoodSnifferApiClient foodSnifferApiClient, String token) {
        this.fragment = profileFragment;
        this.apiClient = foodSnifferApiClient;
        this.token = token;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Reads updatedUser on the worker thread, so it must be fully set before execute, as
        // UpdateProfileListener does.
        boolean result = apiClient.updateProfileData(token, fragment.updatedUser).getResult();
        publishProgress(new Integer[]{1});
        return result;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        Boolean result = (Boolean) object;
        String error = apiClient.getError();
        if (error != null) {
            Toast.makeText(fragment.getActivity(), error, Toast.LENGTH_SHORT).show();
        } else {
            if (!result) {
                Toast.makeText(fragment.getActivity(), R.string.profileNotUpdated, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fragment.getActivity(), R.string.profileUpdatedSuccessfully, Toast.LENGTH_SHORT).show();
                fragment.getFragmentManager().popBackStack();
            }
        }
        dialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(fragment.getActivity());
        // Unlike the load task this dialog keeps the default cancelable setting, and its title
        // reuses the login title string.
        dialog.setTitle(fragment.getActivity().getText(R.string.login_title));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(1);
        dialog.show();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        Integer[] valuesInt = (Integer[]) values;
        super.onProgressUpdate(valuesInt);
        dialog.setProgress(valuesInt[0]);
    }

}
