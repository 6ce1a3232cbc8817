/*
 * Click listener for HistoryFragment's back icon; it pops that fragment's back stack so the
 * previous screen returns.
 */
package com.elberex.peres.fragments;

import android.view.View;

final class HistoryBackClickListener implements View.OnClickListener {
    private HistoryFragment fragment;

    HistoryBackClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getFragmentManager().popBackStack();
    }
}
