/*
 * Pops the fragment back stack on click, leaving the results screen for the screen shown before
 * it.
 */
package com.elberex.peres.fragments;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private ResultsFragment fragment;

    BackClickListener(ResultsFragment resultsFragment) {
        fragment = resultsFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }
}
