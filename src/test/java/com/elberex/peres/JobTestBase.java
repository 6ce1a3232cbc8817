/*
 * Gives each app-level test a running API server from Harness.startHost and a sensor installed
 * under ADDRESS, and tears both down afterwards. Teardown also clears the Facebook, Google and
 * Twitter accounts that tests set. Subclasses call register or signIn to get an account, and
 * openConnected to take the main screen from launch to a bound service the way a user would. Each
 * screen's result is handed back by hand through Robolectric shadows.
 */
package com.elberex.peres;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import android.support.util.UserIdentityUtils;

import com.elberex.peres.clients.FoodSnifferApiClient;
import com.elberex.peres.valueobject.FoodSnifferUser;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.sensor.SensorStandIn;
import standin.server.ApiServerStandIn;
import start.Harness;

/**
 * Runs each job against the server stand-in, with the app's service bound as its host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static final String ADDRESS = "C4:7F:51:0A:3B:6E";

    protected ApiServerStandIn server;

    protected SensorStandIn sensor;

    @Before
    public final void startHost() {
        server = Harness.startHost();
        sensor = new SensorStandIn(ADDRESS).install(Harness.context());
    }

    @After
    public final void stopHost() {
        Harness.finishAll();
        server.stop();
        // Social accounts are set statically, so clearing them here keeps one test's login from
        // carrying into the next; failedSocialLoginShowsTheError depends on none being set.
        LoginManager.setStandInAccount(null, null, null, null);
        GoogleApiClient.setStandInAccount(null, null, null);
        TwitterAuthClient.setStandInAccount(0, null);
    }

    /** Registers a manual account on the server. */
    protected String register(String email, String password) {
        FoodSnifferUser user = new FoodSnifferUser();
        user.setEmail(email);
        user.setPassword(password);
        user.setName("Test User");
        // Uses a client with no identity, as before login, and returns the identity the server
        // issues for the new account.
        return new FoodSnifferApiClient(server.getUrl(), null).register(user).getUserIdentity();
    }

    /** Registers a manual account and stores its identity, as a login does. */
    protected String signIn() {
        String identity = register("cook@example.com", "secret1");
        UserIdentityUtils.storeUserIdentity(Harness.context(), identity);
        return identity;
    }

    /**
     * Opens the main screen of a signed-in user, returns from the slides, grants location and
     * picks the sensor from the device list, as a user would.
     */
    protected MainActivity openConnected() {
        MainActivity main = Harness.launch(MainActivity.class);
        // The main screen starts the slides first; answering RESULT_OK lets it go on to the
        // location request.
        shadowOf(main).receiveResult(Harness.nextStarted(SlidesActivity.class), Activity.RESULT_OK, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Grants are set on the application before the callback is invoked, so any check made
        // inside the callback sees them as granted.
        main.onRequestPermissionsResult(8, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent listIntent = Harness.nextStarted(SimpleDeviceListActivity.class);
        sensor.advertise();
        SimpleDeviceListActivity list = Harness.launch(SimpleDeviceListActivity.class, listIntent);
        Harness.waitFor(list::isFinishing);
        // Returns the list's own result code and intent to the main screen, as the framework does
        // for a result request, then waits until the service reports connected.
        shadowOf(main).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Harness.waitFor(main::isServiceConnected);
        return main;
    }

    protected static String text(int id) {
        return Harness.context().getString(id);
    }
}
