// Stand-in for Google Play services' GoogleSignInOptions: which parts of the account a sign-in
// asks for (the stand-in answers every part regardless).
package com.google.android.gms.auth.api.signin;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Options of a Google sign-in.
 */
public final class GoogleSignInOptions {
    /**
     * The default sign-in: the account's id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new Builder().requestId().requestProfile().build();

    /**
     * The requested parts: "id", "email", "profile".
     */
    private final Set<String> requested;

    private GoogleSignInOptions(Set<String> requested) {
        this.requested = requested;
    }

    @Override
    public String toString() {
        return "GoogleSignInOptions" + requested;
    }

    /**
     * Builds GoogleSignInOptions.
     */
    public static final class Builder {
        private final Set<String> requested = new LinkedHashSet<String>();

        private Builder() {
        }

        /**
         * Start from the given options.
         *
         * @param options   The options to start from.
         */
        public Builder(GoogleSignInOptions options) {
            requested.addAll(options.requested);
        }

        public Builder requestId() {
            requested.add("id");
            return this;
        }

        public Builder requestEmail() {
            requested.add("email");
            return this;
        }

        public Builder requestProfile() {
            requested.add("profile");
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new LinkedHashSet<String>(requested));
        }
    }
}
