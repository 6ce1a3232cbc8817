package com.elberex.peres.fragments;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private MainFragment owner;

    RetryClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onMenuItemClick(v);
    }
}
