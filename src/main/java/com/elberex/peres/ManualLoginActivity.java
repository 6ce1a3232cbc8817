/*
 * Login screen with email and password fields: it needs a network connection, hides the battery
 * icon when the layout has one, and on every resume wires the lost-password and login buttons to
 * their listeners.
 */
package com.elberex.peres;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elberex.peres.auth.AuthActivity;

public class ManualLoginActivity extends AuthActivity {
    EditText emailField;
    EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, the same order the other activities here use.
        this.setContentView(R.layout.activity_manual_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network it shows a notice and finishes; the rest of this method still runs.
        if (!this.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.error_no_internet_connection), Toast.LENGTH_SHORT).show();
            this.finish();
        }

        ImageView battery = (ImageView) findViewById(R.id.imageBattery);
        if (battery != null) {
            battery.setVisibility(View.INVISIBLE);
        }

        emailField = (EditText) findViewById(R.id.emailAddress);
        passwordField = (EditText) findViewById(R.id.password);

        Button button = (Button) findViewById(R.id.lostPasswordButton);
        button.setOnClickListener(new OpenLostPasswordListener(this));

        button = (Button) findViewById(R.id.loginButton);
        button.setOnClickListener(new ManualLoginSubmitListener(this));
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
