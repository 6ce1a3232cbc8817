/*
 * On click, opens the manual URL from app preferences with an ACTION_VIEW intent, letting the
 * system choose an app. The URL is read at click time, so a changed preference takes effect at
 * once.
 */
package com.elberex.peres.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elberex.lib.utils.AppPreferences;

final class OpenLinkClickListener implements View.OnClickListener {
    private MainFragment owner;

    OpenLinkClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent step = new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppPreferences.getInstance(owner.getActivity()).getManualUrl()));
        owner.startActivity(step);
    }
}
