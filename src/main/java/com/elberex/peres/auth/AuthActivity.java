package com.elberex.peres.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.util.UserIdentityUtils;
import android.widget.Toast;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.peres.MainActivity;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.valueobject.FoodSnifferUser;

/**
 * Loosely defined activity containing methods related to user authentication
 *
 * Methods include the ability to login to FoodSniffer and check the network connection.
 */
public class AuthActivity extends Activity {
    /**
     * The user instance in the context of the activity.
     */
    public FoodSnifferUser user;

    /**
     * How to transition from this activity to the main activity of the app.
     */
    protected final void startMainActivity() {
        // Explicit AuthActivity.this so the intent is built from this activity even when called
        // from a subclass such as FacebookApiActivity.
        Intent intentMain = new Intent(AuthActivity.this, MainActivity.class);
        AuthActivity.this.startActivity(intentMain);
        // Finishing removes the login screen from the back stack, so Back from MainActivity does
        // not return here.
        AuthActivity.this.finish();
    }

    /**
     * The login functionality is shared across Facebook, Twitter, and Google, so a single
     * login task is started here for all of them. Registration with the FoodSniffer app is
     * handled here too; for that, the user's email address and password are hashed.
     *
     * @param provider  The name of the chosen provider. Can be any of: facebook, google, twitter,
     *                  or manual.
     */
    public final void loginWithProvider(String provider) {
        AppPreferences appPrefs = AppPreferences.getInstance(AuthActivity.this);
        FoodSnifferApiClient client = new FoodSnifferApiClient(appPrefs.getApiUrl(), null);
        // The user field must be set beforehand: LoginTask reads the provider id or the email and
        // password from it in its constructor.
        LoginTask task = new LoginTask(AuthActivity.this, client, provider, user);
        // The thread pool runs the task in parallel instead of queueing it behind other AsyncTasks
        // on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Handler for the result of the login process. Should be called once the login is complete.
     *
     * @param userIdentity  The user's (encoded) identity.
     * @param error         Any error which may have occured during the authentication/registeration
     *                      process .
     */
    protected final void onLoginResult(String userIdentity, String error) {
        // A non-null error wins even if an identity was returned; only then is nothing stored.
        if (error != null) {
            Toast.makeText(AuthActivity.this, error, Toast.LENGTH_SHORT).show();
        } else {
            // The identity is stored before MainActivity starts so it can be read there.
            UserIdentityUtils.storeUserIdentity(AuthActivity.this, userIdentity);
            this.startMainActivity();
        }
    }

    /**
     * Check that the application has a path to the network.
     *
     * @return  True if an active internet connection exists.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, hence the null
        // check.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
