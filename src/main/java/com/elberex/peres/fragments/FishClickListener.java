/*
 * Passes each click on its view, together with that view, to the owning MainFragment's
 * onMenuItemClick.
 */
package com.elberex.peres.fragments;

import android.view.View;

final class FishClickListener implements View.OnClickListener {
    private MainFragment owner;

    FishClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onMenuItemClick(v);
    }
}
