package app.crypto.prefs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Argument checks of the secure preferences, and the name under which a key is stored: its
 * SHA-256 in hex, so the plain key never reaches the preference file.
 */
public final class ValueValidator {

    private ValueValidator() {
    }

    static String encodeKey(String key) {
        notNull("key", key);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void validate(String name, Object value) {
        notNull(name, value);
    }

    public static void notNull(String name, Object value) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }
}
