package com.elberex.peres.fragments;

import android.view.View;

final class ReconnectClickListener implements View.OnClickListener {
    private MainFragment owner;

    ReconnectClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onMenuItemClick(v);
    }
}
