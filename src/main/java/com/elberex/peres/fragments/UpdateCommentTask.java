/*
 * Sends one edited comment to the server on behalf of ResultsFragment. onPreExecute shows a
 * spinner through ResultsFragment.showProgressDialog. doInBackground takes args[0] as the score id
 * and args[1] as the comment, gets a key from android.support.a.a_2.a and calls userUpdateComment.
 * onPostExecute dismisses the fragment's dialog and shows either success or the recorded error.
 */
package com.elberex.peres.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;

/**
 * UpdateCommentTask sends an updated comment to the server
 */
final class UpdateCommentTask extends AsyncTask<String, Void, Boolean> {
    private ResultsFragment fragment;
    private FoodSnifferApiClient client;
    private String errorMessage = null;

    public UpdateCommentTask(final ResultsFragment fragment, FoodSnifferApiClient client) {
        super();
        this.fragment = fragment;
        this.client = client;
    }

    @Override
    protected final Boolean doInBackground(final String[] args) {
        String apikey = android.support.a.a_2.a(fragment.getActivity());
        String scoreId = args[0];
        String comment = args[1];
        // A failed request keeps the client's error, shown with a false result.
        Boolean result = client.userUpdateComment(apikey, scoreId, comment).getResult();
        // The error is read right after this request on the background thread, so onPostExecute
        // reports this request's error.
        errorMessage = client.getError();
        return result;
    }

    @Override
    protected final void onPostExecute(final Boolean result) {
        fragment.progressDialog.dismiss();
        if (result) {
            fragment.showMessage(fragment.getString(R.string.success), fragment.getString(R.string.commentUpdated));
        } else {
            // The message can be null when the server returns false without the client recording
            // an error.
            fragment.showMessage(fragment.getString(R.string.error), errorMessage);
        }
    }

    @Override
    protected final void onPreExecute() {
        String message = fragment.getActivity().getString(R.string.comment_update_title);
        ResultsFragment.showProgressDialog(fragment, message, ProgressDialog.STYLE_SPINNER);
    }
}
