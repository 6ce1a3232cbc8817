/*
 * Registration form: onCreate requires a network connection, binds the form fields, fills the
 * email from the first device account whose name is an email address, and makes the birthday field
 * open a date picker instead of taking typed text. The picked date comes back through onDateSet,
 * which writes it as year-month-day. Submitting goes through RegisterSubmitListener; the request's
 * outcome arrives in onRegistrationResult, whose success dialog hands over to GoToLoginListener,
 * which opens the login screen and closes this one.
 */
package com.elberex.peres;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.elberex.peres.valueobject.FoodSnifferUser;

import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements DatePickerDialog.OnDateSetListener {
    EditText fullNameField;
    EditText emailField;
    EditText passwordField;
    EditText repeatPasswordField;
    RadioButton maleButton;
    RadioButton femaleButton;
    EditText placeField;
    EditText occupationField;
    FoodSnifferUser user = new FoodSnifferUser();
    EditText birthdayField;

    // Handles the outcome of a registration request: an error message, a failure or a success
    static void onRegistrationResult(RegisterActivity activity, String result, String error) {
        // An error string wins over the result; a null result without an error counts as failure,
        // and any non-null result counts as success.
        if (error != null) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        } else if (result == null) {
            Toast.makeText(activity, activity.getString(R.string.registration_fail_try_again_later), Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle(activity.getString(R.string.registration_success_title));
            alertDialog.setMessage(activity.getString(R.string.registration_success_check_email));
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.measurements_confirm_dialog_button), new GoToLoginListener(activity));
            alertDialog.show();
        }
    }

    /**
     * DatePickerFragment casts its host activity to OnDateSetListener, so this activity receives
     * the chosen date in onDateSet.
     */
    public final void showDatePicker() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(this.getFragmentManager(), "datePicker");
    }

    /**
     * Generic dialog whose one neutral OK button is handled by RegisterDismissListener.
     */
    public final void showDialog(String title, String text) {
        AlertDialog alertDialog = new AlertDialog.Builder(RegisterActivity.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(text);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new RegisterDismissListener(this));
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_register);
        super.onCreate(savedInstanceState);
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        // finish takes effect only after onCreate returns, so the fields below are still looked
        // up.
        if (!isConnected) {
            Toast.makeText(this, getString(R.string.error_no_internet_connection), Toast.LENGTH_SHORT).show();
            this.finish();
        }

        this.fullNameField = (EditText) this.findViewById(R.id.registerFullName);
        this.emailField = (EditText) this.findViewById(R.id.registerEmailAddress);
        this.passwordField = (EditText) this.findViewById(R.id.registerPassword);
        this.repeatPasswordField = (EditText) this.findViewById(R.id.registerRepeatPassword);
        this.maleButton = (RadioButton) this.findViewById(R.id.registerGenderMale);
        this.femaleButton = (RadioButton) this.findViewById(R.id.registerGenderFemale);
        this.placeField = (EditText) this.findViewById(R.id.registerPlace);
        this.occupationField = (EditText) this.findViewById(R.id.registerOccupation);

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Takes the first account whose name matches the platform email pattern; with none, the
        // field stays as the layout left it.
        Account[] accounts = AccountManager.get(this).getAccounts();
        String possibleEmail = null;
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;
                break;
            }
        }

        if(possibleEmail != null)
            this.emailField.setText(possibleEmail);

        this.birthdayField = (EditText) this.findViewById(R.id.registerBirthday);
        // A null key listener stops typing, so the date can only come from the picker opened by a
        // click or by focus.
        this.birthdayField.setKeyListener(null);
        this.birthdayField.setOnClickListener(new BirthdayClickListener(this));
        this.birthdayField.setOnFocusChangeListener(new BirthdayFocusListener(this));

        Button button = (Button) this.findViewById(R.id.registerButton);
        button.setOnClickListener(new RegisterSubmitListener(this));
    }

    @Override
    public void onDateSet(DatePicker datePicker, int yearP, int monthP, int dayP) {
        String year = Integer.toString(yearP);
        int iMonth = monthP + 1;
        String month = null;
        if(iMonth < 10)
            month = "0" + iMonth;
        else
            month = Integer.toString(iMonth);
        String day = null;
        if(dayP < 10)
            day = "0" + dayP;
        else
            day = Integer.toString(dayP);

        this.birthdayField.setText(new StringBuilder().append(year).append("-")
                .append(month).append("-").append(day));
    }

    @Override
    protected void onResume() {
        super.onResume();

        ImageView battery = (ImageView) findViewById(R.id.imageBattery);
        if (battery != null) {
            battery.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
