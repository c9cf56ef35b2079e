/*
 * Assembles a BankingKernelWrapper from eight collaborators by forwarding them to one
 * services-module method: the Application, data receiver, relay, URL request queue, file
 * utilities, logger, entitlements source and assets unpacker. The factory holds only the module
 * and the providers. Each get() resolves all eight providers anew and calls the module again, so
 * any sharing of instances comes from the providers themselves. A null wrapper is refused with
 * NullPointerException.
 */
package app.di.modules;

import android.app.Application;

import app.injection.factories.KernelInteractionRelay;
import app.injection.factories.UrlRequestQueue;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.veldadex.kernel.AssetsUnpacker;
import de.veldadex.kernel.BankingKernelWrapper;
import de.veldadex.kernel.DataReceiver;
import de.veldadex.kernel.KernelLoggerAPI;
import de.veldadex.kernel.response.EntitlementsProvider;
import de.veldadex.util.FileUtils;
import javax.inject.Provider;

public final class BankingKernelWrapperFactory implements Factory<BankingKernelWrapper> {
    private final ServicesModule module;
    private final Provider<Application> applicationProvider;
    private final Provider<DataReceiver> dataReceiverProvider;
    /**
     * Supplies a KernelInteractionRelay, which is passed as the fourth module argument.
     */
    private final Provider<KernelInteractionRelay> dataParkingLotProvider;
    /**
     * Supplies a UrlRequestQueue, which is passed as the fifth module argument.
     */
    private final Provider<UrlRequestQueue> openUrlPipeProvider;
    /**
     * Supplies FileUtils, not SharedPreferences, as the sixth module argument.
     */
    private final Provider<FileUtils> preferencesProvider;
    private final Provider<KernelLoggerAPI> loggerProvider;
    private final Provider<EntitlementsProvider> entitlementsProvider;
    private final Provider<AssetsUnpacker> assetsUnpackerProvider;

    /**
     * Only stores references; no provider is invoked until get() runs.
     */
    public BankingKernelWrapperFactory(ServicesModule servicesModule, Provider<Application> applicationProvider, Provider<DataReceiver> dataReceiverProvider, Provider<KernelInteractionRelay> dataParkingLotProvider, Provider<UrlRequestQueue> openUrlPipeProvider, Provider<FileUtils> preferencesProvider, Provider<KernelLoggerAPI> loggerProvider, Provider<EntitlementsProvider> entitlementsProvider, Provider<AssetsUnpacker> assetsUnpackerProvider) {
        this.module = servicesModule;
        this.applicationProvider = applicationProvider;
        this.dataReceiverProvider = dataReceiverProvider;
        this.dataParkingLotProvider = dataParkingLotProvider;
        this.openUrlPipeProvider = openUrlPipeProvider;
        this.preferencesProvider = preferencesProvider;
        this.loggerProvider = loggerProvider;
        this.entitlementsProvider = entitlementsProvider;
        this.assetsUnpackerProvider = assetsUnpackerProvider;
    }

    @Override
    public BankingKernelWrapper get() {
        // Arguments are evaluated left to right, so providers are called in declaration order,
        // from the application to the assets unpacker. If any provider throws, the later ones are
        // not called and the module method is never reached.
        return (BankingKernelWrapper) Preconditions.checkNotNull(this.module.provideBankingKernelWrapper$app_googleRelease(this.applicationProvider.get(), this.dataReceiverProvider.get(), this.dataParkingLotProvider.get(), this.openUrlPipeProvider.get(), this.preferencesProvider.get(), this.loggerProvider.get(), this.entitlementsProvider.get(), this.assetsUnpackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BankingKernelWrapperFactory create(ServicesModule servicesModule, Provider<Application> applicationProvider, Provider<DataReceiver> dataReceiverProvider, Provider<KernelInteractionRelay> dataParkingLotProvider, Provider<UrlRequestQueue> openUrlPipeProvider, Provider<FileUtils> preferencesProvider, Provider<KernelLoggerAPI> loggerProvider, Provider<EntitlementsProvider> entitlementsProvider, Provider<AssetsUnpacker> assetsUnpackerProvider) {
        return new BankingKernelWrapperFactory(servicesModule, applicationProvider, dataReceiverProvider, dataParkingLotProvider, openUrlPipeProvider, preferencesProvider, loggerProvider, entitlementsProvider, assetsUnpackerProvider);
    }
}
