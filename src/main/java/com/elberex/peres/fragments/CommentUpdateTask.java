package com.elberex.peres.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elberex.peres.MainActivity;
import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;

/**
 * Async task to update a comment text corresponding to a history item.
 */
final class CommentUpdateTask extends AsyncTask {
    /**
     * Target comment update fragment.
     */
    private HistoryFragment fragment;

    /**
     * Client to execute network request for updating the selected comment with a new text.
     */
    private FoodSnifferApiClient client;

    /**
     * Error message, not set by this task.
     */
    private String errorMessage = null;

    /**
     * Constructor for the just executed async task.
     *
     * @param fragmentArg target comment update fragment.
     * @param clientArg   client to execute the network request to the remote API.
     */
    public CommentUpdateTask(final HistoryFragment fragmentArg,
                             final FoodSnifferApiClient clientArg) {
        super();
        fragment = fragmentArg;
        client = clientArg;
    }

    @Override
    protected void onPreExecute() {
        fragment.showProgress(fragment.getActivity().getString(R
                .string.comment_update_title), ProgressDialog.STYLE_SPINNER);
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        // The task is always executed with two strings: the history item id first, then the new
        // comment text.
        String[] p = (String[]) params;
        // The key is fetched on the background thread because it is needed only for the network
        // call below.
        String key = android.support.a.a_2.a(fragment.getActivity());
        String id = p[0];
        String comment = p[1];
        // getResult() is unboxed in onPostExecute, so a null result there would throw instead of
        // being treated as a failure.
        return client.userUpdateComment(key, id, comment).getResult();
    }

    @Override
    protected void onPostExecute(final Object result) {
        Boolean b = (Boolean) result;
        // The dialog is dismissed before anything else so it never stays open, whatever the
        // result.
        fragment.progressDialog.dismiss();
        // Only success is reported; a false result closes the progress dialog without any message.
        if (b) {
            ((MainActivity) fragment.getActivity()).showErrorDialog(fragment.getActivity
                    ().getString(R.string.success), fragment.getActivity().getString(R
                    .string.commentUpdated));
        }
    }
}
