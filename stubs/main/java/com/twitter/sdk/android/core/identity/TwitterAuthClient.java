// Stand-in for the Twitter SDK's TwitterAuthClient: signs in the one stand-in account set with
// setStandInAccount (nobody by default) instead of Twitter's authorization screen.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Authorizes the app with a Twitter account.
 */
public final class TwitterAuthClient {
    /**
     * The signed-in account; a null user name means nobody is signed in.
     */
    private static long accountUserId;
    private static String accountUserName;

    /**
     * Sign one account in, or nobody with a null user name (hook for tests and start-up).
     *
     * @param userId    The account's id.
     * @param userName  The account's user name, or null.
     */
    public static void setStandInAccount(long userId, String userName) {
        accountUserId = userId;
        accountUserName = userName;
    }

    /**
     * Sign in; the outcome reaches the callback on the main thread: a session of the signed-in
     * account, else a failure.
     *
     * @param activity  The activity asking.
     * @param callback  Receives the outcome.
     */
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        // The SDK needs onActivityResult forwarded to this client. This stub posts the outcome
        // without any activity result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (accountUserName != null) {
                    callback.success(new Result<TwitterSession>(
                            new TwitterSession(accountUserId, accountUserName)));
                } else {
                    callback.failure(new TwitterException("Authorization failed"));
                }
            }
        });
    }
}
