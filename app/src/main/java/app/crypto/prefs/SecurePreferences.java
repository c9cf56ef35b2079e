/*
 * Presents encrypted entries in the default SharedPreferences through the SharedPreferences
 * interface. Each entry is stored under ValueValidator.encodeKey(key) as a string that the
 * resolver parses into a type code, class information and ciphertext. A read decrypts that
 * ciphertext with the plain key and converts the JSON into the typed value. Writes go through
 * SecurePreferencesEditor, which gets the same cipher, converter and resolver so both sides agree
 * on the format. Any read failure is logged and ends in the caller's default.
 */
package app.crypto.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.veldadex.kernel.log.DebugLog;

import java.util.Map;
import java.util.Set;

public class SecurePreferences implements SharedPreferences {
    private final CipherEngine crypto;
    private final SharedPreferences delegate;
    private final ValueConverter converter;
    private final TypeDescriptorResolver descriptors;

    public SecurePreferences(Context context) {
        this.delegate = PreferenceManager.getDefaultSharedPreferences(context);
        this.crypto = new CryptoStringCipher(context);
        this.converter = new TypedDataConverter(new GsonJsonParser());
        this.descriptors = new TypeDescriptorResolverImpl();
    }

    @Override
    public boolean contains(String key) {
        // Only checks whether the encoded key exists and decrypts nothing, so an entry that fails
        // to read still counts as contained.
        return this.delegate.contains(ValueValidator.encodeKey(key));
    }

    @Override
    public SharedPreferences.Editor edit() {
        return new SecurePreferencesEditor(this.delegate.edit(), this.crypto, this.converter, this.descriptors);
    }

    @Override
    public Map<String, ?> getAll() {
        // Enumeration is not offered: this method and both listener methods always throw
        // RuntimeException.
        throw new RuntimeException("This operation does not supported.");
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // Getters for numbers and booleans box the default and unbox the result. The unchecked
        // cast happens here, so an entry stored as another type throws ClassCastException instead
        // of returning the default.
        return getOrDefault(key, Boolean.valueOf(defaultValue)).booleanValue();
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return getOrDefault(key, Float.valueOf(defaultValue)).floatValue();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return getOrDefault(key, Integer.valueOf(defaultValue)).intValue();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return getOrDefault(key, Long.valueOf(defaultValue)).longValue();
    }

    @Override
    public String getString(String key, String defaultValue) {
        return getOrDefault(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        return getOrDefault(key, defaultValues);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        throw new RuntimeException("This operation does not supported.");
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        throw new RuntimeException("This operation does not supported.");
    }

    /**
     * readValue returns null when the key is null, missing or unreadable, and each of those cases
     * gives defaultValue.
     */
    public <T> T getOrDefault(String key, T defaultValue) {
        T value = readValue(key);
        return value == null ? defaultValue : value;
    }

    private <T> T readValue(String key) {
        if (key == null) {
            return null;
        }
        // Storage uses the encoded key, but decryption below uses the raw key, so both must match
        // what the editor used.
        String data = this.delegate.getString(ValueValidator.encodeKey(key), null);
        if (data == null) {
            return null;
        }
        TypeDescriptor descriptor = this.descriptors.parseDescriptor(data);
        if (descriptor == null) {
            DebugLog.INSTANCE.logException(new Throwable("SecurePreferences.get -> Deserialization failed"), null, null);
            return null;
        }
        String entity = null;
        try {
            // A decrypt exception is logged here and leaves entity null, so the check below logs a
            // second time and returns null.
            entity = this.crypto.decrypt(key, descriptor.entityName);
        } catch (Exception e) {
            DebugLog.INSTANCE.logException(new Throwable("SecurePreferences.get -> Decrypt failed: " + e.getMessage()), null, null);
        }
        if (entity == null) {
            DebugLog.INSTANCE.logException(new Throwable("SecurePreferences.get -> Decrypt failed"), null, null);
            return null;
        }
        T value = null;
        try {
            // A conversion error is logged and null is returned, which getOrDefault turns into the
            // default.
            value = this.converter.parse(entity, descriptor);
        } catch (Exception e) {
            DebugLog.INSTANCE.logException(new Throwable("SecurePreferences.get -> Converter failed"), null, null);
        }
        return value;
    }
}
