/*
 * Supplies the KernelLoggerAPI from the services module, the same type BankingKernelWrapperFactory
 * takes as its logger input. Each get() calls the module again, and a null logger throws
 * NullPointerException with the quoted message.
 */
package app.di.modules;

import de.veldadex.kernel.KernelLoggerAPI;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KernelLoggerApiFactory implements Factory<KernelLoggerAPI> {
    private final ServicesModule module;

    public KernelLoggerApiFactory(ServicesModule servicesModule) {
        this.module = servicesModule;
    }

    @Override
    public KernelLoggerAPI get() {
        return (KernelLoggerAPI) Preconditions.checkNotNull(this.module.provideKernelLoggerAPI$app_googleRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static KernelLoggerApiFactory create(ServicesModule servicesModule) {
        return new KernelLoggerApiFactory(servicesModule);
    }
}
