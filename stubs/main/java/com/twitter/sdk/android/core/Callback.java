// Stand-in for the Twitter SDK's Callback: how a Twitter operation reports its outcome.
package com.twitter.sdk.android.core;

/**
 * Receives the outcome of a Twitter operation.
 *
 * @param <T>   The type of a successful result's data.
 */
public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
