package com.elberex.peres.fragments;

import android.view.View;

/**
 * OnClickListener that opens the options menu.
 */
final class MenuTriggerListener implements View.OnClickListener {
    /**
     * Fragment whose activity opens the options menu.
     */
    private MainFragment fragment;

    /**
     * Creates a new MenuTriggerListener.
     *
     * @param fragmentArg fragment whose activity opens the options menu.
     */
    MenuTriggerListener(final MainFragment fragmentArg) {
        fragment = fragmentArg;
    }

    @Override
    public void onClick(final View view) {
        // Opens the options menu of the activity the fragment is attached to; the fragment must be
        // attached when clicked.
        fragment.getActivity().openOptionsMenu();
    }
}
