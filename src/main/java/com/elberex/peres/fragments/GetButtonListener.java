package com.elberex.peres.fragments;

import android.view.View;

import com.elberex.peres.MainActivity;
import com.elberex.peres.R;

/**
 * OnClickListener of the get button; checks the connection and the food type selection
 * before proceeding.
 */
final class GetButtonListener implements View.OnClickListener {
    /**
     * Fragment from which the onClick is attempted at.
     */
    private MainFragment fragment;

    /**
     * Constructor for the GetButtonListener.
     *
     * @param fragmentArg fragment
     */
    GetButtonListener(final MainFragment fragmentArg) {
        fragment = fragmentArg;
    }

    @Override
    public void onClick(final View v) {
        // The network is checked first, so with no connection the selection is never validated.
        if (!((MainActivity) fragment.getActivity()).isNetworkAvailable()) {
            ((MainActivity) fragment.getActivity()).showErrorDialog(fragment
                            .getString(R.string.error),
                            fragment.getString(R.string.error_no_internet_connection)
            );
        } else if (((MainActivity) fragment.getActivity()).isSelectionValid()) {
            ((MainActivity) fragment.getActivity()).setRestartPending(fragment
                    .nozzleSwitch.isChecked());
            ((MainActivity) fragment.getActivity()).showMeasurement();
        } else {
            ((MainActivity) fragment.getActivity()).showToast(fragment.getActivity()
                    .getString(R.string.please_choose_food_type));
        }
    }
}
