/*
 * On click, opens the results screen's share dialog, whose network buttons the fragment then
 * handles itself.
 */
package com.elberex.peres.fragments;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {

    private ResultsFragment fragment;

    ShareClickListener(ResultsFragment resultsFragment) {
        fragment = resultsFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showShareDialog();
    }
}
