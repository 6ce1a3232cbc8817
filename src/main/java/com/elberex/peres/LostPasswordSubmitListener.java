/*
 * Checks the lost-password email field against Android's email pattern. On a failure it shows an
 * error alert; otherwise it starts a background password reset for the trimmed address. The reset
 * task runs on the shared thread pool executor, with a new API client built from the stored API
 * URL.
 */
package com.elberex.peres;

import android.os.AsyncTask;
import android.util.Patterns;
import android.view.View;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.peres.clients.FoodSnifferApiClient;

import java.util.regex.Pattern;

final class LostPasswordSubmitListener implements View.OnClickListener {
    private LostPasswordActivity activity;
    LostPasswordSubmitListener(final LostPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;

        // Trimmed, so a trailing space from the keyboard does not fail the check.
        if (!pattern.matcher(activity.emailField.getText().toString().trim()).matches()) {
            activity.showAlert(activity.getString(R.string.error),
                    activity.getString(R.string.validate_email_not_valid));
        } else {
            // Start async request to reset the password
            FoodSnifferApiClient apiClient = new FoodSnifferApiClient(
                    AppPreferences.getInstance(activity).getApiUrl(), null);

            // The field is read and trimmed again here, so the request gets the same value that
            // the pattern accepted.
            new PasswordResetTask(activity, apiClient,
                    activity.emailField.getText().toString().trim()).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
