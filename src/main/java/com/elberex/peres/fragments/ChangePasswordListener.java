package com.elberex.peres.fragments;

import android.view.View;

import com.elberex.peres.MainActivity;

/**
 * The change-password button calls showChangePassword on the host, so the host must be a
 * MainActivity or the cast throws.
 */
final class ChangePasswordListener implements View.OnClickListener {
    private ProfileFragment fragment;

    ChangePasswordListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).showChangePassword();
    }
}
