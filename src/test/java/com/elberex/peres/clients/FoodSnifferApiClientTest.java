/*
 * Calls FoodSnifferApiClient directly against an ApiServerStandIn started on a free port for each
 * test, with one identity-less client for registering and authenticating. Each call's result is
 * checked together with the client's error state. A refused or failed call gives null, a false
 * result or a zero count, and leaves its message in getError. The tests cover manual and Google
 * login, unknown and inactive users, scoring readings against the server's bounds, history with
 * comments and images, profile and password changes, the onboarding version, a lost connection,
 * and a bare JSON-RPC error from a plain HttpServer.
 */
package com.elberex.peres.clients;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.util.UserIdentityUtils;

import com.elberex.peres.clients.Response.Analyze;
import com.elberex.peres.clients.Response.Bounds;
import com.elberex.peres.valueobject.FoodSnifferUser;
import com.elberex.peres.valueobject.MeasurementsResults;
import com.elberex.peres.valueobject.MeasurementsScore;

import com.sun.net.httpserver.HttpServer;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Error;
import com.thetransactioncompany.jsonrpc2.JSONRPC2ParseException;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import standin.server.ApiServerStandIn;

/**
 * The API client against the server stand-in: login, refusals, scoring, history and profile.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodSnifferApiClientTest {
    private ApiServerStandIn server;
    private FoodSnifferApiClient anonymous;

    @Before
    public void startServer() {
        server = new ApiServerStandIn();
        server.start(0);
        // Null identity: this client is used for calls made before sign-in.
        anonymous = new FoodSnifferApiClient(server.getUrl(), null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static FoodSnifferUser user(String email, String password) {
        FoodSnifferUser user = new FoodSnifferUser();
        user.setEmail(email);
        user.setPassword(password);
        user.setName("Ann");
        return user;
    }

    /**
     * Registers, then logs in manually with the hash of email followed by password, and requires
     * both calls to give the same identity.
     */
    private String login(String email, String password) throws Exception {
        String identity = anonymous.register(user(email, password)).getUserIdentity();
        assertEquals(identity, anonymous.authenticate("manual",
                UserIdentityUtils.hash(email + password), user(email, password)).getUserIdentity());
        return identity;
    }

    /**
     * Builds one result per value, in order, with only carbon monoxide set; no values gives an
     * empty list.
     */
    private static ArrayList<MeasurementsResults> readings(double... values) {
        ArrayList<MeasurementsResults> list = new ArrayList<>();
        for (double value : values) {
            MeasurementsResults result = new MeasurementsResults();
            result.setCarbonMonoxide(value);
            list.add(result);
        }
        return list;
    }

    @Test
    public void manualLoginTakesTheRegisteredPasswordOnly() throws Exception {
        assertNotNull(login("ann@example.com", "secret1"));
        assertFalse(anonymous.hasError());

        // Registering an email that already exists returns null and sets an error, whatever
        // password comes with it.
        assertNull(anonymous.register(user("ann@example.com", "other12")));
        assertNotNull(anonymous.getError());

        // The manual credential is the hash of email joined to password, so a wrong password sends
        // a different hash and gets the exact server message.
        assertNull(anonymous.authenticate("manual",
                UserIdentityUtils.hash("ann@example.com" + "wrong12"), user("ann@example.com", "wrong12")));
        assertEquals("Wrong e-mail or password", anonymous.getError());

        // lostPassword answers true only for a registered email.
        assertTrue(anonymous.lostPassword("ann@example.com").getResult());
        assertFalse(anonymous.lostPassword("bob@example.com").getResult());
    }

    @Test
    public void unknownOrInactiveIdentityIsRefused() throws Exception {
        FoodSnifferApiClient stranger = new FoodSnifferApiClient(server.getUrl(), "no-such-user");
        // Every call from an unknown identity is refused. getHistoryCount still returns an object,
        // with count 0, and sets the same error.
        assertNull(stranger.getSensorCommand());
        assertEquals("User not found", stranger.getError());
        assertEquals(0, stranger.getHistoryCount("no-such-user").getHistoryCount());
        assertEquals("User not found", stranger.getError());

        String identity = login("ann@example.com", "secret1");
        FoodSnifferApiClient client = new FoodSnifferApiClient(server.getUrl(), identity);
        assertEquals("R", client.getSensorCommand().getCommand());
        // Deactivating the account makes the identity it already holds refused, with a different
        // message.
        server.deactivate("ann@example.com");
        assertNull(client.getProfileData(identity));
        assertEquals("User is inactive", client.getError());
    }

    @Test
    public void analyzeScoresTheDropAgainstTheBoundsAndKeepsHistory() throws Exception {
        String identity = login("ann@example.com", "secret1");
        FoodSnifferApiClient client = new FoodSnifferApiClient(server.getUrl(), identity);
        Bounds bounds = client.getBounds(1, false);
        assertTrue(bounds.getCarbonMonoxide1() < bounds.getCarbonMonoxide2());

        // Drops below the highest reading (100): inside the first bound, between them, beyond.
        double b1 = bounds.getCarbonMonoxide1();
        double b2 = bounds.getCarbonMonoxide2();
        // Each last value is 100 minus a fraction of it: half the first bound, midway between the
        // bounds, and 5 beyond the second. With bounds 0.1 and 0.3, for example, these are 95, 80
        // and 65, scoring 3, 2 and 1.
        double[] last = {100 * (1 - b1 / 2), 100 * (1 - (b1 + b2) / 2), 100 * (1 - b2) - 5};
        int[] expected = {3, 2, 1};
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Readings are 90, 100 and the test value. The reported carbon monoxide is the last
            // reading, not the highest, and each result carries an id and a share link under the
            // server's URL.
            Analyze result = client.analyze(readings(90, 100, last[i]), false, 1, "00:11", "hw", null, null, "R");
            assertEquals(expected[i], result.getScore());
            assertEquals(last[i], result.getCarbonMonoxide(), 1e-9);
            assertTrue(result.getShareLink().startsWith(server.getUrl()));
            ids.add(result.getId());
        }

        // An empty reading list is refused with null and an error, and adds nothing to history.
        assertNull(client.analyze(readings(), false, 1, "00:11", "hw", null, null, "R"));
        assertTrue(client.hasError());

        assertTrue(client.userUpdateComment(identity, ids.get(0), "dinner").getResult());
        // An id the server never issued makes the comment update return false.
        assertFalse(client.userUpdateComment(identity, "999", "x").getResult());
        byte[] photo = new byte[300];
        photo[7] = 42;
        // The MIME encoder wraps output into 76-character lines, so the 300 bytes become 400
        // characters over several lines. The server is expected to decode them back to the same
        // bytes.
        assertTrue(client.uploadImage(identity, ids.get(1),
                Base64.getMimeEncoder().encodeToString(photo)).getResult());
        assertArrayEquals(photo, server.getImage(ids.get(1)));

        assertEquals(3, client.getHistoryCount(identity).getHistoryCount());
        ArrayList<MeasurementsScore> history = client.getFullHistory(identity);
        assertEquals(3, history.size());
        for (MeasurementsScore score : history) {
            // History order is not relied on: each entry is matched back to its analyze call by
            // id.
            int i = ids.indexOf(score.getId());
            assertEquals(expected[i], score.getScore());
            assertEquals(1, score.getType());
            // Created must lie within one day (86,400,000 ms) of the current epoch-millisecond
            // time.
            assertTrue(Math.abs(System.currentTimeMillis() - score.getCreated()) < 86_400_000L);
            // Only the first measurement got a comment; the others come back with an empty string,
            // not null.
            assertEquals(i == 0 ? "dinner" : "", score.getComment());
        }
    }

    @Test
    public void profileTellsManualAccountsAndTakesChanges() throws Exception {
        String identity = login("ann@example.com", "secret1");
        FoodSnifferApiClient client = new FoodSnifferApiClient(server.getUrl(), identity);
        FoodSnifferUser profile = client.getProfileData(identity);
        assertEquals("Ann", profile.getName());
        assertTrue(profile.isManualProfile());

        profile.setPlace("Brno");
        assertTrue(client.updateProfileData(identity, profile).getResult());
        assertEquals("Brno", client.getProfileData(identity).getPlace());

        // changePassword checks the current password first; after the change, manual login works
        // with the new password.
        assertFalse(client.changePassword("wrong12", "secret2").getResult());
        assertTrue(client.changePassword("secret1", "secret2").getResult());
        assertNotNull(anonymous.authenticate("manual",
                UserIdentityUtils.hash("ann@example.com" + "secret2"), user("ann@example.com", "secret2")));

        FoodSnifferUser google = new FoodSnifferUser();
        google.setGoogleId("g-17");
        google.setName("Bob");
        // For Google the credential is the Google id itself, not a hash. Authenticating again with
        // it returns the same identity rather than a new account.
        String googleIdentity = anonymous.authenticate("google", "g-17", google).getUserIdentity();
        assertEquals(googleIdentity, anonymous.authenticate("google", "g-17", google).getUserIdentity());
        assertFalse(anonymous.getProfileData(googleIdentity).isManualProfile());
    }

    @Test
    public void onboardingVersionAndNetworkFailure() {
        assertEquals(1, anonymous.getOnboardingInfo().getVersion());
        server.setSlidesVersion(2);
        assertEquals(2, anonymous.getOnboardingInfo().getVersion());

        // With the server stopped the call fails at the connection, returns null and sets the
        // network message.
        server.stop();
        assertNull(anonymous.getOnboardingInfo());
        assertEquals("Network exception. Check your internet connection.", anonymous.getError());
        // Restarted so that stopServer in @After has a running server to stop.
        server.start(0);
    }

    @Test
    public void standardErrorWithoutDataIsKeptAsTheError() throws Exception {
        // A server that answers every call with the standard "method not found", which has no data.
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request on any path gets the same reply; the request's id is echoed when the body
        // parses, and null is used when it does not.
        plain.createContext("/", exchange -> {
            Object id = null;
            try {
                id = JSONRPC2Request.parse(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getID();
            } catch (JSONRPC2ParseException e) {
                // answered without an id
            }
            // The client is expected to report this error's own message, Method not found.
            byte[] body = new JSONRPC2Response(JSONRPC2Error.METHOD_NOT_FOUND, id).toJSONString()
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        try {
            FoodSnifferApiClient client = new FoodSnifferApiClient(
                    "http://localhost:" + plain.getAddress().getPort() + "/", null);
            assertNull(client.getOnboardingInfo());
            assertEquals("Method not found", client.getError());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server bound to its
            // port.
            plain.stop(0);
        }
    }
}
