/*
 * Dagger factory that assembles a LicenseManager from AppPreferences, FeatureFlags and a
 * ManagementResultStore, each fetched from its provider.
 */
package app.di.core;

import app.client.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionServiceFactory implements Factory<LicenseManager> {
    private final Provider<AppPreferences> sessionProvider;
    private final Provider<FeatureFlags> cacheProvider;
    /**
     * Supplies the same ManagementResultStore type that the licensing factories in this package
     * use.
     */
    private final Provider<ManagementResultStore> settingsProvider;

    public SessionServiceFactory(Provider<AppPreferences> sessionProvider, Provider<FeatureFlags> cacheProvider, Provider<ManagementResultStore> settingsProvider2) {
        this.sessionProvider = sessionProvider;
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider2;
    }

    public static SessionServiceFactory create(Provider<AppPreferences> sessionProvider, Provider<FeatureFlags> cacheProvider, Provider<ManagementResultStore> settingsProvider2) {
        return new SessionServiceFactory(sessionProvider, cacheProvider, settingsProvider2);
    }

    @Override
    public LicenseManager get() {
        // The providers are queried in constructor-argument order on every call, and each call
        // builds a new LicenseManager; this factory caches none of the three.
        return new LicenseManager(this.sessionProvider.get(), this.cacheProvider.get(), this.settingsProvider.get());
    }
}
