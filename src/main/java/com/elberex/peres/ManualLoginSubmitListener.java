/*
 * Validates the manual login form on click. No network, a blank or malformed email, or a blank
 * password each show a short toast and stop there. Otherwise the field texts are stored on a new
 * user object, and the login starts with the "manual" provider.
 */
package com.elberex.peres;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.elberex.peres.valueobject.FoodSnifferUser;

/**
 * Checks network, email and password, then logs in with them.
 */
final class ManualLoginSubmitListener implements View.OnClickListener {
    private ManualLoginActivity activity;
    ManualLoginSubmitListener(ManualLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.isNetworkAvailable()) {
            Toast.makeText(activity, activity.getString(
                    R.string.error_no_internet_connection), Toast.LENGTH_SHORT).show();
        } else {
            // The activity's user is replaced on every click made while online, even when a check
            // below then fails.
            activity.user = new FoodSnifferUser();

            // The blank check trims, but the pattern sees the untrimmed text, so an email with a
            // trailing space is rejected here.
            if (activity.emailField.getText().toString().trim().isEmpty() ||
                    !Patterns.EMAIL_ADDRESS.matcher(activity.emailField.getText()).matches()) {
                Toast.makeText(activity, activity.getString(
                        R.string.validate_email_not_valid), Toast.LENGTH_SHORT).show();
            } else if (activity.passwordField.getText().toString().trim().isEmpty()) {
                Toast.makeText(activity, activity.getString(
                        R.string.validator_password_not_valid), Toast.LENGTH_SHORT).show();
            } else {
                // Stored as typed; only the checks above trim.
                activity.user.setEmail(String.valueOf(activity.emailField.getText()));
                activity.user.setPassword(String.valueOf(activity.passwordField.getText()));

                // Started only after the user is filled; the login task reads the activity's
                // user.
                activity.loginWithProvider("manual");
            }
        }
    }
}
