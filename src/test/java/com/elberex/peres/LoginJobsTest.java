/*
 * Drives the login screens as a user would, against the server that Harness starts. Each test
 * checks what its path leaves behind: toasts, alert dialogs, the next screen started, the value
 * a_2.a returns and the profile the server keeps. Manual login is checked for local field
 * validation before any server call. Social logins go through their own screens, whose results
 * socialLogin hands back. The first-run intro, login help, logout and a server-side unknown user
 * each get one test.
 */
package com.elberex.peres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.peres.auth.FacebookApiActivity;
import com.elberex.peres.auth.GooglePlusApiActivity;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import start.Harness;

/**
 * The login gate, manual and social login, login help, the first-run intro and logout.
 */
public class LoginJobsTest extends JobTestBase {
    private LoginActivity openLogin() {
        // Marks the first run as done so LoginActivity opens without starting the intro, which
        // introShowsOnceUntilDone shows it starts otherwise.
        AppPreferences.getInstance(Harness.context()).setFirstRunDone();
        return Harness.launch(LoginActivity.class);
    }

    private static void enter(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.emailAddress)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Each call fills both fields and clicks login, so a test can resubmit new values on the
        // same screen.
        login.findViewById(R.id.loginButton).performClick();
    }

    private static String alertMessage() {
        // Reads only the newest dialog; a test that expects a second dialog calls
        // ShadowAlertDialog.reset first.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Opens a social login screen from the login screen and hands its result back. */
    private static void socialLogin(LoginActivity login, int button, Class<? extends Activity> screen) {
        login.findViewById(button).performClick();
        // Takes the intent the login screen started and launches the social screen with it. Once
        // that screen finishes, its result code and data go back to the login screen.
        Intent request = Harness.nextStarted(screen);
        Activity activity = Harness.launch(screen, request);
        Harness.waitFor(activity::isFinishing);
        shadowOf(login).receiveResult(request, shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
    }

    @Test
    public void signedOutUserGetsLoginAndScreenBehindCloses() {
        MainActivity main = Harness.launch(MainActivity.class);

        // With no stored identity the main screen finishes at once, and the next started screen is
        // expected to be LoginActivity.
        assertTrue(main.isFinishing());
        Harness.nextStarted(LoginActivity.class);
    }

    @Test
    public void manualLoginChecksFieldsAndStoresServerIdentity() {
        String identity = register("cook@example.com", "secret1");
        LoginActivity login = openLogin();
        // The alternate button has to show the input fields before they are filled.
        login.findViewById(R.id.loginAltButton).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginInputs).getVisibility());

        // A malformed email and a password of one space are both refused with local toasts, before
        // anything reaches the server.
        enter(login, "not-an-email", "secret1");
        assertEquals(text(R.string.validate_email_not_valid), ShadowToast.getTextOfLatestToast());
        enter(login, "cook@example.com", " ");
        assertEquals(text(R.string.validator_password_not_valid), ShadowToast.getTextOfLatestToast());

        enter(login, "cook@example.com", "wrong-password");
        // The server refuses a wrong password, so its toast arrives asynchronously and has to be
        // waited for.
        Harness.waitFor(() -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(android.support.a.a_2.a(login));

        enter(login, "cook@example.com", "secret1");
        Harness.waitFor(login::isFinishing);
        // After a good login, both a_2.a and AppPreferences are expected to hold the identity that
        // register returned.
        assertEquals(identity, android.support.a.a_2.a(login));
        assertEquals(identity, AppPreferences.getInstance(login).getLoginIdentity());
        Harness.nextStarted(MainActivity.class);
    }

    @Test
    public void facebookAccountIsAuthenticatedUnderItsProvider() {
        LoginManager.setStandInAccount("fb-7", "Ann Fisher", "ann@example.com", "female");
        LoginActivity login = openLogin();
        login.findViewById(R.id.loginOptionButton).performClick();
        socialLogin(login, R.id.facebookLoginButton, FacebookApiActivity.class);
        Harness.waitFor(login::isFinishing);

        // The server profile for that identity carries the Facebook name and is not manual, so the
        // account was created under the social provider.
        String identity = android.support.a.a_2.a(login);
        FoodSnifferApiClient client = new FoodSnifferApiClient(server.getUrl(), null);
        assertEquals("Ann Fisher", client.getProfileData(identity).getName());
        assertFalse(client.getProfileData(identity).isManualProfile());
        Harness.nextStarted(MainActivity.class);
    }

    @Test
    public void googleAndTwitterAccountsAreAuthenticatedUnderTheirProviders() {
        GoogleApiClient.setStandInAccount("g-3", "Bo Green", "bo@example.com");
        LoginActivity login = openLogin();
        socialLogin(login, R.id.googleLoginButton, GooglePlusApiActivity.class);
        Harness.waitFor(login::isFinishing);
        FoodSnifferApiClient client = new FoodSnifferApiClient(server.getUrl(), null);
        assertEquals("bo@example.com", client.getProfileData(android.support.a.a_2.a(login)).getEmail());

        android.support.a.a_2.b(login);
        TwitterAuthClient.setStandInAccount(42L, "cy_tweets");
        // Twitter needs no separate screen here: the click alone is expected to finish the login
        // screen.
        LoginActivity second = Harness.launch(LoginActivity.class);
        second.findViewById(R.id.twitterLoginButton).performClick();
        Harness.waitFor(second::isFinishing);
        // The Twitter screen name becomes the profile name on the server.
        assertEquals("cy_tweets", client.getProfileData(android.support.a.a_2.a(second)).getName());
    }

    @Test
    public void failedSocialLoginShowsTheError() {
        LoginActivity login = openLogin();
        // No Facebook account is set in this test, so the login fails and the failed_login dialog
        // shows.
        socialLogin(login, R.id.facebookLoginButton, FacebookApiActivity.class);

        assertEquals(text(R.string.failed_login), alertMessage());
        assertNull(android.support.a.a_2.a(login));

        // Google fails with no resolution while nobody is signed in.
        ShadowAlertDialog.reset();
        // The reset above makes alertMessage read this login's dialog rather than the earlier
        // Facebook one.
        socialLogin(login, R.id.googleLoginButton, GooglePlusApiActivity.class);
        assertEquals(text(R.string.failed_login), alertMessage());
    }

    @Test
    public void helpDialogClosesOnItsButton() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.loginHelpButton).performClick();
        // The dialog is kept before the click so its showing state can still be polled after it
        // closes.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.login_help_text), alertMessage());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Harness.waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void introShowsOnceUntilDone() {
        // Without setFirstRunDone the login screen starts the intro. Pressing done finishes it,
        // and a second launch starts nothing.
        Harness.launch(LoginActivity.class);
        InfoStartActivity intro = Harness.follow(InfoStartActivity.class);
        intro.findViewById(R.id.infoStartDone).performClick();
        assertTrue(intro.isFinishing());

        Harness.launch(LoginActivity.class);
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logoutClearsIdentityAndOpensLogin() {
        signIn();
        MainActivity main = Harness.launch(MainActivity.class);

        // The logout option is fed in directly as a menu item instead of through an opened menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.option_logout));

        assertNull(android.support.a.a_2.a(main));
        assertTrue(main.isFinishing());
        Harness.nextStarted(LoginActivity.class);
    }

    @Test
    public void unknownUserFromServerLogsOut() {
        // The server has never issued this identity, so the first server call made by showHistory
        // is refused.
        android.support.util.UserIdentityUtils.storeUserIdentity(Harness.context(), "no-such-user");
        MainActivity main = Harness.launch(MainActivity.class);

        main.showHistory();

        // Waits because the refusal comes back from the server; the app then drops the identity,
        // shows the userNotFound toast and opens login.
        Harness.waitFor(() -> android.support.a.a_2.a(main) == null);
        assertEquals(text(R.string.userNotFound), ShadowToast.getTextOfLatestToast());
        Harness.nextStarted(LoginActivity.class);
    }
}
