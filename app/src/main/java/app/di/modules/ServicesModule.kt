/*
 * Supplies the app's service bindings: analytics, the kernel logger, a sequential executor, the
 * fingerprint helper, licence news, the logout operation and the kernel wrapper. Every method that
 * builds an object makes a new one on each call, so any sharing is decided by the component that
 * calls it; AppComponent wraps most of these bindings in DoubleCheck. The kernel wrapper is where
 * the most parts meet: it joins the app's data pipes, a new PlatformProxy, the logger, the
 * entitlements and the assets unpacker with four folders under the app's internal files.
 */
package app.di.modules

import android.app.Application
import android.content.SharedPreferences
import app.injection.AppConstants
import app.injection.factories.KernelInteractionRelay
import app.injection.factories.UrlRequestQueue
import de.veldadex.kernel.AssetsUnpacker
import de.veldadex.kernel.BankingKernelWrapper
import de.veldadex.kernel.DataProvider
import de.veldadex.kernel.DataReceiver
import de.veldadex.kernel.PlatformProxy
import de.veldadex.kernel.banking.GlobalNewsDataProvider
import de.veldadex.kernel.response.EntitlementsProvider
import de.veldadex.ui.interactor.LicenseNewsDataProvider
import de.veldadex.util.FileUtils
import de.veldadex.util.fingerprint.FingerprintAuthHelper
import java.io.File
import app.analytics.AnalyticsTracker
import app.analytics.CountlyTracker
import app.di.parsing.SequentialExecutor
import app.di.parsing.SingleThreadSequentialExecutor
import de.veldadex.kernel.BankingKernelLogger
import de.veldadex.kernel.KernelLoggerAPI
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.kernel.licensing.ManagementAPIResult
import de.veldadex.ui.interactor.LogoutInteractor

/**
 * The component's module for the app's services: AppKeyFactory, ServerUrlFactory, AnalyticsCollectorFactory,
 * KernelLoggerApiFactory, GlobalSequenceImmediateExecutorFactory and ManagementInteractorFactory call these members.
 */
class ServicesModule {

    /** The analytics service's app key and server: none is configured in this build, so nothing is sent. */
    internal fun provideAppKey(): String = ""

    /**
     * Paired with provideAppKey in provideAnalyticsCollector, which takes both as plain arguments.
     */
    internal fun provideServerUrl(): String = ""

    /**
     * The server URL is passed first and the app key second, the reverse of this method's
     * parameter order.
     */
    internal fun provideAnalyticsCollector(appKey: String, serverUrl: String): AnalyticsTracker =
        CountlyTracker(serverUrl, appKey)

    /**
     * A new logger on each call; the kernel and the protocol gateway share one only because the
     * component caches this binding.
     */
    internal fun provideKernelLoggerAPI(): KernelLoggerAPI = BankingKernelLogger()

    /**
     * A new executor on each call; the component keeps one, and the integrity work built on it
     * queues on that one instance.
     */
    internal fun provideGlobalSequenceImmediateExecutor(): SequentialExecutor = SingleThreadSequentialExecutor()

    /** Logging out drops the licence data that the management API keeps on the device. */
    fun toManagementInteractor(managementAPI: ManagementAPI): LogoutInteractor.LogoutOperation =
        object : LogoutInteractor.LogoutOperation {
            // Nothing is removed when the operation is built; the removal runs on each execute()
            // call, against the ManagementAPI captured from the argument.
            override fun execute(): ManagementAPIResult = managementAPI.removeLicenseData()
        }

    /**
     * The helper gets the same preferences the rest of the app uses and reports to the given
     * tracker; the return type is inferred as FingerprintAuthHelper.
     */
    internal fun provideFingerprintAuthHelper(sharedPreferences: SharedPreferences, analyticsCollector: AnalyticsTracker) =
        FingerprintAuthHelper(sharedPreferences, analyticsCollector)

    /**
     * The news are read from the management API's licence data by LicenseNewsDataProvider and
     * handed out under the kernel's GlobalNewsDataProvider type.
     */
    internal fun provideGlobalNewsDataProvider(managementAPI: ManagementAPI): GlobalNewsDataProvider =
        LicenseNewsDataProvider(managementAPI)

    /** The kernel, over the app's data provider and platform, with its folders under the app's files. */
    internal fun provideBankingKernelWrapper(
        application: Application,
        dataReceiver: DataReceiver,
        dataParkingLot: KernelInteractionRelay,
        openUrlPipe: UrlRequestQueue,
        fileUtils: FileUtils,
        logger: KernelLoggerAPI,
        entitlementsProvider: EntitlementsProvider,
        assetsUnpacker: AssetsUnpacker
    ): BankingKernelWrapper = BankingKernelWrapper(
        DataProvider(dataParkingLot, openUrlPipe),
        dataReceiver,
        PlatformProxy(application),
        File(fileUtils.getInternalFilesDir(AppConstants.ASSETS_PATH), "ground-control"),
        fileUtils.getInternalFilesDir("groundControlDocuments"),
        fileUtils.getInternalFilesDir("documents"),
        fileUtils.getInternalFilesDir("logs"),
        logger,
        entitlementsProvider,
        application,
        assetsUnpacker
    )
}
