/*
 * Dagger factory that builds a new SecureKeyboardPermission from the provider's KeyValueStore on
 * each get() call.
 */
package app.backup;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecureKeyboardPermissionFactory implements Factory<SecureKeyboardPermission> {
    private final Provider<KeyValueStore> storeProvider;

    public SecureKeyboardPermissionFactory(Provider<KeyValueStore> storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static SecureKeyboardPermissionFactory create(Provider<KeyValueStore> storeProvider) {
        return new SecureKeyboardPermissionFactory(storeProvider);
    }

    @Override
    public SecureKeyboardPermission get() {
        // The store is resolved per call, so the permission object gets whatever instance the
        // provider supplies at that moment.
        return new SecureKeyboardPermission(this.storeProvider.get());
    }
}
