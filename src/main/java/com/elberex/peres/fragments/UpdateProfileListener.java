/*
 * Copies the profile form into the fragment's updatedUser, trimming each text field, then starts
 * ProfileUpdateTask with a fresh API client and the stored login identity as token.
 */
package com.elberex.peres.fragments;

import android.os.AsyncTask;
import android.view.View;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.peres.clients.FoodSnifferApiClient;

final class UpdateProfileListener implements View.OnClickListener {

    private ProfileFragment fragment;

    UpdateProfileListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updatedUser.setName(fragment.fullNameField.getText().toString().trim());

        // Gender is set only when a radio is checked; with neither checked, updatedUser keeps any
        // gender from an earlier click, because the object is reused.
        if (fragment.femaleRadio.isChecked()) {
            fragment.updatedUser.setGender("female");
        }

        if (fragment.maleRadio.isChecked()) {
            fragment.updatedUser.setGender("male");
        }

        // An unpicked birthday is sent as an empty string, not null.
        fragment.updatedUser.setBirthday(fragment.birthdayField.getText().toString().trim());
        fragment.updatedUser.setPlace(fragment.placeField.getText().toString().trim());
        fragment.updatedUser.setOrganization(fragment.occupationField.getText().toString().trim());

        final FoodSnifferApiClient foodSnifferApiClient = new FoodSnifferApiClient(AppPreferences.getInstance(fragment.getActivity()).getApiUrl(), null);
        new ProfileUpdateTask(fragment, foodSnifferApiClient, AppPreferences.getInstance(fragment.getActivity()).getLoginIdentity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
