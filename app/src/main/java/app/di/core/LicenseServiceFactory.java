/*
 * Dagger factory that pairs a ManagementAPI with a ManagementResultStore to create a
 * LicensingEntitlementsProvider.
 */
package app.di.core;

import dagger.internal.Factory;

import de.veldadex.kernel.licensing.ManagementAPI;

import javax.inject.Provider;

public final class LicenseServiceFactory implements Factory<LicensingEntitlementsProvider> {
    private final Provider<ManagementAPI> managerProvider;
    private final Provider<ManagementResultStore> settingsProvider;

    public LicenseServiceFactory(Provider<ManagementAPI> managerProvider2, Provider<ManagementResultStore> settingsProvider2) {
        this.managerProvider = managerProvider2;
        this.settingsProvider = settingsProvider2;
    }

    public static LicenseServiceFactory create(Provider<ManagementAPI> managerProvider2, Provider<ManagementResultStore> settingsProvider2) {
        return new LicenseServiceFactory(managerProvider2, settingsProvider2);
    }

    @Override
    public LicensingEntitlementsProvider get() {
        // Both providers are asked again on every call and a new entitlements provider is built;
        // this factory keeps no instance, so any reuse comes from the providers' scoping.
        return new LicensingEntitlementsProvider(this.managerProvider.get(), this.settingsProvider.get());
    }
}
