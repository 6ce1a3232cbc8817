package com.elberex.peres.auth;

import android.app.Activity;
import android.content.Intent;

import com.elberex.peres.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;

/**
 * Calls this when Facebook's activity completes.
 */
final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    /**
     * The overlying FacebookApiActivity instance.
     */
    final FacebookApiActivity activity;

    /**
     * Create an instance of FacebookLoginCallback.
     *
     * @param activity  The overlying FacebookApiActivity instance.
     */
    FacebookLoginCallback(FacebookApiActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Report that the user canceled authentication to the overlying FacebookApiActivity.
     */
    @Override
    public final void onCancel() {
        // Cancel and error both return RESULT_CANCELED with an "error" extra; the caller can tell
        // them apart only by the message text.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("error", this.activity.getString(R.string.canceled_auth));
        this.activity.setResult(Activity.RESULT_CANCELED, returnIntent);
        this.activity.finish();
    }

    /**
     * Report a failed login to the overlying FacebookApiActivity.
     *
     * @param error The error which occured during authentication.
     */
    @Override
    public final void onError(FacebookException error) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("error", this.activity.getString(R.string.failed_login));
        this.activity.setResult(Activity.RESULT_CANCELED, returnIntent);
        this.activity.finish();
    }

    /**
     * Collect the user's access token and make a request to get the user's public profile from
     * Graph API.
     *
     * @param result    The result of the login activity,
     */
    @Override
    public final void onSuccess(LoginResult result) {
        // Null parameters request the default /me fields. The activity is not finished here;
        // FacebookProfileCallback passes the profile on when the request completes.
        GraphRequest request = new GraphRequest(
                result.getAccessToken(),
                "/me",
                null,
                HttpMethod.GET,
                new FacebookProfileCallback(this)
        );
        // Runs off the UI thread; the callback fires later, after onSuccess has returned.
        request.executeAsync();
    }
}
