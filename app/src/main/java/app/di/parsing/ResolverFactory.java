/*
 * Dagger factory that builds an IntegrityMonitor around the KeyValueStore from the backup package.
 */
package app.di.parsing;

import app.backup.KeyValueStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResolverFactory implements Factory<IntegrityMonitor> {
    private final Provider<KeyValueStore> storeProvider;

    public ResolverFactory(Provider<KeyValueStore> storeProvider2) {
        this.storeProvider = storeProvider2;
    }

    public static ResolverFactory create(Provider<KeyValueStore> storeProvider2) {
        return new ResolverFactory(storeProvider2);
    }

    @Override
    public IntegrityMonitor get() {
        // A new monitor is built per call, around whatever store instance the provider returns.
        return new IntegrityMonitor(this.storeProvider.get());
    }
}
