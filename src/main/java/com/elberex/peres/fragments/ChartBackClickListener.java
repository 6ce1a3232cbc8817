/*
 * Click listener for the chart screen's back icon; it pops the ChartFragment's back stack to
 * return to the previous screen.
 */
package com.elberex.peres.fragments;

import android.view.View;

final class ChartBackClickListener implements View.OnClickListener {
    private ChartFragment fragment;

    ChartBackClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }
}
