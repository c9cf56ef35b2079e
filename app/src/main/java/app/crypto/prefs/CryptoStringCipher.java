/*
 * Encrypts strings with Conceal, using a 256-bit key chain kept in SharedPreferences, and carries
 * the ciphertext as Base64 text.
 */
package app.crypto.prefs;

import android.content.Context;
import android.util.Base64;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;

import de.veldadex.util.SecureConceal;

class CryptoStringCipher implements CipherEngine {
    private final Crypto crypto;

    CryptoStringCipher(Context context) {
        this.crypto = SecureConceal.get().createDefaultCrypto(new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256));
    }

    @Override
    public String decrypt(String key, String data) throws Exception {
        // Flag 2 is Base64.NO_WRAP. The key must be the same one passed to encrypt, because it
        // becomes the Conceal Entity the ciphertext is bound to.
        return new String(this.crypto.decrypt(Base64.decode(data, 2), Entity.create(key)));
    }

    @Override
    public String encrypt(String key, String data) throws Exception {
        // The output has no line breaks, so it can be stored as a single preference string.
        return Base64.encodeToString(this.crypto.encrypt(data.getBytes(), Entity.create(key)), 2);
    }
}
