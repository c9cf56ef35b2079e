// Stand-in for com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain: a random key made once and kept
// (Base64) in the app's SharedPreferences.
package com.facebook.android.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.keychain.KeyChain;

import java.security.SecureRandom;

/**
 * Only a cipher key is kept here, while the library's key chain also supplies a MAC key and new
 * IVs and can destroy its keys.
 */
public class SharedPrefsBackedKeyChain implements KeyChain {
    private static final String PREFERENCES = "crypto";
    private static final String CIPHER_KEY = "cipher_key";
    private final SharedPreferences preferences;
    private final CryptoConfig config;

    public SharedPrefsBackedKeyChain(Context context, CryptoConfig config) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.config = config;
    }

    @Override
    public synchronized byte[] getCipherKey() {
        String stored = preferences.getString(CIPHER_KEY, null);
        if (stored != null) return Base64.decode(stored, Base64.NO_WRAP);
        byte[] key = new byte[config.keyLength];
        new SecureRandom().nextBytes(key);
        preferences.edit().putString(CIPHER_KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }
}
