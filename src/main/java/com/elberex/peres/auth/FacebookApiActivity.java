package com.elberex.peres.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elberex.peres.R;
import com.elberex.peres.valueobject.FoodSnifferUser;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Activity handling Facebook authentication.
 *
 * Starts the Facebook login as soon as it is created; FacebookLoginCallback then fetches the
 * user's public profile, which is returned as a FoodSnifferUser to the Activity which called this
 * one.
 */
public class FacebookApiActivity extends Activity {
    /**
     * Hands activity results to the Facebook login.
     */
    private CallbackManager callbackManager;

    /**
     * Return the signed-in user to the calling activity.
     *
     * @param activity  The FacebookApiActivity instance.
     * @param user      The user built from the Facebook profile.
     */
    static void handleFacebookUser(FacebookApiActivity activity, FoodSnifferUser user) {
        // The "user" key is what LoginActivity.onActivityResult looks for.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("user", user);
        // The result must be set before finish, or the caller receives no user.
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook login never reports back to FacebookLoginCallback.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the SDK before LoginManager is used below.
        FacebookSdk.sdkInitialize(getApplicationContext());

        this.setContentView(R.layout.activity_splash);

        // The callback manager must exist before registerCallback and before any result arrives in
        // onActivityResult.
        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookLoginCallback(this));
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }
}
