package com.elberex.peres.fragments;

import android.view.View;

/**
 * OnClickListener which passes a click on the seafood menu item to the fragment.
 */
final class SeafoodClickListener implements View.OnClickListener {
    /**
     * Target fragment onto which the onClick implementation should be applied.
     */
    private MainFragment fragment;

    /**
     * Constructor for the SeafoodClickListener.
     *
     * @param fragmentArg target fragment onto which the onClick implementation should be applied.
     */
    SeafoodClickListener(final MainFragment fragmentArg) {
        fragment = fragmentArg;
    }

    /**
     * Is triggered when the menu item is clicked.
     * Reacts by letting the fragment handle the menu item selection.
     */
    @Override
    public void onClick(final View v) {
        // The fragment tells which item was tapped by the id of the clicked view, so this listener
        // must stay on the seafood item view.
        fragment.onMenuItemClick(v);
    }
}
