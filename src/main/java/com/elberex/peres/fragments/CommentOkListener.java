/*
 * Handles OK on ResultsFragment's comment dialog. It reads the text, hides the keyboard and takes
 * the score id from the input's tag. It then saves the comment in the fragment's history database.
 * Only when that local update returns true does it start UpdateCommentTask on the thread pool to
 * send the comment to the server.
 */
package com.elberex.peres.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * If the user clicks OK after entering a comment, the comment is
 * updated locally and, on success, sent to the server by an AsyncTask
 */
final class CommentOkListener implements DialogInterface.OnClickListener {
    private ResultsFragment fragment;
    private EditText commentInput;

    CommentOkListener(ResultsFragment fragment, EditText input) {
        this.fragment = fragment;
        this.commentInput = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        String input = this.commentInput.getText().toString();
        InputMethodManager imm = (InputMethodManager)fragment.getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the input's window token so it does not stay open after the
        // dialog closes.
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        // The dialog's builder must have tagged the input with the score id as a String; this cast
        // relies on it.
        String scoreId = (String) this.commentInput.getTag();
        if (fragment.historyDb.updateComment(scoreId, input)) {
            UpdateCommentTask commentTask = new UpdateCommentTask(fragment,
                fragment.apiClient);
            // UpdateCommentTask reads args[0] as the score id and args[1] as the comment, so this
            // order must be kept.
            String[] args = new String[]{scoreId, input};
            commentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    args);
        }
    }
}
