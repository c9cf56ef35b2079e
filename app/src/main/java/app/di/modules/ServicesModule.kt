package app.di.modules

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
 * The members for the kernel wrapper, the fingerprint helper and the global news follow once those classes compile.
 */
class ServicesModule {

    /** The analytics service's app key and server: none is configured in this build, so nothing is sent. */
    internal fun provideAppKey(): String = ""

    internal fun provideServerUrl(): String = ""

    internal fun provideAnalyticsCollector(appKey: String, serverUrl: String): AnalyticsTracker =
        CountlyTracker(serverUrl, appKey)

    internal fun provideKernelLoggerAPI(): KernelLoggerAPI = BankingKernelLogger()

    internal fun provideGlobalSequenceImmediateExecutor(): SequentialExecutor = SingleThreadSequentialExecutor()

    /** Logging out drops the licence data that the management API keeps on the device. */
    fun toManagementInteractor(managementAPI: ManagementAPI): LogoutInteractor.LogoutOperation =
        object : LogoutInteractor.LogoutOperation {
            override fun execute(): ManagementAPIResult = managementAPI.removeLicenseData()
        }
}
