/*
 * Shows the introductory slides in a WebView when the server reports a version other than the one
 * last shown, and otherwise returns straight away. Each resume checks the network, cancels any
 * earlier SlidesVersionTask and starts a fresh one on the thread pool; its outcome arrives in
 * onSlidesLoaded.
 */
package com.elberex.peres;

import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.lib.utils.LogUtils;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.valueobject.SlidesVersion;

public class SlidesActivity extends BaseActivity {
    private SlidesVersionTask slidesTask;

    // Shows the slides when their version differs from the last one shown, otherwise returns
    static void onSlidesLoaded(SlidesActivity activity, SlidesVersion version, String error) {
        LogUtils.log("SLIDES getSlidesCallBack");
        // An error and a missing version both return RESULT_CANCELED; MainActivity treats any
        // result from here as the slides being done.
        if (error != null) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            activity.setResult(RESULT_CANCELED);
            activity.finish();
        } else if (version == null) {
            activity.setResult(RESULT_CANCELED);
            activity.finish();
        } else if (AppPreferences.getInstance(activity).getSlidesVersion() != version.getVersion()) {
            activity.setContentView(R.layout.slide);
            ((TextView) activity.findViewById(R.id.icoNext)).setText(activity.getString(R.string.finish));
            activity.findViewById(R.id.icoNext).setOnClickListener(new SlidesCloseListener(activity));
            ((WebView) activity.findViewById(R.id.slides_web_view)).loadUrl(version.getUrl());
            AppPreferences.getInstance(activity).setSlidesVersion(version.getVersion());
        } else {
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_splash);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("SLIDES onResume");
        if (!this.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.error_no_internet_connection), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        FoodSnifferApiClient apiClient = new FoodSnifferApiClient(
                AppPreferences.getInstance(this).getApiUrl(),
                null);

        // Cancelling the earlier task keeps two version requests from both delivering a result.
        if (slidesTask != null) {
            slidesTask.cancel(true);
            slidesTask = null;
        }
        slidesTask = new SlidesVersionTask(this, apiClient);
        slidesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
