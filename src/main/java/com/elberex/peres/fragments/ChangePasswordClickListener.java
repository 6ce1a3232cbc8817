/*
 * Checks the change-password form in a fixed order and shows only the first failure. The current
 * password must be non-empty, the trimmed new password must have at least 6 characters, and the
 * confirmation must match it. Once all three pass, it builds an API client from the stored API URL
 * and login identity. It then starts ChangePasswordTask on the thread pool.
 */
package com.elberex.peres.fragments;

import android.os.AsyncTask;
import android.view.View;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;

final class ChangePasswordClickListener implements View.OnClickListener {
    private ChangePasswordFragment fragment;

    ChangePasswordClickListener(final ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (fragment.oldPassword.getText().toString().trim().isEmpty()) {
            fragment.showMessage(
                    fragment.getString(R.string.error),
                    fragment.getString(R.string.error_enter_current_profile_password));
        } else {
            String newpass1 = fragment.newPassword.getText().toString()
                    .trim();

            // The length is measured after trimming, so "  abc12 " counts as 5 characters and is
            // rejected.
            if (newpass1.length() < 6) {
                fragment.showMessage(
                        fragment.getString(R.string.error),
                        fragment.getString(R.string.validate_password_characters_long));
            } else {
                String newpass2 = fragment.confirmPassword.getText().toString()
                        .trim();
                // Both values are trimmed before comparing, so "secret1 " and "secret1" count as
                // equal.
                if (!newpass1.equals(newpass2)) {
                    fragment.showMessage(
                            fragment.getString(R.string.error),
                            fragment.getString(R.string.validate_passwords_not_equal));
                } else {
                    String apiIP = AppPreferences.getInstance(
                            fragment.getActivity()).getApiUrl();
                    String identity = AppPreferences.getInstance(
                            fragment.getActivity()).getLoginIdentity();
                    fragment.getActivity();
                    FoodSnifferApiClient apiClient = new FoodSnifferApiClient(
                            apiIP, identity);
                    // The task receives the untrimmed field text, so spaces ignored during
                    // validation are still sent; the thread-pool executor runs it alongside other
                    // tasks instead of queuing it serially.
                    new ChangePasswordTask(fragment, apiClient,
                            fragment.oldPassword.getText().toString(),
                            fragment.newPassword.getText().toString())
                            .executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    new Void[0]);
                }
            }
        }

    }
}
