// Stand-in for the app's JSON-RPC 2.0 API server (accounts, profiles, sample scoring, history,
// photos) and the slides, share and manual pages it serves; all state is kept in memory.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Error;
import com.thetransactioncompany.jsonrpc2.JSONRPC2ParseException;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the app's JSON-RPC calls (POST to any path) and serves /slides, /share/&lt;id&gt; and
 * /manual, on the loopback interface.
 */
public final class ApiServerStandIn {
    static final String USER_NOT_FOUND = "User not found";
    static final String USER_INACTIVE = "User is inactive";
    /** JSON-RPC error code of every refusal the methods make; the text goes in the error data. */
    private static final int REFUSED = 1;
    private static final String[] FOOD = {"pork", "beef", "chicken", "fish", "sheep", "seafood"};
    /**
     * Per food type (1..6) and nozzle (0, 1): how far, as a fraction of the highest reading, the
     * last reading may drop and still score fresh, and how far and still score unsafe.
     */
    private static final double[][][] BOUNDS = {
            {{0.10, 0.25}, {0.12, 0.30}},
            {{0.12, 0.30}, {0.15, 0.35}},
            {{0.08, 0.20}, {0.10, 0.25}},
            {{0.05, 0.15}, {0.07, 0.20}},
            {{0.12, 0.28}, {0.14, 0.32}},
            {{0.06, 0.18}, {0.08, 0.22}}};
    private static final String[] VERDICT = {null, "Spoiled", "Unsafe", "Fresh"};
    private static final String[] ADVICE = {null,
            "Do not eat this %s.",
            "This %s is losing its freshness: cook it well and eat it today.",
            "This %s is safe to eat."};
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final List<ApiUser> users = new ArrayList<>();
    private int slidesVersion = 1;
    private int lastEntryId;
    private HttpServer server;
    private String url;

    public ApiServerStandIn() {
    }

    /**
     * Starts serving on the loopback interface; port 0 takes a free one. Returns the port.
     */
    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        int boundPort = server.getAddress().getPort();
        url = "http://localhost:" + boundPort + "/";
        return boundPort;
    }

    /**
     * The API address, ending in "/"; the pages lie below it.
     */
    public String getUrl() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        ApiServerStandIn standIn = new ApiServerStandIn();
        standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("API stand-in serving at " + standIn.getUrl());
    }

    /**
     * Marks every user with this e-mail inactive: their identity is refused from then on.
     */
    public synchronized void deactivate(String email) {
        for (ApiUser user : users) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                user.active = false;
            }
        }
    }

    public synchronized void setSlidesVersion(int version) {
        slidesVersion = version;
    }

    /**
     * The picture uploaded for a history entry, or null.
     */
    public synchronized byte[] getImage(String resultId) {
        ApiUser.HistoryEntry entry = findEntry(resultId);
        return entry == null ? null : entry.image;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String share = path.startsWith("/share/") ? sharePage(path.substring(7)) : null;
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply(exchange, 200, "application/json; charset=utf-8", answer(body).toJSONString());
        } else if (path.equals("/slides")) {
            reply(exchange, 200, "text/html; charset=utf-8", slidesPage());
        } else if (path.equals("/manual")) {
            reply(exchange, 200, "text/html; charset=utf-8", MANUAL_PAGE);
        } else if (share != null) {
            reply(exchange, 200, "text/html; charset=utf-8", share);
        } else {
            reply(exchange, 404, "text/plain; charset=utf-8", "Not found");
        }
    }

    private static void reply(HttpExchange exchange, int status, String contentType, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONRPC2Response answer(String body) {
        JSONRPC2Request request;
        try {
            request = JSONRPC2Request.parse(body);
        } catch (JSONRPC2ParseException e) {
            return new JSONRPC2Response(new JSONRPC2Error(JSONRPC2Error.PARSE_ERROR.getCode(),
                    JSONRPC2Error.PARSE_ERROR.getMessage(), e.getMessage()), null);
        }
        Map<String, Object> params = request.getNamedParams();
        try {
            return new JSONRPC2Response(call(request.getMethod(),
                    params == null ? Collections.emptyMap() : params), request.getID());
        } catch (JSONRPC2Error e) {
            return new JSONRPC2Response(e, request.getID());
        } catch (RuntimeException e) {
            return new JSONRPC2Response(new JSONRPC2Error(JSONRPC2Error.INTERNAL_ERROR.getCode(),
                    JSONRPC2Error.INTERNAL_ERROR.getMessage(), "Server error: " + e), request.getID());
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> call(String method, Map<String, Object> p)
            throws JSONRPC2Error {
        switch (method) {
            case "register":
                return register((String) p.get("email"), (String) p.get("password"),
                        (Map<String, Object>) p.get("info"));
            case "authenticate":
                return authenticate((String) p.get("adapter"), (String) p.get("token"),
                        (Map<String, Object>) p.get("info"));
            case "lostPassword":
                return result("result", findByEmail((String) p.get("email")) != null);
            case "getProfileData":
                return user(p.get("key")).profile();
            case "updateProfileData":
                user(p.get("key")).updateProfile((Map<String, Object>) p.get("info"));
                return result("result", true);
            case "changePassword":
                return changePassword(user(p.get("key")), (String) p.get("oldPass"), (String) p.get("newPass"));
            case "getOnboardingInfo":
                Map<String, Object> slides = result("version", slidesVersion);
                slides.put("url", url + "slides");
                return slides;
            case "getSensorCommand":
                user(p.get("key"));
                return result("command", "R");
            case "getBounds":
                user(p.get("key"));
                double[] bounds = bounds(number(p, "type"), number(p, "nozzle"));
                Map<String, Object> answer = result("carbonMonoxide1", bounds[0]);
                answer.put("carbonMonoxide2", bounds[1]);
                return answer;
            case "analyze":
                return analyze(user(p.get("key")), p);
            case "userGetHistoryCount":
                return result("historyCount", user(p.get("userId")).history.size());
            case "userGetFullHistory":
                List<Map<String, Object>> history = new ArrayList<>();
                for (ApiUser.HistoryEntry entry : user(p.get("userId")).history) {
                    history.add(0, entry.toHistoryItem());
                }
                return result("history", history);
            case "userUpdateComment":
                ApiUser.HistoryEntry commented = user(p.get("userId")).entry((String) p.get("commentId"));
                if (commented != null) {
                    commented.comment = (String) p.get("comment");
                }
                return result("result", commented != null);
            case "uploadImage":
                ApiUser.HistoryEntry pictured = user(p.get("key")).entry((String) p.get("resultId"));
                if (pictured != null) {
                    pictured.image = Base64.getMimeDecoder().decode((String) p.get("image"));
                }
                return result("result", pictured != null);
            default:
                throw new JSONRPC2Error(JSONRPC2Error.METHOD_NOT_FOUND.getCode(),
                        JSONRPC2Error.METHOD_NOT_FOUND.getMessage(), "Method not found: " + method);
        }
    }

    private Map<String, Object> register(String email, String password, Map<String, Object> info)
            throws JSONRPC2Error {
        if (findByEmail(email) != null) {
            throw refused("This e-mail is already registered");
        }
        ApiUser user = new ApiUser(newIdentity());
        user.updateProfile(info);
        user.email = email;
        user.password = password;
        users.add(user);
        return result("userIdentity", user.identity);
    }

    /**
     * "manual": the token must be SHA-256(email + password) as lower-case hex; a sign-in
     * provider: the token is the user's id there, and a new id makes a new user from the info.
     */
    private Map<String, Object> authenticate(String adapter, String token, Map<String, Object> info)
            throws JSONRPC2Error {
        if (token == null) {
            throw refused("Missing login token");
        }
        ApiUser user = null;
        switch (adapter) {
            case "manual":
                String email = (String) info.get("email");
                ApiUser known = findByEmail(email);
                if (known != null && known.password != null && hash(email + known.password).equals(token)) {
                    user = known;
                }
                if (user == null) {
                    throw refused("Wrong e-mail or password");
                }
                break;
            case "facebook":
            case "google":
            case "twitter":
                for (ApiUser candidate : users) {
                    if (token.equals(candidate.providerIds.get(adapter))) {
                        user = candidate;
                    }
                }
                if (user == null) {
                    user = new ApiUser(newIdentity());
                    user.providerIds.put(adapter, token);
                    user.updateProfile(info);
                    users.add(user);
                }
                break;
            default:
                throw refused("Unknown login adapter: " + adapter);
        }
        if (!user.active) {
            throw refused(USER_INACTIVE);
        }
        return result("userIdentity", user.identity);
    }

    private static Map<String, Object> changePassword(ApiUser user, String oldPass, String newPass) {
        if (user.password == null || !user.password.equals(oldPass)) {
            return result("result", false);
        }
        user.password = newPass;
        return result("result", true);
    }

    /**
     * Scores the drop of the last reading below the highest one against the food type's bounds:
     * up to the first bound fresh (3), below the second unsafe (2), else spoiled (1).
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> analyze(ApiUser user, Map<String, Object> p) throws JSONRPC2Error {
        int type = number(p, "type");
        double[] bounds = bounds(type, number(p, "nozzle"));
        List<Map<String, Object>> measurements = (List<Map<String, Object>>) p.get("measurements");
        if (measurements == null || measurements.isEmpty()) {
            throw refused("No measurements to analyze");
        }
        double highest = 0;
        double last = 0;
        for (Map<String, Object> measurement : measurements) {
            last = ((Number) measurement.get("carbonMonoxide")).doubleValue();
            highest = Math.max(highest, last);
        }
        double drop = highest > 0 ? (highest - last) / highest : 0;
        int score = drop <= bounds[0] ? 3 : drop < bounds[1] ? 2 : 1;

        String food = FOOD[type - 1];
        // Ids are not numbers: the app's history table would store a numeric one as a number, and
        // the app names photo files after them, which needs three characters or more.
        ApiUser.HistoryEntry entry = new ApiUser.HistoryEntry("result" + ++lastEntryId, type, last,
                score, LocalDateTime.now(ZoneOffset.UTC).format(CREATED),
                VERDICT[score] + ". " + String.format(ADVICE[score], food),
                VERDICT[score] + " " + food, (String) p.get("comment"));
        user.history.add(entry);

        Map<String, Object> result = result("id", entry.id);
        result.put("carbonMonoxideScore", score);
        result.put("carbonMonoxide", last);
        result.put("score", score);
        result.put("type", type);
        result.put("resultText", entry.resultText);
        result.put("historyText", entry.historyText);
        result.put("comment", entry.comment);
        result.put("shareLink", url + "share/" + entry.id);
        return result;
    }

    private static double[] bounds(int type, int nozzle) throws JSONRPC2Error {
        if (type < 1 || type > BOUNDS.length) {
            throw refused("Unknown food type: " + type);
        }
        return BOUNDS[type - 1][nozzle == 0 ? 0 : 1];
    }

    /**
     * The active user with this identity; refuses unknown and inactive ones.
     */
    private ApiUser user(Object identity) throws JSONRPC2Error {
        for (ApiUser user : users) {
            if (user.identity.equals(identity)) {
                if (!user.active) {
                    throw refused(USER_INACTIVE);
                }
                return user;
            }
        }
        throw refused(USER_NOT_FOUND);
    }

    private ApiUser findByEmail(String email) {
        for (ApiUser user : users) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private ApiUser.HistoryEntry findEntry(String id) {
        for (ApiUser user : users) {
            ApiUser.HistoryEntry entry = user.entry(id);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    private static JSONRPC2Error refused(String text) {
        return new JSONRPC2Error(REFUSED, text, text);
    }

    private static Map<String, Object> result(String key, Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(key, value);
        return result;
    }

    private static int number(Map<String, Object> p, String key) {
        return ((Number) p.get(key)).intValue();
    }

    private static String newIdentity() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * SHA-256 of the UTF-8 bytes as lower-case hex, as the app makes the manual login token.
     */
    static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized String slidesPage() {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Welcome</title></head><body>"
                + "<section><h1>Welcome</h1><p>Check the freshness of meat and fish in a minute.</p></section>"
                + "<section><h2>1. Pair</h2><p>Switch the sensor on and choose it in the app.</p></section>"
                + "<section><h2>2. Calibrate</h2><p>Hold the sensor in fresh air until the bar is full.</p></section>"
                + "<section><h2>3. Measure</h2><p>Choose the food, press GET and hold the sensor over the sample.</p></section>"
                + "<p><small>Slides version " + slidesVersion + "</small></p></body></html>";
    }

    private synchronized String sharePage(String id) {
        ApiUser.HistoryEntry entry = findEntry(id);
        if (entry == null) {
            return null;
        }
        String picture = entry.image == null ? ""
                : "<p><img alt=\"sample\" src=\"data:image/jpeg;base64,"
                        + Base64.getEncoder().encodeToString(entry.image) + "\"></p>";
        return "<!DOCTYPE html><html><head><title>" + escape(entry.historyText) + "</title></head><body>"
                + "<h1>" + escape(entry.historyText) + "</h1><p>" + escape(entry.resultText) + "</p>"
                + "<p>Measured " + entry.created + " UTC</p>" + picture
                + (entry.comment == null || entry.comment.isEmpty() ? "" : "<p>" + escape(entry.comment) + "</p>")
                + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static final String MANUAL_PAGE = "<!DOCTYPE html><html><head><title>Manual</title></head><body>"
            + "<h1>Manual</h1>"
            + "<h2>Getting started</h2><p>Charge the sensor, switch it on and log in to the app. "
            + "The app looks for the sensor named PERES and pairs with it.</p>"
            + "<h2>Calibration</h2><p>After connecting, hold the sensor in fresh air away from food "
            + "until the stability bar is full.</p>"
            + "<h2>Measuring</h2><p>Choose the kind of food, press GET and hold the sensor close to the "
            + "sample until twenty readings are taken. Use the nozzle switch when measuring through the "
            + "nozzle.</p>"
            + "<h2>Results</h2><p>Fresh: safe to eat. Unsafe: cook well and eat today. Spoiled: do not "
            + "eat. Every result is kept in the history, where a comment can be added.</p>"
            + "</body></html>";
}
