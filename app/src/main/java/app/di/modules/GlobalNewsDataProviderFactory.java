/*
 * Produces a GlobalNewsDataProvider from a ManagementAPI via the services module. The
 * ManagementAPI is pulled from its provider on every get(), so the two objects are linked only
 * through what that provider returns.
 */
package app.di.modules;

import de.veldadex.kernel.banking.GlobalNewsDataProvider;
import de.veldadex.kernel.licensing.ManagementAPI;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GlobalNewsDataProviderFactory implements Factory<GlobalNewsDataProvider> {
    private final ServicesModule module;
    private final Provider<ManagementAPI> managementAPIProvider;

    public GlobalNewsDataProviderFactory(ServicesModule servicesModule, Provider<ManagementAPI> managementAPIProvider) {
        this.module = servicesModule;
        this.managementAPIProvider = managementAPIProvider;
    }

    @Override
    public GlobalNewsDataProvider get() {
        // The module receives the ManagementAPI as its only argument. A null result throws
        // NullPointerException before anything reaches the caller.
        return (GlobalNewsDataProvider) Preconditions.checkNotNull(this.module.provideGlobalNewsDataProvider$app_googleRelease(this.managementAPIProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GlobalNewsDataProviderFactory create(ServicesModule servicesModule, Provider<ManagementAPI> managementAPIProvider) {
        return new GlobalNewsDataProviderFactory(servicesModule, managementAPIProvider);
    }
}
