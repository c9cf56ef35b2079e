// Stand-in for tgio.rncryptor.RNCryptorNative (native RNCryptor binding): the key derivation that the app calls,
// PBKDF2 with HMAC-SHA1 (as RNCryptor derives its keys) through javax.crypto.
package tgio.rncryptor;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class RNCryptorNative {

    /** A key of length bytes derived from password and salt with the given PBKDF2 iterations. */
    public byte[] generateKey(byte[] password, byte[] salt, int iterations, int length) {
        char[] chars = new String(password, StandardCharsets.UTF_8).toCharArray();
        try {
            PBEKeySpec spec = new PBEKeySpec(chars, salt, iterations, length * 8);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
