/*
 * Dagger factory that creates a new FingerprintPermission around the KeyValueStore from its
 * provider on each get() call.
 */
package app.backup;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FingerprintPermissionFactory implements Factory<FingerprintPermission> {
    private final Provider<KeyValueStore> storeProvider;

    public FingerprintPermissionFactory(Provider<KeyValueStore> storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static FingerprintPermissionFactory create(Provider<KeyValueStore> storeProvider) {
        return new FingerprintPermissionFactory(storeProvider);
    }

    @Override
    public FingerprintPermission get() {
        // Nothing is cached here: two calls give two objects, which share one store only if the
        // provider does.
        return new FingerprintPermission(this.storeProvider.get());
    }
}
