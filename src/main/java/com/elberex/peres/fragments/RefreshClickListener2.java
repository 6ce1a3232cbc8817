package com.elberex.peres.fragments;

import android.view.View;

/**
 * RefreshClickListener2 launches the camera again from the ResultsFragment
 * when clicked.
 */
final class RefreshClickListener2 implements View.OnClickListener {
    private ResultsFragment fragment;

    RefreshClickListener2(ResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Delegates straight to the fragment, so any state the camera flow needs must already be
        // set on the ResultsFragment.
        fragment.launchCamera();
    }
}
