/*
 * Dagger factory that builds a ProtocolPermissionStore from a KeyValueStore and a BankingAPI, both
 * fetched from their providers when get() runs.
 */
package app.backup;

import dagger.internal.Factory;

import de.veldadex.kernel.BankingAPI;

import javax.inject.Provider;

public final class BankingServiceFactory implements Factory<ProtocolPermissionStore> {
    private final Provider<KeyValueStore> storeProvider;
    private final Provider<BankingAPI> bankingProvider;

    public BankingServiceFactory(Provider<KeyValueStore> storeProvider, Provider<BankingAPI> bankingProvider) {
        this.storeProvider = storeProvider;
        this.bankingProvider = bankingProvider;
    }

    public static BankingServiceFactory create(Provider<KeyValueStore> storeProvider, Provider<BankingAPI> bankingProvider) {
        return new BankingServiceFactory(storeProvider, bankingProvider);
    }

    @Override
    public ProtocolPermissionStore get() {
        // Each call asks both providers again and builds a fresh store, so whether instances are
        // shared depends on how the providers are scoped.
        return new ProtocolPermissionStore(this.storeProvider.get(), this.bankingProvider.get());
    }
}
