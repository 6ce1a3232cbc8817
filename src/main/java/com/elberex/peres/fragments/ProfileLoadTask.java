/*
 * Loads the signed-in user's profile off the UI thread and writes it into a ProfileFragment.
 * onPreExecute shows a one-step progress bar, doInBackground fetches the user with the token and
 * marks the bar full, and onPostExecute either leaves the screen on failure or fills the fields
 * and sets the fragment's user. The dialog is dismissed at the end in every outcome.
 */
package com.elberex.peres.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.elberex.lib.utils.LogUtils;
import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.valueobject.FoodSnifferUser;

import java.util.regex.Pattern;

public final class ProfileLoadTask extends AsyncTask {

    private final FoodSnifferApiClient apiClient;
    private final String token;
    private ProgressDialog dialog;
    private ProfileFragment fragment;

    public ProfileLoadTask(ProfileFragment profileFragment, FoodSnifferApiClient foodSnifferApiClient, String token) {
        this.fragment = profileFragment;
        this.apiClient = foodSnifferApiClient;
        this.token = token;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        FoodSnifferUser result = apiClient.getProfileData(token);
        // Marks the one-step bar as done; onProgressUpdate applies it on the UI thread.
        publishProgress(new Integer[]{1});
        return result;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        FoodSnifferUser userObject = (FoodSnifferUser) object;
        String error = apiClient.getError();
        // The client's error is checked before the result, so a reported error wins even if a user
        // came back; both failure branches pop the back stack and close the profile screen.
        if (error != null) {
            Toast.makeText(fragment.getActivity(), error, Toast.LENGTH_SHORT).show();
            fragment.getFragmentManager().popBackStack();
        } else if (userObject == null) {
            Toast.makeText(fragment.getActivity(), "No user info", Toast.LENGTH_SHORT).show();
            fragment.getFragmentManager().popBackStack();
        } else {
            fragment.user = userObject;
            fragment.fullNameField.setText(fragment.user.getName());
            // A missing or empty email is replaced by the first device account name that looks
            // like an email address, or by null if none does.
            if (fragment.user.getEmail() == null || fragment.user.getEmail().isEmpty()) {
                fragment.user.setEmail(getAliasEmail());
            }
            LogUtils.log("User info" + fragment.user.toString());
            if (fragment.user.getGender() != null) {
                // Only the exact strings male and female check a radio button; any other value
                // leaves both unchecked.
                switch (fragment.user.getGender()) {
                    case "male":
                        fragment.maleRadio.setChecked(true);
                        break;
                    case "female":
                        fragment.femaleRadio.setChecked(true);
                        break;
                }
            }
            // A null value leaves whatever the view already shows instead of clearing it.
            if (fragment.user.getPlace() != null) fragment.placeField.setText(fragment.user.getPlace());
            if (fragment.user.getOrganization() != null)
                fragment.occupationField.setText(fragment.user.getOrganization());
            if (fragment.user.getBirthday() != null)
                fragment.birthdayField.setText(fragment.user.getBirthday());
            // Only manual profiles show the change-password button; INVISIBLE keeps its layout
            // space.
            if (fragment.user.isManualProfile()) {
                fragment.changePasswordButton.setVisibility(View.VISIBLE);
            } else {
                fragment.changePasswordButton.setVisibility(View.INVISIBLE);
            }
        }
        dialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(fragment.getActivity());
        // Not cancelable, so the user cannot dismiss it while the fetch runs.
        dialog.setCancelable(false);
        dialog.setTitle(fragment.getActivity().getText(R.string.login_title));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A maximum of 1 makes the single progress update from doInBackground fill the bar.
        dialog.setMax(1);
        dialog.show();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        Integer[] valuesInt = (Integer[]) values;
        super.onProgressUpdate(valuesInt);
        dialog.setProgress(valuesInt[0]);
    }

    /**
     * Checks accounts in the order AccountManager returns them against Android's email pattern.
     */
    private String getAliasEmail() {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager accountManager = AccountManager.get(fragment.getActivity());
        Account[] accounts = accountManager.getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                return account.name;
            }
        }
        return null;
    }
}
