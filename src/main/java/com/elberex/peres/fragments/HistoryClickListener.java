/*
 * Opens the history screen through MainActivity.showHistory on each click; the owner must be
 * hosted by MainActivity for the cast to succeed.
 */
package com.elberex.peres.fragments;

import android.view.View;

import com.elberex.peres.MainActivity;

final class HistoryClickListener implements View.OnClickListener {
    private MainFragment owner;

    HistoryClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) owner.getActivity()).showHistory();
    }
}
