package com.elberex.peres.fragments;

import android.view.View;

/**
 * OnClickListener which shows the menu.
 */
final class SelectedCloseListener implements View.OnClickListener {
    /**
     * Target fragment onto which the onClick implementation should be applied.
     */
    private MainFragment fragment;


    /**
     * Constructor for the SelectedCloseListener.
     *
     * @param fragmentArg target fragment onto which the onClick implementation should be applied.
     */
    SelectedCloseListener(final MainFragment fragmentArg) {
        fragment = fragmentArg;
    }

    /**
     * Is triggered when the selected item view is clicked.
     * Reacts by returning to the main content view.
     */
    @Override
    public void onClick(final View v) {
        // Tapping anywhere on the selected item panel returns to the menu; the stored selection in
        // the activity is not cleared.
        fragment.showContentView();
    }
}
