package com.elberex.peres.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.elberex.peres.R;
import com.elberex.peres.valueobject.FoodSnifferUser;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

/**
 * Activity handling Google authentication.
 *
 * Contains a GoogleApiClient which fetches the user's credentials as soon as it's finished
 * connecting. These are then encoded as a FoodSnifferUser object and returned to the Activity
 * which called this one.
 */
public class GooglePlusApiActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * The Google API client used by this activity.
     */
    private GoogleApiClient client;

    /**
     * A flag representing whether the client is resolving an activity's result.
     */
    private boolean resolving;

    /**
     * Handle activity results.
     *
     * Called when the resolution started in onConnectionFailed returns. The resolving flag is
     * cleared and the client tries to connect again, unless the user cancelled the resolution.
     *
     * @param requestCode   The request code.
     * @param resultCode    The result code.
     * @param data          Any data passed when the calling activity was finished.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is the request code passed to startIntentSenderForResult in onConnectionFailed.
        if (requestCode == 0) {
            // Cleared first so a later connection failure can start a new resolution.
            resolving = false;
            if (resultCode != Activity.RESULT_OK) {
                finishWithError(R.string.canceled_auth);
                return;
            }

            // Attempt to connect the client again
            if (!this.client.isConnecting()) {
                this.client.connect();
            }
        }
    }

    /**
     * Handle connection to the client.
     *
     * @param bundle    A bundle containing the connection's metadata,
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Runs only after a successful connect; the activity finishes below with the result.
        Person userPerson = Plus.PeopleApi.getCurrentPerson(this.client);

        // Takes the first place lived, then replaces it with each primary entry, so the last
        // primary one wins. Example: [A, B(primary), C] gives B.
        Person.PlacesLived place = null;
        if (userPerson.getPlacesLived() != null)
            for (Person.PlacesLived currentLived : userPerson.getPlacesLived())
                if (place == null)
                    place = currentLived;
                else if (currentLived.isPrimary())
                    place = currentLived;

        // Same rule as places: first organization unless a later one is primary.
        Person.Organizations organization = null;
        if (userPerson.getOrganizations() != null)
            for (Person.Organizations currentOrg : userPerson.getOrganizations())
                if (organization == null)
                    organization = currentOrg;
                else if (currentOrg.isPrimary())
                    organization = currentOrg;

        FoodSnifferUser user = new FoodSnifferUser();
        // The email is the signed-in account name, not a profile field.
        user.setEmail(Plus.AccountApi.getAccountName(this.client));
        // Prefers the formatted full name and falls back to the display name when either is
        // missing.
        user.setName(userPerson.getName() != null && userPerson.getName().getFormatted() != null ? userPerson.getName().getFormatted() : userPerson.getDisplayName());

        String gender = "other";
        // Codes 0 and 1 map to male and female; every other code leaves other.
        switch (userPerson.getGender()) {
            case 0:
                gender = "male";
                break;
            case 1:
                gender = "female";
                break;
        }
        user.setGender(gender);

        user.setBirthday(userPerson.getBirthday());
        user.setPlace(place != null ? place.getValue() : null);
        user.setOrganization(organization != null ? organization.getTitle() : null);
        user.setGoogleId(userPerson.getId());

        // The caller reads the profile from the "user" extra with RESULT_OK.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("user", user);
        this.setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Handle connetion failure to the client.
     *
     * @param result    A link to the connetion's result.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // While a resolution is already showing, further failures are ignored until
        // onActivityResult clears the flag.
        if (!resolving && result.hasResolution()) {
            try {
                resolving = true;
                // Request code 0 routes the outcome to onActivityResult.
                this.startIntentSenderForResult(result.getResolution().getIntentSender(), 0, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // The resolution could not be started, so try connecting again
                resolving = false;
                this.client.connect();
            }
        } else if (!result.hasResolution()) {
            // Nothing can fix the failure, so the login screen gets the error.
            finishWithError(R.string.failed_login);
        }
    }

    /**
     * Return an error to the calling Activity and finish.
     *
     * @param message   The error's string resource.
     */
    private void finishWithError(int message) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("error", getString(message));
        this.setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * What to do on interruption of the client's connection.
     *
     * @param cause     Cause of interruption (unused).
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects straight away whatever the cause.
        this.client.connect();
    }

    /**
     * Create the Activity
     *
     * @param savedInstanceState    A bundle containing state info passed to the Activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The splash layout stays visible while the client connects.
        this.setContentView(R.layout.activity_splash);

        // Asks sign-in for the user's id, email and basic profile.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestEmail()
                .requestProfile()
                .build();

        // Built once here; connected in onStart and disconnected in onStop, so it reconnects each
        // time the activity becomes visible.
        this.client = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
    }

    /**
     * What to do on Activity start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.client.connect();
    }

    /**
     * What to do on Activity stop
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (this.client.isConnected()) {
            this.client.disconnect();
        }
    }
}
