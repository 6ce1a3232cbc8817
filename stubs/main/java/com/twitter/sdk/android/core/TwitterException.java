// Stand-in for the Twitter SDK's TwitterException: a failed sign-in.
package com.twitter.sdk.android.core;

/**
 * Error raised by the Twitter stand-in.
 */
public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
