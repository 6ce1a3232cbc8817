package android.support.util;

import android.content.Context;

import com.elberex.lib.utils.AppPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps the identity the server hands out after login and hashes the manual login's credentials.
 */
public final class UserIdentityUtils {
    private UserIdentityUtils() {
    }

    /**
     * Stores the identity in the same place android.support.a.a_2 reads it from.
     */
    public static void storeUserIdentity(Context context, String identity) {
        AppPreferences.getInstance(context).setLoginIdentity(identity);
    }

    /**
     * SHA-256 of the text's UTF-8 bytes as lower-case hex.
     */
    public static String hash(String text) throws NoSuchAlgorithmException {
        // Every Java platform provides SHA-256, so the checked exception is not expected in
        // practice.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // The mask keeps negative bytes from sign-extending: byte -1 becomes 255 and prints
            // "ff", so 32 digest bytes give 64 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
