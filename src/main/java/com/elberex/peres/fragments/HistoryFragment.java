/*
 * Shows the stored measurement scores and lets the user edit their comments. onViewCreated loads
 * scores from HistoryDatabase. With a network it builds an API client and hands the fragment to
 * HistorySyncTask; offline it fills the list directly. Tapping an item opens a prompt prefilled
 * with its comment, and HistoryEditOkListener saves the edit. The package-private fields are
 * shared with those listeners and tasks.
 */
package com.elberex.peres.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elberex.repository.HistoryDatabase;
import com.elberex.lib.utils.AppPreferences;
import com.elberex.peres.MainActivity;
import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.valueobject.MeasurementsScore;

import java.util.ArrayList;

public final class HistoryFragment extends Fragment implements View.OnClickListener {
    FoodSnifferApiClient client;
    /**
     * Created in onViewCreated so that the first dismiss in showProgress has an instance to act
     * on.
     */
    ProgressDialog progressDialog;
    private ListView list;
    HistoryDatabase historyDb;

    /**
     * Filled from the database in onViewCreated and reloaded after edits; loadHistory passes it to
     * the adapter.
     */
    ArrayList<MeasurementsScore> scores = null;

    /**
     * Dismisses the current dialog before replacing it, so only one is ever shown; the spinner
     * style makes it indeterminate.
     */
    final void showProgress(final String message, final int progressStyle) {
        this.progressDialog.dismiss();
        this.progressDialog = new ProgressDialog(this.getActivity());
        this.progressDialog.setTitle(message);
        this.progressDialog.setProgressStyle(progressStyle);
        this.progressDialog
                .setIndeterminate(progressStyle == ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMax(1);
        this.progressDialog.show();
    }

    private TextView backIcon;

    /**
     * Maps a food type code to a name: 2 beef, 3 chicken, 4 fish, 5 sheep and 6 seafood. Every
     * other value, including 1, 0 and negatives, gives "pork"; meatName(4) returns "fish".
     */
    public static String meatName(final int foodType) {
        String name = "pork";
        switch (foodType) {
        case 2:
            name = "beef";
            break;
        case 3:
            name = "chicken";
            break;
        case 4:
            name = "fish";
            break;
        case 5:
            name = "sheep";
            break;
        case 6:
            name = "seafood";
            break;
        default:
            name = "pork";
            break;
        }
        return name;
    }

    private View findView(final int resid) {
        return this.getView().findViewById(resid);
    }

    /**
     * Builds a HistoryAdapter over the current scores. Because this all runs within one call, the
     * spinner is dismissed right after it is shown.
     */
    public final void loadHistory() {
        this.showProgress(
                this.getActivity().getString(R.string.history_generate_title),
                ProgressDialog.STYLE_SPINNER);
        // Looked up on every call, which needs the fragment's view to exist.
        this.list = (ListView) findView(R.id.content);
        HistoryAdapter adapter = new HistoryAdapter(this, this.getActivity(),
                R.layout.history_fragment, this.scores);
        this.list.setAdapter(adapter);
        this.progressDialog.dismiss();
    }

    @Override
    public final void onClick(final View v) {
        // The clicked view must carry the score id under the comment_id tag and its comment
        // TextView under the comment_text tag.
        String scoreId = (String) v.getTag(R.id.comment_id);
        TextView text = (TextView) v.getTag(R.id.comment_text);
        String commentText = (String) text.getText();
        // Launch the dialog for entering a new comment
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.prompt, null);
        EditText commentInput = (EditText) promptsView
                .findViewById(R.id.editText);
        // The score id goes on the input's tag so HistoryEditOkListener knows which score to
        // update.
        commentInput.setTag(scoreId);
        DialogInterface.OnClickListener okListener = new HistoryEditOkListener(this, commentInput);
        DialogInterface.OnClickListener cancelListener = new DialogCancelListener(this);
        AlertDialog.Builder commentBox = new AlertDialog.Builder(
                getActivity());
        // Use the prompt layout as the dialog view
        commentBox.setView(promptsView);
        // Prefills the prompt with the existing comment so the user edits it instead of retyping
        // it.
        if (commentText != null) {
            commentInput.setText(commentText);
        }
        // The dialog is not cancelable, so only OK or Cancel closes it.
        commentBox
                .setCancelable(false)
                .setPositiveButton(R.string.buttonOk, okListener)
                .setNegativeButton(R.string.cancel, cancelListener)
                .create().show();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        this.progressDialog = new ProgressDialog(getActivity());
        this.backIcon = (TextView) findView(R.id.icoBack);
        this.backIcon.setOnClickListener(new HistoryBackClickListener(this));
        // A new database object is made each time the view is created.
        this.historyDb = new HistoryDatabase(this.getActivity());
        // Load the locally stored scores; without a network they are
        // displayed directly
        this.scores = this.historyDb.getHistory();
        // The network check decides between syncing through the server and showing local data
        // only.
        if (((MainActivity) this.getActivity()).isNetworkAvailable()) {
            String apiIP = AppPreferences.getInstance(this.getActivity())
                    .getApiUrl();
            this.getActivity();
            // The client is built with a null identity, unlike the password change, which passes
            // the login identity.
            this.client = new FoodSnifferApiClient(apiIP, null);
            // Error in communication with the server
            if (this.client.hasError()) {
                ((MainActivity) this.getActivity()).showErrorDialog(
                        this.getString(R.string.error), this.client.getError());
                // Pops the screen on a client error; no sync starts.
                this.getFragmentManager().popBackStack();
                // Returning here skips both the sync and loadHistory, so nothing is listed before
                // the screen pops.
                return;
            }
            // On this path loadHistory is not called here; the sync task receives the fragment and
            // client instead.
            new HistorySyncTask(this, this.client).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            this.loadHistory();
        }
    }
}
