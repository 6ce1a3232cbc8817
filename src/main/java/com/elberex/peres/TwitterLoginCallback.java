package com.elberex.peres;

import com.elberex.peres.valueobject.FoodSnifferUser;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Turns a Twitter sign-in into a user on the login screen and starts the
 * login.
 */
final class TwitterLoginCallback extends Callback<TwitterSession> {
    private LoginActivity activity;

    TwitterLoginCallback(final LoginActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public final void failure(TwitterException exception) {
        // Shows one generic login failure message; the exception detail is not shown.
        activity.showAlert(activity.getString(R.string.loginErrorTitle),
                activity.getString(R.string.failed_login));
    }

    @Override
    public final void success(Result<TwitterSession> result) {
        // A null result is ignored, so the user sees neither an alert nor progress.
        if ( result != null ) {
            // Replaces any earlier user, so fields from another login method are cleared.
            activity.user = new FoodSnifferUser();
            activity.user.setTwitterId(Long.toString(result.data.getUserId()));
            activity.user.setName(result.data.getUserName());

            // The provider name picks the login path; the user must be set first.
            activity.loginWithProvider("twitter");
        }
    }
}
