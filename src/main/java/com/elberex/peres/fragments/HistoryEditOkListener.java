/*
 * Handles OK on HistoryFragment's comment dialog. It reads the comment, hides the keyboard and
 * saves the comment under the score id stored in the input's tag. On a successful local save, it
 * reloads the fragment's scores from the database and rebuilds the list. It then starts
 * CommentUpdateTask with the score id and comment.
 */
package com.elberex.peres.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class HistoryEditOkListener implements DialogInterface.OnClickListener {
    private HistoryFragment fragment;
    private EditText input;

    HistoryEditOkListener(HistoryFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        String comment = this.input.getText().toString();
        InputMethodManager imm = (InputMethodManager) this.fragment.getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        String scoreId = (String) this.input.getTag();
        if (fragment.historyDb.updateComment(scoreId, comment)) {
            // Scores are read again before loadHistory so the list shows the edited comment at
            // once, before the server has replied.
            fragment.scores = fragment.historyDb.getHistory();
            fragment.loadHistory();
            new CommentUpdateTask(this.fragment, this.fragment.client)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{scoreId, comment});
        }
    }
}
