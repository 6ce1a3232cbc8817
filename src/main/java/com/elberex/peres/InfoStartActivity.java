package com.elberex.peres;

import android.app.Activity;
import android.os.Bundle;

/**
 * First-run intro; its done button marks the first run as done.
 */
public class InfoStartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_info_start);

        // Until this button is pressed, LoginActivity opens the intro again every time it is
        // created.
        findViewById(R.id.infoStartDone).setOnClickListener(new InfoStartDoneListener(this));
    }
}
