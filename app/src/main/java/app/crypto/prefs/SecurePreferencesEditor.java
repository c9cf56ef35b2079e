/*
 * Encrypts preference values before they reach the wrapped SharedPreferences editor. Every typed
 * put method routes to storeValue, which serializes the value with the converter, encrypts it
 * under its key and wraps the ciphertext with a type descriptor. The result is stored under the
 * SHA-256 hex of the key. remove, clear, commit and apply pass straight to the delegate, so
 * nothing is written until commit or apply runs.
 */
package app.crypto.prefs;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Editor of SecurePreferences: each value is serialized, encrypted under its key and stored with
 * its type description under the encoded key.
 */
public class SecurePreferencesEditor implements SharedPreferences.Editor {
    private final SharedPreferences.Editor delegate;
    private final CipherEngine crypto;
    private final ValueConverter converter;
    private final TypeDescriptorResolver descriptors;

    SecurePreferencesEditor(SharedPreferences.Editor delegate, CipherEngine crypto, ValueConverter converter, TypeDescriptorResolver descriptors) {
        this.delegate = delegate;
        this.crypto = crypto;
        this.converter = converter;
        this.descriptors = descriptors;
    }

    /** A null value removes the key. */
    public <T> SecurePreferencesEditor storeValue(String key, T value) {
        ValueValidator.notNull("key", key);
        // Only putString and putStringSet can pass null here, since the other put methods box
        // primitives; a null value removes the entry instead of storing it.
        if (value == null) {
            return remove(key);
        }
        String encrypted;
        // Any serialization or encryption failure becomes an unchecked IllegalStateException, and
        // nothing is written for that key.
        try {
            encrypted = crypto.encrypt(key, converter.serialize(value));
        } catch (Exception e) {
            throw new IllegalStateException("SecurePreferences.put -> Encrypt failed", e);
        }
        // The original value goes to describeEntry so its runtime type is recorded beside the
        // ciphertext.
        delegate.putString(ValueValidator.encodeKey(key), descriptors.describeEntry(encrypted, value));
        return this;
    }

    @Override
    public SecurePreferencesEditor putString(String key, String value) {
        return storeValue(key, value);
    }

    @Override
    public SecurePreferencesEditor putStringSet(String key, Set<String> values) {
        return storeValue(key, values);
    }

    @Override
    public SecurePreferencesEditor putInt(String key, int value) {
        return storeValue(key, value);
    }

    @Override
    public SecurePreferencesEditor putLong(String key, long value) {
        return storeValue(key, value);
    }

    @Override
    public SecurePreferencesEditor putFloat(String key, float value) {
        return storeValue(key, value);
    }

    @Override
    public SecurePreferencesEditor putBoolean(String key, boolean value) {
        return storeValue(key, value);
    }

    @Override
    public SecurePreferencesEditor remove(String key) {
        // The key is hashed the same way as in storeValue, so remove hits the entry that
        // storeValue wrote; a null key throws IllegalArgumentException.
        delegate.remove(ValueValidator.encodeKey(key));
        return this;
    }

    @Override
    public SecurePreferencesEditor clear() {
        // This clears every entry of the underlying preferences, not only the ones this editor
        // wrote.
        delegate.clear();
        return this;
    }

    @Override
    public boolean commit() {
        return delegate.commit();
    }

    @Override
    public void apply() {
        delegate.apply();
    }
}
