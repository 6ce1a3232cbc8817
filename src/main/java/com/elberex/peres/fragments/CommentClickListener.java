/*
 * Opens the comment prompt for the fragment's current score, prefilled with that score's saved
 * comment when it has one.
 */
package com.elberex.peres.fragments;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {

    private ResultsFragment fragment;

    CommentClickListener(ResultsFragment resultsFragment) {
        fragment = resultsFragment;
    }

	@Override
	public void onClick(View v) {
        fragment.showPrompt(fragment.score.getId(), fragment.score.getComment());
	}
}
