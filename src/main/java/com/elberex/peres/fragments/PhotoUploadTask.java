package com.elberex.peres.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;

/**
 * PhotoUploadTask uploads a photo to the server through the API client
 */
final class PhotoUploadTask extends AsyncTask<Object, Void, Boolean> {
    private ResultsFragment fragment;
    private String photoPath;
    private String photoName;
    private FoodSnifferApiClient client;

    /**
     * Simple constructor, holds various arguments to send to the server.
     * @param fragment Fragment hosting the task
     * @param path Path to photo
     * @param name Photo name
     * @param client API client
     */
    PhotoUploadTask(final ResultsFragment fragment, final String path,
            final String name, final FoodSnifferApiClient client) {
        super();
        this.fragment = fragment;
        this.photoPath = path;
        this.client = client;
        this.photoName = name;
    }

    @Override
    protected final Boolean doInBackground(final Object[] args) {
        String apiKey = android.support.a.a_2.a(fragment.getActivity());
        // The API key is read on the worker thread, so the fragment must stay attached while
        // uploading.
        return client.uploadImage(apiKey, photoName, photoPath).getResult();
    }

    @Override
    protected final void onPostExecute(final Boolean result) {
        super.onPostExecute(result);
        // When the upload fails but the client reports no error, no message is shown at all.
        if (result) {
            fragment.showMessage(fragment.getString(R.string.success),
                    fragment.getString(R.string.photo_uploaded));
        } else if (this.client.hasError()) {
            fragment.showMessage(fragment.getString(R.string.error), client
                    .getError());
        }
        // The dialog is dismissed last, after the result message has been queued.
        fragment.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        String title = fragment.getActivity()
                .getString(R.string.upload_photo);
        ResultsFragment.showProgressDialog(fragment, title, ProgressDialog.STYLE_SPINNER);
    }
}
