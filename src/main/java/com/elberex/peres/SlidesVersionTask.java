package com.elberex.peres;

import android.os.AsyncTask;

import com.elberex.lib.utils.LogUtils;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.valueobject.SlidesVersion;

/**
 * Fetches the onboarding slides version in the background and hands it, with any client error, to
 * the slides screen.
 */
public final class SlidesVersionTask extends AsyncTask<Void, Integer, SlidesVersion> {
    private final FoodSnifferApiClient apiClient;
    private SlidesActivity activity;

    /**
     * Constructor for get slider task class to be executed in background thread.
     *
     * @param activity the activity context.
     * @param apiClient the FoodSniffer API client.
     */
    public SlidesVersionTask(final SlidesActivity activity, final FoodSnifferApiClient apiClient) {
        super();

        this.activity = activity;

        LogUtils.log("SLIDES GetSliderTask constructor");

        this.apiClient = apiClient;
    }

    @Override
    protected SlidesVersion doInBackground(Void... params) {
        LogUtils.log("SLIDES GetSliderTask doInBackground");
        // May return null; onSlidesLoaded gets the client error alongside to tell why.
        SlidesVersion version = apiClient.getOnboardingInfo();

        // No one observes this progress value, since onProgressUpdate only calls super.
        publishProgress(1);
        return version;
    }

    @Override
    protected void onPostExecute(SlidesVersion version) {
        super.onPostExecute(version);

        LogUtils.log("SLIDES onPostExecute");

        // Runs on the UI thread, so the activity can update its views directly.
        SlidesActivity.onSlidesLoaded(activity, version, apiClient.getError());
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
