package com.elberex.peres.fragments;

import android.view.View;

/**
 * AnalyzingBackClickListener pops the back stack when the back arrow of the
 * AnalyzingFragment is pressed.
 */
final class AnalyzingBackClickListener implements View.OnClickListener {
    private AnalyzingFragment fragment;

    /**
     * Clicks must come while the fragment is attached, because a detached fragment has no fragment
     * manager.
     */
    AnalyzingBackClickListener(AnalyzingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Pops whatever entry is on top of the fragment manager's back stack, so this only leaves
        // the analyzing screen if that screen was added with addToBackStack.
        fragment.getFragmentManager().popBackStack();
    }
}
