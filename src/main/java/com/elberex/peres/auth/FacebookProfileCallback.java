package com.elberex.peres.auth;

import com.elberex.peres.valueobject.FoodSnifferUser;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Class to be used as a callback by the FacebookCallback's onSuccess method.
 *
 * Parses the JSON result of a Graph Request into a FoodSnifferUser instance.
 */
final class FacebookProfileCallback implements GraphRequest.Callback {
    /**
     * The caller object, FacebookLoginCallback.
     */
    private FacebookLoginCallback callback;

    /**
     * Create an instance of FacebookProfileCallback.
     *
     * @param callback  The caller object, FacebookLoginCallback.
     */
    FacebookProfileCallback(FacebookLoginCallback callback) {
        super();
        this.callback = callback;
    }

    /**
     * What to do when the profile is fetched.
     *
     * @param response  The response from Graph API to a request for the user's public profile.
     */
    @Override
    public final void onCompleted(GraphResponse response) {
        // A response without a JSON body is ignored, so handleFacebookUser is never called for it.
        JSONObject jsonObject = response.getJSONObject();
        try {
            if (jsonObject != null) {
                FoodSnifferUser user = new FoodSnifferUser();
                // Optional fields are set only when present, leaving the user's defaults
                // otherwise.
                if (jsonObject.has("email"))
                    user.setEmail(jsonObject.getString("email"));

                if (jsonObject.has("name"))
                    user.setName(jsonObject.getString("name"));

                if (jsonObject.has("gender")) {
                    String gender = jsonObject.getString("gender");
                    // Any gender string other than male or female is stored as other.
                    switch (gender) {
                        case "male":
                            user.setGender("male");
                            break;
                        case "female":
                            user.setGender("female");
                            break;
                        default:
                            user.setGender("other");
                            break;
                    }
                }
                // The id is required: getString throws when it is missing, the catch below
                // swallows it, and the user is not passed on.
                user.setFacebookId(jsonObject.getString("id"));
                FacebookApiActivity.handleFacebookUser(this.callback.activity, user);
            }
        } catch (Exception e) {
            // Failures are only printed; the activity receives no result from this path.
            e.printStackTrace();
        }
    }
}
