// Stand-in for the Facebook SDK's AccessToken: names the account a sign-in granted access to.
package com.facebook;

/**
 * The access granted by a Facebook sign-in.
 */
public final class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
