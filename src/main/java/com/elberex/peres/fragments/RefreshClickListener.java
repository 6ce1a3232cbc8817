package com.elberex.peres.fragments;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    private MainFragment owner;

    RefreshClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onMenuItemClick(v);
    }
}
