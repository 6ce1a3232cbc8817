package com.elberex.peres;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Asks the server to reset the password of the given email and shows its answer.
 */
public class LostPasswordActivity extends Activity {
    EditText emailField;

    /**
     * Every outcome goes through this dialog, whose button is handled by
     * LostPasswordDismissListener.
     */
    public final void showAlert(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new LostPasswordDismissListener(this));
        alertDialog.show();
    }

    /**
     * Shows the client's error if there is one, otherwise whether the server knew the email.
     */
    final void showResponse(Boolean reset, String error) {
        // An error wins over the reset flag. When error is null, reset must not be null, since
        // unboxing a null Boolean throws.
        if (error != null) {
            showAlert(getString(R.string.error), error);
        } else if (reset) {
            showAlert(getString(R.string.success), getString(R.string.password_reset_sent));
        } else {
            showAlert(getString(R.string.error), getString(R.string.password_reset_failed));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_lost_password);

        emailField = (EditText) findViewById(R.id.emailAddress);
        findViewById(R.id.lostPasswordButton).setOnClickListener(new LostPasswordSubmitListener(this));
    }
}
