package com.elberex.peres.auth;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.util.UserIdentityUtils;

import com.elberex.peres.R;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.valueobject.FoodSnifferUser;
import com.elberex.peres.valueobject.UserIdentity;

import java.security.NoSuchAlgorithmException;

/**
 * Class which facilitates authentication via a supported platform.
 *
 * The user's credentials are located elsewhere and handed over as a FoodSnifferUser. This task
 * simply checks that those credentials can be used to authenticate the user.
 *
 * Inherits from AsyncTask, so don't call the methods directly.
 */
@SuppressWarnings({"WeakerAccess"})
public final class LoginTask extends AsyncTask<Void, Integer, String> {
    /**
     * Activity using this class.
     */
    private AuthActivity activity;

    /**
     * API which handles writing to and reading from FoodSniffer.
     */
    private final FoodSnifferApiClient client;

    /**
     * User instance attempting to authenticate the session.
     */
    private FoodSnifferUser user = null;

    /**
     * The login provider. Can be any of: facebook, google, twitter, or manual.
     */
    private String provider;

    /**
     * Current user's ID.
     */
    private String userId;

    /**
     * A progress dialog appearing while the PERES server is considering the user's credentials.
     */
    private ProgressDialog progressDialog;

    /**
     * Create a login task.
     *
     * @param activity  Instance of the activity for which the task will run for.
     * @param client    API which handles writing to and reading from FoodSniffer.
     * @param provider  Login provider. Can be any of: facebook, google, twitter, or manual.
     * @param user      Instance of the user which this task performs authentication for.
     */
    public LoginTask(AuthActivity activity, FoodSnifferApiClient client, String provider, FoodSnifferUser user) {
        super();

        this.activity = activity;
        this.client = client;
        this.user = user;
        this.provider = provider;

        // Select the appropriate id
        switch (provider) {
            case "manual":
                try {
                    // Email and password are concatenated before hashing, so userId depends on
                    // both. A hashing failure leaves userId null, which is still sent to
                    // authenticate.
                    this.userId = UserIdentityUtils.hash(user.getEmail() + user.getPassword());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    this.userId = null;
                }
                break;
            case "facebook":
                this.userId = user.getFacebookId();
                break;
            case "google":
                this.userId = user.getGoogleId();
                break;
            case "twitter":
                this.userId = user.getTwitterId();
                break;
        }
    }

    /**
     * Background login call.
     *
     * @param aVoid Void.
     * @return a valid user identity on success. It will return null on authentication failure.
     */
    @Override
    protected final String doInBackground(Void... aVoid) {
        // Runs on a background thread; a null result becomes a null identity.
        UserIdentity result = this.client.authenticate(this.provider, this.userId, this.user);
        String returnValue = result != null ? result.getUserIdentity() : null;
        // With the dialog's max of 1, this single update fills the bar.
        publishProgress(1);
        return returnValue;
    }

    /**
     * Get the result from authentication and pass it off to the activity via the activity's
     * onLoginResult method.
     *
     * @param response  The response which should be the user's identity, or null if there was an
     *                  error. Should an error occur, its message is read from the FoodSnifferApiClient.
     */
    @Override
    protected final void onPostExecute(String response) {
        super.onPostExecute(response);

        // Success or failure is decided from the client's error after authenticate, not from
        // whether response is null.
        this.activity.onLoginResult(response, this.client.getError());

        this.progressDialog.dismiss();
    }

    /**
     * Instantiate a progress dialog.
     */
    @Override
    protected final void onPreExecute() {
        // onPreExecute runs on the UI thread before doInBackground, so the dialog exists before
        // onProgressUpdate and onPostExecute use it.
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setTitle(this.activity.getText(R.string.login_title));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Max of 1 matches the single publishProgress(1) call.
        this.progressDialog.setMax(1);
        this.progressDialog.show();
    }

    /**
     * Update the progress dialog once authentication is complete.
     *
     * @param values    Dummy array of Integers.
     */
    @Override
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        this.progressDialog.setProgress(values[0]);
    }
}
