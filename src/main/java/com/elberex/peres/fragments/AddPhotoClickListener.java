package com.elberex.peres.fragments;

import android.view.View;

/**
 * AddPhotoClickListener launches the camera again from the ResultsFragment
 * when clicked.
 */
final class AddPhotoClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so every click goes to the same fragment instance.
     */
    private ResultsFragment fragment;

    AddPhotoClickListener(ResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Delegates straight to the fragment, so any state the camera flow needs must already be
        // set on the ResultsFragment.
        fragment.launchCamera();
    }
}
