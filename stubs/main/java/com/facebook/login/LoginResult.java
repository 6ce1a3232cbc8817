// Stand-in for the Facebook SDK's LoginResult: what a successful sign-in hands over.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * The result of a successful Facebook sign-in.
 */
public final class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
