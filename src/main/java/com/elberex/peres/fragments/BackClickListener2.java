package com.elberex.peres.fragments;

import android.view.View;

/**
 * BackClickListener2 pops the back stack when the back arrow of the
 * AnalyzingFragment is pressed.
 */
final class BackClickListener2 implements View.OnClickListener {
    private AnalyzingFragment fragment;

    BackClickListener2(AnalyzingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Pops whatever entry is on top of the fragment manager's back stack, so this only leaves
        // the analyzing screen if that screen was added with addToBackStack.
        fragment.getFragmentManager().popBackStack();
    }
}
