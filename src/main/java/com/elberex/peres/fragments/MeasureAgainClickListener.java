package com.elberex.peres.fragments;

import android.view.View;

import com.elberex.peres.MainActivity;

/**
 * Leaves this screen, then opens the measurement screen through the host, which must be a MainActivity.
 */
final class MeasureAgainClickListener implements View.OnClickListener {

    private ResultsFragment fragment;

    MeasureAgainClickListener(ResultsFragment resultsFragment) {
        fragment = resultsFragment;
    }

    @Override
    public void onClick(View v) {
        // popBackStack only queues the pop, so getActivity still returns the host on the next
        // line.
        fragment.getFragmentManager().popBackStack();
        ((MainActivity) fragment.getActivity()).showMeasurement();
    }
}
