// Stand-in for Google Play services' Auth: the sign-in API's entry point.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

/**
 * Entry points of the authentication APIs.
 */
public final class Auth {
    /**
     * The Google sign-in API, configured with GoogleSignInOptions.
     */
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API =
            new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");

    private Auth() {
    }
}
