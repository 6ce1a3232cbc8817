package com.elberex.peres;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.peres.auth.AuthActivity;
import com.elberex.peres.auth.FacebookApiActivity;
import com.elberex.peres.auth.GooglePlusApiActivity;
import com.elberex.peres.valueobject.FoodSnifferUser;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Screen for signed-out users: the email and password login, the social logins, registration and
 * help. The first-run intro opens on top of it once.
 */
public class LoginActivity extends AuthActivity implements View.OnClickListener {
    /**
     * Request codes for the social login screens; onActivityResult uses them to pick the provider
     * name.
     */
    private static final int FACEBOOK_LOGIN = 1;

    private static final int GOOGLE_LOGIN = 2;

    EditText emailField;

    EditText passwordField;

    /**
     * Shows the email and password inputs in place of the social buttons; openSocialLogin does the
     * reverse, so only one panel is visible.
     */
    final void openLoginInputs() {
        findViewById(R.id.socialLogin).setVisibility(View.GONE);
        findViewById(R.id.loginInputs).setVisibility(View.VISIBLE);
    }

    final void openSocialLogin() {
        findViewById(R.id.loginInputs).setVisibility(View.GONE);
        findViewById(R.id.socialLogin).setVisibility(View.VISIBLE);
    }

    final void openHelpDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.login_help_title));
        alertDialog.setMessage(getString(R.string.login_help_text));
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.buttonOk),
                new LoginDialogDismissListener(this));
        alertDialog.show();
    }

    public final void showAlert(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new LoginDialogDismissListener(this));
        alertDialog.show();
    }

    /**
     * Checks network, email and password the way the manual login screen does, then logs in with
     * the "manual" provider.
     */
    final void validateLogin() {
        if (!isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.error_no_internet_connection), Toast.LENGTH_SHORT).show();
        } else if (emailField.getText().toString().trim().isEmpty() ||
                !Patterns.EMAIL_ADDRESS.matcher(emailField.getText()).matches()) {
            Toast.makeText(this, getString(R.string.validate_email_not_valid), Toast.LENGTH_SHORT).show();
        } else if (passwordField.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.validator_password_not_valid), Toast.LENGTH_SHORT).show();
        } else {
            // A fresh user for each attempt, so nothing from an earlier social login carries over.
            user = new FoodSnifferUser();
            user.setEmail(String.valueOf(emailField.getText()));
            user.setPassword(String.valueOf(passwordField.getText()));
            loginWithProvider("manual");
        }
    }

    /**
     * A social login activity returns the user it signed in under "user", or a message under
     * "error".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled social login may return no data, and it is then dropped without a message.
        if (data == null) {
            return;
        }
        if (data.hasExtra("user")) {
            user = (FoodSnifferUser) data.getSerializableExtra("user");
            // Any request code other than FACEBOOK_LOGIN is taken as Google.
            loginWithProvider(requestCode == FACEBOOK_LOGIN ? "facebook" : "google");
        } else if (data.hasExtra("error")) {
            showAlert(getString(R.string.loginErrorTitle), data.getStringExtra("error"));
        }
    }

    /**
     * Handles the register button and the three social login buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.registerButton:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.facebookLoginButton:
                startActivityForResult(new Intent(this, FacebookApiActivity.class), FACEBOOK_LOGIN);
                break;
            case R.id.googleLoginButton:
                startActivityForResult(new Intent(this, GooglePlusApiActivity.class), GOOGLE_LOGIN);
                break;
            case R.id.twitterLoginButton:
                // Twitter's outcome is reported to TwitterLoginCallback, not through the extras
                // handled in onActivityResult.
                new TwitterAuthClient().authorize(this, new TwitterLoginCallback(this));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);

        emailField = (EditText) findViewById(R.id.emailAddress);
        passwordField = (EditText) findViewById(R.id.password);

        findViewById(R.id.loginAltButton).setOnClickListener(new LoginAltListener(this));
        findViewById(R.id.loginOptionButton).setOnClickListener(new LoginOptionListener(this));
        findViewById(R.id.loginHelpButton).setOnClickListener(new LoginHelpListener(this));
        findViewById(R.id.loginButton).setOnClickListener(new LoginSubmitListener(this));
        // These four buttons share onClick; each id wired here needs a case in its switch.
        findViewById(R.id.registerButton).setOnClickListener(this);
        findViewById(R.id.facebookLoginButton).setOnClickListener(this);
        findViewById(R.id.googleLoginButton).setOnClickListener(this);
        findViewById(R.id.twitterLoginButton).setOnClickListener(this);

        // The intro shows until its done button marks the first run as done.
        if (!AppPreferences.getInstance(this).isFirstRunDone()) {
            // Started on top of the login screen, which stays underneath when the intro finishes.
            startActivity(new Intent(this, InfoStartActivity.class));
        }
    }
}
