/*
 * Dagger factory that builds a ManagementApiOperationRunner from a ManagementAPI and a
 * ManagementResultStore taken from their providers.
 */
package app.di.core;

import dagger.internal.Factory;

import de.veldadex.kernel.licensing.ManagementAPI;

import javax.inject.Provider;

public final class LicenseHandlerFactory implements Factory<ManagementApiOperationRunner> {
    private final Provider<ManagementAPI> managerProvider;
    private final Provider<ManagementResultStore> settingsProvider;

    public LicenseHandlerFactory(Provider<ManagementAPI> managerProvider2, Provider<ManagementResultStore> settingsProvider2) {
        this.managerProvider = managerProvider2;
        this.settingsProvider = settingsProvider2;
    }

    public static LicenseHandlerFactory create(Provider<ManagementAPI> managerProvider2, Provider<ManagementResultStore> settingsProvider2) {
        return new LicenseHandlerFactory(managerProvider2, settingsProvider2);
    }

    @Override
    public ManagementApiOperationRunner get() {
        // Both dependencies are resolved per call, so each runner gets whatever instances the
        // providers return at that time; whether runners share one result store depends on that
        // provider's scope.
        return new ManagementApiOperationRunner(this.managerProvider.get(), this.settingsProvider.get());
    }
}
