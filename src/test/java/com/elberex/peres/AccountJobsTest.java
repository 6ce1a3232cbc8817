/*
 * Drives the account screens end to end under Robolectric. Activities are launched through
 * Harness, forms are filled by setting EditText text and clicking buttons, and outcomes are read
 * from the newest alert dialog, toast or started intent. Steps whose outcome comes later are
 * awaited with Harness.waitFor. Some tests then confirm the change directly against the server
 * with a separate FoodSnifferApiClient. Sign-in, registration, string lookup and the server come
 * from JobTestBase.
 */
package com.elberex.peres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import android.support.util.UserIdentityUtils;

import com.elberex.lib.utils.AppPreferences;
import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.valueobject.FoodSnifferUser;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import start.Harness;

/**
 * Registering, the lost password, the onboarding slides, the profile, the password change and
 * the language.
 */
public class AccountJobsTest extends JobTestBase {
    /**
     * Replaces the field's whole text at once, without typing key events.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Reads only the newest alert dialog, so each check sees the dialog raised by the last click.
     */
    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Ready once the profile name field exists and shows "Test User", which tells the loaded
     * profile apart from an empty form. Later edits therefore start from fetched data.
     */
    private MainActivity openProfile() {
        signIn();
        MainActivity main = Harness.launch(MainActivity.class);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.option_profile));
        Harness.waitFor(() -> main.findViewById(R.id.profileFullName) != null
                && "Test User".equals(((TextView) main.findViewById(R.id.profileFullName)).getText().toString()));
        return main;
    }

    @Test
    public void registerChecksFormThenOpensManualLogin() {
        RegisterActivity register = Harness.launch(RegisterActivity.class);
        // Each click here gets the alert of one check, in a fixed order: e-mail format, then
        // password length, then the repeated password. Each fix moves the alert on to the next
        // check.
        type(register, R.id.registerEmailAddress, "cook@");
        register.findViewById(R.id.registerButton).performClick();
        assertEquals(text(R.string.validate_email_not_valid), alertMessage());

        type(register, R.id.registerEmailAddress, "cook@example.com");
        // Seven characters with the spaces but five without. The length message is still expected,
        // so padding does not make a short password pass.
        type(register, R.id.registerPassword, " abc12 ");
        register.findViewById(R.id.registerButton).performClick();
        assertEquals(text(R.string.validate_password_characters_long), alertMessage());

        type(register, R.id.registerPassword, "secret1");
        type(register, R.id.registerRepeatPassword, "secret2");
        register.findViewById(R.id.registerButton).performClick();
        assertEquals(text(R.string.validate_passwords_not_equal), alertMessage());

        type(register, R.id.registerRepeatPassword, "secret1");
        register.findViewById(R.id.registerButton).performClick();
        Harness.waitFor(() -> text(R.string.registration_success_check_email).equals(alertMessage()));
        // The neutral button closes the success alert, which finishes the screen and starts the
        // manual login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Harness.waitFor(register::isFinishing);
        Harness.nextStarted(ManualLoginActivity.class);

        // The same address is sent a second time; the server refuses it and the screen reports
        // this in a toast.
        register.findViewById(R.id.registerButton).performClick();
        Harness.waitFor(() -> "This e-mail is already registered".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lostPasswordChecksEmailAndShowsServerAnswer() {
        // The account exists first, so a reset for it succeeds while a reset for an unknown
        // address fails.
        register("cook@example.com", "secret1");
        ManualLoginActivity manual = Harness.launch(ManualLoginActivity.class);
        manual.findViewById(R.id.lostPasswordButton).performClick();
        LostPasswordActivity lost = Harness.follow(LostPasswordActivity.class);

        // Without a dot in the domain part, the address is rejected at once by the local check.
        type(lost, R.id.emailAddress, "cook@example");
        lost.findViewById(R.id.lostPasswordButton).performClick();
        assertEquals(text(R.string.validate_email_not_valid), alertMessage());

        // A trailing space is accepted: the reset still goes through for the registered address.
        type(lost, R.id.emailAddress, "cook@example.com ");
        lost.findViewById(R.id.lostPasswordButton).performClick();
        Harness.waitFor(() -> text(R.string.password_reset_sent).equals(alertMessage()));

        type(lost, R.id.emailAddress, "nobody@example.com");
        lost.findViewById(R.id.lostPasswordButton).performClick();
        Harness.waitFor(() -> text(R.string.password_reset_failed).equals(alertMessage()));
    }

    @Test
    public void slidesShowOncePerServerVersion() {
        signIn();
        SlidesActivity slides = Harness.launch(SlidesActivity.class);
        Harness.waitFor(() -> slides.findViewById(R.id.slides_web_view) != null);
        assertEquals(server.getUrl() + "slides",
                shadowOf((WebView) slides.findViewById(R.id.slides_web_view)).getLastLoadedUrl());
        TextView finish = (TextView) slides.findViewById(R.id.icoNext);
        assertEquals(text(R.string.finish), finish.getText().toString());
        finish.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(slides).getResultCode());
        assertTrue(slides.isFinishing());

        // A second launch with the same server version skips the slides and ends at once with
        // RESULT_OK. Raising the version makes the web view appear again.
        SlidesActivity again = Harness.launch(SlidesActivity.class);
        Harness.waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());

        server.setSlidesVersion(2);
        SlidesActivity updated = Harness.launch(SlidesActivity.class);
        Harness.waitFor(() -> updated.findViewById(R.id.slides_web_view) != null);
    }

    @Test
    public void profileIsLoadedAndEditsAreSent() {
        MainActivity main = openProfile();
        String identity = AppPreferences.getInstance(main).getLoginIdentity();
        assertEquals(View.VISIBLE, main.findViewById(R.id.changePassword).getVisibility());

        type(main, R.id.profileFullName, "Ann Cook");
        type(main, R.id.profilePlace, "Vilnius");
        main.findViewById(R.id.updateButton).performClick();
        Harness.waitFor(() -> text(R.string.profileUpdatedSuccessfully).equals(ShadowToast.getTextOfLatestToast()));

        // A separate client reads the profile back from the server, which shows the edits were
        // sent and not only displayed.
        FoodSnifferApiClient client = new FoodSnifferApiClient(server.getUrl(), null);
        assertEquals("Ann Cook", client.getProfileData(identity).getName());
        assertEquals("Vilnius", client.getProfileData(identity).getPlace());
    }

    @Test
    public void changePasswordChecksFieldsThenServerAnswers() throws Exception {
        MainActivity main = openProfile();
        main.findViewById(R.id.changePassword).performClick();
        // The first click opens the password form. The id is looked up again afterwards, so later
        // clicks go to whichever view carries it once the form is shown.
        Harness.waitFor(() -> main.findViewById(R.id.cpOldPassword) != null);
        View change = main.findViewById(R.id.changePassword);

        // Local checks, in order: a missing current password, then "short" (five characters)
        // failing the length rule, then new passwords that differ.
        change.performClick();
        assertEquals(text(R.string.error_enter_current_profile_password), alertMessage());
        type(main, R.id.cpOldPassword, "secret1");
        type(main, R.id.cpNewPassword, "short");
        change.performClick();
        assertEquals(text(R.string.validate_password_characters_long), alertMessage());
        type(main, R.id.cpNewPassword, "better1");
        type(main, R.id.cpNewPassword2, "better2");
        change.performClick();
        assertEquals(text(R.string.validate_passwords_not_equal), alertMessage());

        // With the new passwords now equal, a wrong current password passes the local checks and
        // is refused by the server.
        type(main, R.id.cpOldPassword, "wrong12");
        type(main, R.id.cpNewPassword2, "better1");
        change.performClick();
        Harness.waitFor(() -> text(R.string.error_password_not_updated).equals(alertMessage()));

        type(main, R.id.cpOldPassword, "secret1");
        change.performClick();
        Harness.waitFor(() -> text(R.string.password_updated_success).equals(ShadowToast.getTextOfLatestToast()));
        FoodSnifferApiClient client = new FoodSnifferApiClient(server.getUrl(), null);
        FoodSnifferUser user = new FoodSnifferUser();
        user.setEmail("cook@example.com");
        // Signing in with the new password shows the change was stored. The credential is the hash
        // of the e-mail followed directly by the password.
        assertNotNull(client.authenticate("manual", UserIdentityUtils.hash("cook@example.combetter1"), user));
    }

    @Test
    public void chosenLanguageShowsNowAndInLaterScreens() {
        signIn();
        MainActivity main = Harness.launch(MainActivity.class);
        Harness.waitFor(() -> main.findViewById(R.id.icoCalibration) != null);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.option_change_language));
        Intent request = Harness.nextStarted(ChooseLanguageActivity.class);
        ChooseLanguageActivity chooser = Harness.launch(ChooseLanguageActivity.class, request);
        chooser.findViewById(R.id.languageGerman).performClick();
        assertTrue(chooser.isFinishing());

        // The main screen gets RESULT_CANCELED yet still relabels in German, so its refresh does
        // not depend on the result code.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        Harness.waitFor(() -> main.findViewById(R.id.icoCalibration) != null
                && "Kalibrierung".equals(((TextView) main.findViewById(R.id.icoCalibration)).getText().toString()));

        // The login screen launched next also shows German, so the choice is stored rather than
        // held by the main screen alone.
        AppPreferences.getInstance(main).setFirstRunDone();
        LoginActivity login = Harness.launch(LoginActivity.class);
        assertEquals("Mit E-Mail anmelden", ((TextView) login.findViewById(R.id.loginAltButton)).getText().toString());
    }
}
