package com.elberex.peres;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;

import com.elberex.lib.utils.LocationTracker;
import com.elberex.peres.services.FoodSnifferIntentService;
import com.elberex.peres.services.FoodSnifferServiceConnection;
import com.facebook.FacebookSdk;

/**
 * Common base for screens: sends commands to the service, tracks location while resumed and sends
 * signed-out users to login.
 */
public class BaseActivity extends Activity {

    /** Reference to a FoodSniffer service connection instance. */
    protected FoodSnifferServiceConnection serviceHelper;

    /** Reference to a location listener instance. */
    protected LocationTracker locationListener;
    private LocationManager locationManager;

    /**
     * Launch the login activity with proper action.
     */
    protected final void startLoginActivity() {
        Intent startLogin = new Intent(this, LoginActivity.class);
        startActivity(startLogin);
        // Finishing removes this screen, so back from login does not return to it.
        finish();
    }


    /**
     * Helper method to send a given action to the FoodSniffer service.
     *
     * @param action the broadcast action to send to the service.
     */
    public final void sendAction(final String action) {
        sendActionWithParam(action, null);
    }

    /**
     * Helper method to send a given action to the FoodSniffer service.
     *
     * @param action the broadcast action to send to the service.
     * @param param the broadcast action's param
     */
    public final void sendActionWithParam(final String action, final String param) {
        // Commands are dropped silently when the service is not yet bound.
        if (serviceHelper != null && serviceHelper.getService() != null) {
            Intent actionIntent = new Intent(BaseActivity.this,
                    FoodSnifferIntentService.class);
            actionIntent.setAction(action);
            if (param != null) {
                actionIntent.putExtra("FS_REQUEST_PARAM", param);
            }
            // Calls the bound service directly on this thread instead of starting it with the
            // intent.
            serviceHelper.getService().handleCommand(actionIntent);
        }
    }

    public final boolean isNetworkAvailable() {
        ConnectivityManager connectionManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        // No active network yields false; this only means connected, not that the server is
        // reachable.
        return (networkInfo != null && networkInfo.isConnected());
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize Facebook-SDK
        FacebookSdk.sdkInitialize(getApplicationContext());

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Helper method to clean up application when user navigates away from main
     * activity.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Stop tracking location
        if (locationManager != null && locationListener != null
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED)) {

            locationManager.removeUpdates(locationListener);
            locationManager.removeGpsStatusListener(locationListener);
        }
    }

    /**
     * Helper method to configure application when user navigates to main
     * activity. Will try to track user location and check if authentication was
     * done.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Setup GPS tracking
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {

            // Reuses one tracker across resumes, so removeUpdates in onPause matches what was
            // registered.
            if (locationListener == null) {
                locationListener = new LocationTracker();
            }

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Every resume adds the GPS status listener again; onPause removes it with the
            // location updates.
            locationManager.addGpsStatusListener(locationListener);

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Updates at most every 60000 ms, which is 60 s, and only after 10 m of movement.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000L, 10.0f,
                        locationListener);
            }

            // Both providers may feed the same tracker, so it can get fixes from each.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000L,
                        10.0f, locationListener);
            }
        }

        // Check if user is logged in
        if (!this.getLocalClassName().equals(LoginActivity.class.getSimpleName())) {
            // A null result counts as not logged in and redirects to login.
            if (android.support.a.a_2.a(this) == null) {
                startLoginActivity();
                finish();
            }
        }
    }

}
