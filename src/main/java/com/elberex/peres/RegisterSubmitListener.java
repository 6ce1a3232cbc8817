/*
 * Validates the registration form on click and, if it passes, copies the fields into the
 * activity's user and starts a background registration. The checks run in a fixed order, and only
 * the first failure is shown in a dialog. The order is: email pattern, then a password of at least
 * six characters after trimming, then a repeated password that matches.
 */
package com.elberex.peres;

import android.os.AsyncTask;
import android.util.Patterns;
import android.view.View;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.peres.clients.FoodSnifferApiClient;

import java.util.regex.Pattern;

final class RegisterSubmitListener implements View.OnClickListener {
    private RegisterActivity activity;
    RegisterSubmitListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;

        // The pattern sees the untrimmed email text, while the value stored below is trimmed.
        if (!pattern.matcher(activity.emailField.getText()).matches()) {
            activity.showDialog(activity.getString(R.string.error),
                    activity.getString(R.string.validate_email_not_valid));
        } else {
            String p1 = activity.passwordField.getText().toString().trim();
            // Length counts after trimming, so "  abc12 " is five characters and fails.
            if (p1.length() < 6) {
                activity.showDialog(activity.getString(R.string.error),
                        activity.getString(R.string.validate_password_characters_long));
            } else if (!p1.equals(activity.repeatPasswordField.getText().toString().trim())) {
                activity.showDialog(activity.getString(R.string.error),
                        activity.getString(R.string.validate_passwords_not_equal));
            } else {
                activity.user.setEmail(activity.emailField.getText().toString().trim());
                activity.user.setPassword(p1);
                activity.user.setName(activity.fullNameField.getText().toString().trim());
                // If both buttons were checked, male would win because it is set last; if neither
                // is checked, no gender is set.
                if(activity.femaleButton.isChecked()){
                    activity.user.setGender("female");
                }
                if(activity.maleButton.isChecked()){
                    activity.user.setGender("male");
                }
                activity.user.setBirthday(activity.birthdayField.getText().toString().trim());
                activity.user.setPlace(activity.placeField.getText().toString().trim());
                activity.user.setOrganization(activity.occupationField.getText().toString().trim());

                // Start async request to register the user
                FoodSnifferApiClient apiClient = new FoodSnifferApiClient(
                        AppPreferences.getInstance(activity).getApiUrl(), null);

                // The task reads the activity's user, so the user must be filled before this
                // starts.
                new RegisterTask(activity, apiClient).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
