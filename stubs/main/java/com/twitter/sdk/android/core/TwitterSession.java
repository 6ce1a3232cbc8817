// Stand-in for the Twitter SDK's TwitterSession: the account a sign-in opened.
package com.twitter.sdk.android.core;

/**
 * A signed-in Twitter user.
 */
public final class TwitterSession {
    private final long userId;
    private final String userName;

    public TwitterSession(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
