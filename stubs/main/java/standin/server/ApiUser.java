// Stand-in for the accounts of the app's JSON-RPC API server: one user with login data, profile
// and scored samples, kept in memory by ApiServerStandIn.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user of the stand-in server: the identity handed out on login, a manual password (null for
 * accounts made through a sign-in provider), the provider ids, the profile and the history.
 */
final class ApiUser {
    final String identity;
    String email;
    String password;
    String name;
    String gender;
    String birthday;
    String place;
    String organization;
    /** Provider ("facebook", "google", "twitter") to the id that provider gave the user. */
    final Map<String, String> providerIds = new HashMap<>();
    boolean active = true;
    /** Oldest first. */
    final List<HistoryEntry> history = new ArrayList<>();

    ApiUser(String identity) {
        this.identity = identity;
    }

    /**
     * Takes the profile fields of an "info" parameter; the e-mail only when the info carries it.
     */
    void updateProfile(Map<String, Object> info) {
        if (info.containsKey("email")) {
            email = (String) info.get("email");
        }
        name = (String) info.get("name");
        gender = (String) info.get("gender");
        birthday = (String) info.get("birthday");
        place = (String) info.get("place");
        organization = (String) info.get("organization");
    }

    /**
     * The profile as getProfileData answers it.
     */
    Map<String, Object> profile() {
        Map<String, Object> accounts = new LinkedHashMap<>();
        accounts.put("manual", password != null);
        accounts.put("facebook", providerIds.containsKey("facebook"));
        accounts.put("google", providerIds.containsKey("google"));
        accounts.put("twitter", providerIds.containsKey("twitter"));

        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("email", email);
        profile.put("name", name);
        profile.put("gender", gender);
        profile.put("birthday", birthday);
        profile.put("place", place);
        profile.put("organization", organization);
        profile.put("accounts", accounts);
        return profile;
    }

    HistoryEntry entry(String id) {
        for (HistoryEntry entry : history) {
            if (entry.id.equals(id)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * One scored sample: what analyze worked out, the user's comment and an uploaded picture.
     */
    static final class HistoryEntry {
        final String id;
        final int type;
        final double carbonMonoxide;
        final int score;
        /** UTC, as "yyyy-MM-dd HH:mm:ss". */
        final String created;
        final String resultText;
        final String historyText;
        String comment;
        byte[] image;

        HistoryEntry(String id, int type, double carbonMonoxide, int score, String created,
                String resultText, String historyText, String comment) {
            this.id = id;
            this.type = type;
            this.carbonMonoxide = carbonMonoxide;
            this.score = score;
            this.created = created;
            this.resultText = resultText;
            this.historyText = historyText;
            this.comment = comment;
        }

        /**
         * The entry as userGetFullHistory answers it.
         */
        Map<String, Object> toHistoryItem() {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("carbonMonoxideScore", score);
            item.put("carbonMonoxide", carbonMonoxide);
            item.put("score", score);
            item.put("type", type);
            item.put("id", id);
            item.put("created", created);
            item.put("comment", comment);
            item.put("resultText", resultText);
            return item;
        }
    }
}
