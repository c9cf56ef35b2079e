/*
 * Wires the app's object graph by hand. Fields at the top build javax.inject Providers in
 * dependency order, private functions below make use cases, and each inject overload pushes values
 * into an activity, fragment, service or kernel object through its MembersInjector or by setting
 * fields directly. Shared state lives in the providers wrapped by single(): every caller gets the
 * same management API, result store, queues, lock timer and kernel wrapper, while the use-case
 * functions build new objects on each call. Activities pass through injectBase or injectLockable
 * and fragments through injectScreen before their own members are set.
 */
package app.injection

// The component that Application.kt builds (AppComponent.builder().setModule(AppContextProvider).build()). It
// implements AppInjector by hand over the factories and MembersInjectors that the tree holds, so they are joined and
// not duplicated by a generator. One instance lives per application: the bindings that are shared app-wide are wrapped
// once in Dagger's DoubleCheck.
//
// Names joined here: IsAccountIdConnectedUseCase is IsVeldadexIdConnectedUseCase, GetGroundControlIndexEntriesUseCase
// is LoadIndexUseCase; the bank-protocol server is ProtocolsServerClient.

import android.app.Application as AndroidApplication
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import app.account.offline.BackupFileStore
import app.account.offline.InputFieldResolver
import app.account.offline.RealmWriter
import app.alerts.ErrorAlertHandler
import app.alerts.ExportInteractorProvider
import app.analytics.AnalyticsTracker
import app.backup.BackupManager
import app.backup.BankingServiceFactory
import app.backup.ContentReader
import app.backup.DataCleaner
import app.backup.FingerprintPermissionFactory
import app.backup.HelperProviderFactory
import app.backup.KeyValueStore
import app.backup.PreferenceStore
import app.backup.PreferenceStoreProviderFactory
import app.backup.SecureKeyboardPermissionFactory
import app.client.AppPreferences
import app.client.AppPreferencesFactory
import app.client.crypto.KeyDeriver
import app.client.crypto.ObjectFactory
import app.di.coordinators.CoordinatorProvider
import app.di.coordinators.DefaultHelperProvider
import app.di.coordinators.ManagementAlerts
import app.di.core.CacheProviderFactory
import app.di.core.LicenseHandlerFactory
import app.di.core.LicenseServiceFactory
import app.di.core.ManagementApiOperationRunner
import app.di.core.ManagementResultStore
import app.di.core.SessionServiceFactory
import app.di.core.SettingsProviderFactory
import app.di.modules.AnalyticsCollectorFactory
import app.di.modules.ApiInterfaceFactory
import app.di.modules.AppContextProvider
import app.di.modules.AppKeyFactory
import app.di.modules.ApplicationFactory
import app.di.modules.BackgroundSchedulerFactory
import app.di.modules.BankingKernelWrapperFactory
import app.di.modules.ContentResolverFactory
import app.di.modules.ContextFactory
import app.di.modules.FingerprintAuthHelperFactory
import app.di.modules.GlobalNewsDataProviderFactory
import app.di.modules.GlobalSequenceImmediateExecutorFactory
import app.di.modules.HttpLoggingInterceptorFactory
import app.di.modules.KernelLoggerApiFactory
import app.di.modules.ManagementInteractorFactory
import app.di.modules.NetworkModule
import app.di.modules.OkHttpClientFactory
import app.di.modules.ResourcesFactory
import app.di.modules.RetrofitFactory
import app.di.modules.SchedulerFactory
import app.di.modules.SchedulersModule
import app.di.modules.ServerUrlFactory
import app.di.modules.ServicesModule
import app.fetch.dispatch.FetchCoordinator
import app.presentation.mapping.viewmodel.CancelContractProviderViewModelMapper
import app.presentation.mapping.viewmodel.FinancialPlanViewModelMapper
import de.veldadex.ui.interactor.bankprotocols.ProtocolsServerClient
import app.di.modules.SharedPreferencesFactory
import app.di.modules.TimerSchedulerFactory
import app.di.parsing.PairResolverFactory
import app.di.parsing.ResolverFactory
import app.di.presenters.AlertQueue
import app.di.presenters.DetailsPresenterProvider
import app.di.presenters.NotificationQueue
import app.di.presenters.SettingsPresenterProvider
import app.di.presenters.TaskPresenterProvider
import app.di.presenters.ToastQueue
import app.di.storage.LockScreenGate
import app.di.storage.ParserProviderFactory
import app.di.storage.PreferenceStoreFactory
import app.format.token.AccountGroupNameProvider
import app.format.token.ParkingTicketStore
import app.format.token.SuggestedTagsProvider
import app.injection.factories.ConnectionFactory
import app.injection.factories.InteractionQueueHolderFactory
import app.injection.factories.ReceiptFactory
import app.injection.factories.SessionFactory
import app.injection.factories.TransferFactory
import app.menu.CategoryDetailsMenu
import app.menu.FilterMenuPresenter
import app.menu.ResetContractsMenuPresenter
import app.menu.SelectionMenuController
import app.migration.DatabaseMigrator
import app.navigation2.DeepLinkHandler
import app.presenter.alert.ManagementErrorTextProvider
import app.profile.ProfileRepositoryImpl
import app.protocol.KernelProtocolGateway
import app.screens.*
import app.storage.login.memory.InMemoryGeneratedLoginIdRepository
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.ApplicationInjector
import com.norvonor.veldadex.android.fetch.FetchService
import com.norvonor.veldadex.android.fetch.FetchServiceMembersInjector
import com.norvonor.veldadex.android.ui.*
import de.veldadex.kernel.BankingAPI
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.DataReceiver
import de.veldadex.kernel.InputFieldDelegateImpl
import de.veldadex.kernel.KernelAssetsUnpacker
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.ui.interactor.*
import de.veldadex.ui.interactor.alerts.InfoAlertsInteractor
import de.veldadex.ui.interactor.alerts.InfoToastsInteractor
import de.veldadex.ui.interactor.alerts.KernelErrorAlertsInteractor
import de.veldadex.ui.interactor.alerts.ManagementDataErrorAlertsInteractor
import de.veldadex.ui.interactor.alerts.SecurityExceptionInteractor
import de.veldadex.ui.interactor.alerts.UserInteractionInteractor
import de.veldadex.ui.interactor.assembly.AccountInteractorFactory
import de.veldadex.ui.interactor.assembly.ActivityInteractorFactory
import de.veldadex.ui.interactor.assembly.ChangeMasterPasswordUseCase
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase
import de.veldadex.ui.interactor.assembly.LockTimerInteractor
import de.veldadex.ui.interactor.assembly.OverviewInteractorFactory
import de.veldadex.ui.interactor.assembly.SettingsInteractorFactory
import de.veldadex.ui.interactor.assembly.TransferInteractorFactory
import de.veldadex.ui.interactor.bankprotocols.ProtocolPermissionQuery
import de.veldadex.ui.interactor.bankprotocols.ProtocolPermissionToggle
import de.veldadex.ui.interactor.bankprotocols.ProtocolQueryInteractor
import de.veldadex.ui.interactor.bankprotocols.ProtocolValidationInteractor
import de.veldadex.ui.interactor.crashreport.ReportCrashUseCase
import de.veldadex.ui.interactor.deleteaccount.DeleteVeldadexIdUseCase
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase
import de.veldadex.ui.interactor.integrity.LoadIndexUseCase
import de.veldadex.ui.interactor.export.CsvExporter
import de.veldadex.ui.interactor.export.JsonExporter
import de.veldadex.ui.interactor.export.PdfExporter
import de.veldadex.ui.interactor.integrity.IsIntegrityViolatedUseCase
import de.veldadex.ui.interactor.lockthreshold.GetCurrentAutomaticLockIntervalUseCase
import de.veldadex.ui.interactor.lockthreshold.UpdateAutomaticLockIntervalUseCase
import de.veldadex.ui.interactor.login.ClearApplicationDataInteractor
import de.veldadex.ui.interactor.login.LoginInteractor
import de.veldadex.util.AllBudgetsLabelProvider
import de.veldadex.util.FileUtils
import de.veldadex.util.ImageUriLoader
import de.veldadex.util.configuration.AppConfigAccessor
import de.veldadex.util.queue.PersistentQueue
import de.veldadex.util.validation.PatternEmailValidator
import dagger.internal.DoubleCheck
import javax.inject.Provider

/**
 * The constructor is private, so only Builder makes components. Only servicesModule is kept as a
 * property, because logoutInteractor still calls into it after construction; the other modules are
 * read only by field initializers.
 */
class AppComponent private constructor(
    appContextProvider: AppContextProvider,
    schedulersModule: SchedulersModule,
    networkModule: NetworkModule,
    private val servicesModule: ServicesModule,
) : AppInjector {

    /**
     * DoubleCheck makes the first get() create the object under a lock and every later get()
     * return that same object; a provider not passed through here yields whatever its factory
     * makes on each get().
     */
    private fun <T : Any> single(provider: Provider<T>): Provider<T> = DoubleCheck.provider(provider)

    // ---- the application, its settings and schedulers ----
    private val applicationProvider: Provider<AndroidApplication> = ApplicationFactory.create(appContextProvider)
    /**
     * Field initializers run top to bottom, so a provider handed directly to a factory must be
     * declared above it; providers read inside a lambda are looked up at get() time instead.
     */
    private val contextProvider: Provider<Context> = ContextFactory.create(appContextProvider)
    private val resourcesProvider: Provider<Resources> = ResourcesFactory.create(appContextProvider)
    private val contentResolverProvider = ContentResolverFactory.create(appContextProvider)
    /**
     * One SecurePreferences for the whole app: AppContextProvider builds a new one per call, so
     * without single() each store would open its own.
     */
    private val sharedPreferencesProvider: Provider<SharedPreferences> = single(SharedPreferencesFactory.create(appContextProvider))
    /**
     * Created on the first get() from the application context, then shared by every caller that
     * needs file paths.
     */
    private val fileUtilsProvider: Provider<FileUtils> = single(Provider { FileUtils(contextProvider.get()) })
    /**
     * The preference store is built once over the shared preferences; PreferenceStore readers such
     * as the splash screen, settings and balance graph get this instance.
     */
    private val preferenceStoreProvider: Provider<PreferenceStore> = single(PreferenceStoreProviderFactory.create(sharedPreferencesProvider))
    /**
     * No second store is made here: each get() returns the single PreferenceStore, so the
     * integrity monitor and the fingerprint, keyboard and protocol permissions read and write the
     * same object through the KeyValueStore type.
     */
    private val keyValueStoreProvider: Provider<KeyValueStore> = Provider { preferenceStoreProvider.get() }
    /**
     * The three scheduler bindings are not wrapped in single(); SchedulersModule hands out
     * RxJava's main-thread, I/O and computation schedulers.
     */
    private val mainSchedulerProvider = SchedulerFactory.create(schedulersModule)
    private val backgroundSchedulerProvider = BackgroundSchedulerFactory.create(schedulersModule)
    private val timerSchedulerProvider = TimerSchedulerFactory.create(schedulersModule)
    /**
     * One executor, so the integrity work that runs through it is queued on a single instance.
     */
    private val sequentialExecutorProvider = single(GlobalSequenceImmediateExecutorFactory.create(servicesModule))
    /**
     * AppPreferences is shared by the management API, the profile repository and every activity's
     * ClientDAO member.
     */
    private val appPreferencesProvider: Provider<AppPreferences> = single(AppPreferencesFactory.create(sharedPreferencesProvider, fileUtilsProvider))

    // ---- analytics ----
    private val analyticsProvider: Provider<AnalyticsTracker> = single(
        AnalyticsCollectorFactory.create(servicesModule, AppKeyFactory.create(servicesModule), ServerUrlFactory.create(servicesModule)))

    // ---- licence and management data (the server's stand-in refuses) ----
    private val managementResultStoreProvider: Provider<ManagementResultStore> = single(SettingsProviderFactory.getInstance())
    /**
     * Read only when the management API is built.
     */
    private val featureFlagsProvider = single(CacheProviderFactory.getInstance())
    /**
     * SessionServiceFactory is created inside the lambda, so its three inputs are read on the
     * first get(); single() then keeps that one ManagementAPI for the runner, the entitlements,
     * the news provider, the application and every activity and screen.
     */
    private val managementAPIProvider: Provider<ManagementAPI> =
        single(Provider<ManagementAPI> { SessionServiceFactory.create(appPreferencesProvider, featureFlagsProvider, managementResultStoreProvider).get() })
    /**
     * One runner. Its synchronized block locks on the management API object, and since that object
     * is also a single instance, operations from all callers run one at a time.
     */
    private val managementApiOperationRunnerProvider: Provider<ManagementApiOperationRunner> =
        single(LicenseHandlerFactory.create(managementAPIProvider, managementResultStoreProvider))
    /**
     * The kernel reads its entitlements through this one object, which asks the management API on
     * each read and falls back to an empty JSON object when no licence data is held.
     */
    private val entitlementsProvider = single(LicenseServiceFactory.create(managementAPIProvider, managementResultStoreProvider))

    // ---- pipes and queues shared by the kernel and the screens ----
    private val kernelInteractionRelayProvider = single(ReceiptFactory.getInstance())
    /**
     * One URL request queue, shared by the kernel's DataProvider and by the activities, screens
     * and OpenUrlRouter instances.
     */
    private val urlRequestQueueProvider = single(TransferFactory.getInstance())
    /**
     * One relay, given to the base activities, InformationScreen and TransactionDetailsFragment.
     */
    private val informationRelayProvider = single(ConnectionFactory.getInstance())
    /**
     * One loading-indicator manager for all activities and screens, so a blocking indicator
     * started from one can be seen by another.
     */
    private val progressIndicatorProvider = single(SessionFactory.getInstance())
    /**
     * Handed to activities and screens as their data parking lot; the kernel's DataProvider gets
     * kernelInteractionRelayProvider in that role, which is a different object.
     */
    private val parkingTicketStoreProvider = single(Provider { ParkingTicketStore() })
    /**
     * One ProgressHolder, written through the application's refresh-progress use case and read by
     * the home, shares, contract inbox and transaction list screens.
     */
    private val progressHolderProvider = single(Provider { ProgressHolder() })
    /**
     * Built over the kernel relay; every UserInteractionInteractor reads pending interactions from
     * this one holder.
     */
    private val interactionQueueProvider = single(InteractionQueueHolderFactory.create(kernelInteractionRelayProvider))
    /**
     * Each queue and its PersistentQueue are made once, so every activity and screen receives the
     * same alert, toast and notification queues.
     */
    private val alertQueueProvider: Provider<AlertQueue> =
        single(DetailsPresenterProvider.create(Provider { PersistentQueue<AlertQueue.InfoAlert>() }))
    private val toastQueueProvider: Provider<ToastQueue> =
        single(SettingsPresenterProvider.create(Provider { PersistentQueue<ToastQueue.InfoToast>() }))
    private val notificationQueueProvider: Provider<NotificationQueue> =
        single(TaskPresenterProvider.create(Provider { PersistentQueue<NotificationQueue.NotificationInfo>() }))
    /**
     * One deep-link handler, handed to every activity and screen.
     */
    private val deepLinkHandlerProvider = single(Provider { DeepLinkHandler(PersistentQueue()) })

    // ---- password, lock and integrity ----
    private val lockScreenGateProvider: Provider<LockScreenGate> = single(Provider<LockScreenGate> { ParserProviderFactory.getInstance().get() })
    /**
     * One threshold store over the shared preferences; the lock timer and the settings screen's
     * get and update interval use cases all receive it.
     */
    private val lockThresholdProvider = single(PreferenceStoreFactory.create(sharedPreferencesProvider))
    /**
     * One lock timer for the application, lockable activities, every screen and the
     * master-password change. The lambda reads the shared threshold store at get() time,
     * presenting it as the timer's LockThresholdProvider type.
     */
    private val lockTimerProvider: Provider<LockTimerInteractor> = single(TransferInteractorFactory.create(
        lockScreenGateProvider, Provider<LockTimerInteractor.LockThresholdProvider> { lockThresholdProvider.get() }, timerSchedulerProvider))
    /**
     * One locked-state check over the lock screen gate, shared by activities, screens, the alert
     * handlers and the budget listener.
     */
    private val isAppLockedProvider: Provider<IsAppLockedUseCase> = single(AccountInteractorFactory.create(lockScreenGateProvider))
    /**
     * The password subject is created once; storing the password and initialising the app both
     * work on it.
     */
    private val passwordSubjectProvider = single(HelperProviderFactory.getInstance())
    /**
     * ObjectFactory's get() is called once inside single(), so one KeyDeriver serves password
     * checks, backups, app initialisation and the master-password change.
     */
    private val keyDeriverProvider: Provider<KeyDeriver> = single(Provider<KeyDeriver> { ObjectFactory.getInstance().get() })
    /**
     * These three are not wrapped in single(), so each get() returns what their factories make;
     * unlock is built from check and store password together with the lock screen gate.
     */
    private val storePasswordProvider = SettingsInteractorFactory.create(passwordSubjectProvider)
    private val checkPasswordProvider = ActivityInteractorFactory.create(keyDeriverProvider)
    private val unlockProvider = OverviewInteractorFactory.create(checkPasswordProvider, storePasswordProvider, lockScreenGateProvider)
    /**
     * One integrity monitor over the shared key-value store; the splash screen's violation check
     * reads it.
     */
    private val integrityMonitorProvider = single(ResolverFactory.create(keyValueStoreProvider))
    /**
     * Pairs the monitor with the shared sequential executor; the fetch coordinator, DataCleaner
     * and BackupManager receive this one instance.
     */
    private val integrityExecutorProvider = single(PairResolverFactory.create(integrityMonitorProvider, sequentialExecutorProvider))
    /**
     * Both permissions are kept over the same key-value store as the preferences.
     */
    private val fingerprintPermissionProvider = single(FingerprintPermissionFactory.create(keyValueStoreProvider))
    private val secureKeyboardPermissionProvider = single(SecureKeyboardPermissionFactory.create(keyValueStoreProvider))
    /**
     * Not wrapped in single(); whether screens share one helper depends on what the factory
     * returns.
     */
    private val fingerprintAuthHelperProvider = FingerprintAuthHelperFactory.create(servicesModule, sharedPreferencesProvider, analyticsProvider)

    // ---- the kernel ----
    private val dataReceiverProvider = single(Provider { DataReceiver() })
    /**
     * One kernel logger, passed to the kernel wrapper and to every KernelProtocolGateway.
     */
    private val kernelLoggerProvider = single(KernelLoggerApiFactory.create(servicesModule))
    /**
     * Built once from the application, file utils and analytics; the kernel wrapper and each
     * AppRequirementsChecker get the same unpacker.
     */
    private val assetsUnpackerProvider = single(Provider { KernelAssetsUnpacker(applicationProvider.get(), fileUtilsProvider.get(), analyticsProvider.get()) })
    /**
     * The kernel wrapper is built once, on the first get(). The lambdas read the shared
     * entitlements and unpacker at that moment, so the kernel works with the same entitlements
     * object the rest of the app holds.
     */
    private val bankingKernelWrapperProvider = single(BankingKernelWrapperFactory.create(servicesModule, applicationProvider,
        dataReceiverProvider, kernelInteractionRelayProvider, urlRequestQueueProvider, fileUtilsProvider, kernelLoggerProvider,
        Provider { entitlementsProvider.get() }, Provider { assetsUnpackerProvider.get() }))
    /**
     * The BankingAPI binding is the kernel wrapper itself, not a second object: anything calling
     * the kernel goes through that single instance.
     */
    private val bankingAPIProvider: Provider<BankingAPI> = Provider { bankingKernelWrapperProvider.get() }
    /**
     * One protocol permission object; the settings query and toggle use cases and app
     * initialisation all work on it.
     */
    private val protocolPermissionProvider = single(BankingServiceFactory.create(keyValueStoreProvider, bankingAPIProvider))
    /**
     * Created once over the kernel; category editing, categorisation, the category migrator,
     * payments and the map data service share it.
     */
    private val appConfigurationProvider = single(Provider { AppConfigAccessor(bankingAPIProvider.get()) })
    private val globalNewsDataProvider = single(GlobalNewsDataProviderFactory.create(servicesModule, managementAPIProvider))
    /**
     * None of the four network steps is wrapped in single(), so whether the client and Retrofit
     * are reused depends on those factories.
     */
    private val osmServiceProvider = ApiInterfaceFactory.create(networkModule, RetrofitFactory.create(networkModule,
        OkHttpClientFactory.create(networkModule, HttpLoggingInterceptorFactory.create(networkModule))))

    // ---- alerts ----
    private val errorAlertHandlerProvider: Provider<ErrorAlertHandler> = single(ExportInteractorProvider.create(isAppLockedProvider))
    /**
     * One ManagementAlerts over the shared result store and locked-state check. The store holds
     * back a result equal to the last one until resetLastResult is called, so a repeated failure
     * reaches it once.
     */
    private val managementAlertsProvider: Provider<ManagementAlerts> = single(CoordinatorProvider.create(isAppLockedProvider,
        managementResultStoreProvider, Provider<ManagementAlerts.ManagementAlertFactory> { DefaultHelperProvider.getInstance().get() },
        Provider { PersistentQueue<ManagementAlerts.ManagementAlert>() }))

    // ---- use cases, made anew for each injection like the unscoped bindings they are ----
    private fun budgetStateListenerUseCase() = BudgetStateListenerUseCase(isAppLockedProvider.get(), notificationQueueProvider.get())
    /**
     * Each call builds a new use case with a new BudgetStateListenerUseCase; all other arguments
     * but the context come from single() providers, so two calls differ only in those new objects.
     */
    private fun initializeAppUseCase() = InitializeAppUseCase(passwordSubjectProvider.get(), protocolPermissionProvider.get(),
        bankingAPIProvider.get(), keyDeriverProvider.get(), entitlementsProvider.get(), managementApiOperationRunnerProvider.get(),
        contextProvider.get(), fileUtilsProvider.get(), analyticsProvider.get(), dataReceiverProvider.get(), budgetStateListenerUseCase())
    /**
     * Each checker gets its own InitializeAppUseCase, built fresh by the call.
     */
    private fun appRequirementsChecker() = AppRequirementsChecker(assetsUnpackerProvider.get(), initializeAppUseCase())
    private fun fetchRequester() = FetchRequester(contextProvider.get())
    /**
     * Licence fetches run through the shared runner, so an error result turns into a
     * ManagementApiException there.
     */
    private fun fetchLicenseInteractor() = FetchLicenseInteractor(managementApiOperationRunnerProvider.get())
    private fun secureKeyboardInteractor() = SecureKeyboardInteractor(secureKeyboardPermissionProvider.get())
    private fun fingerprintPermissionInteractor() = FingerprintPermissionInteractor(fingerprintPermissionProvider.get())
    private fun promotedFeaturesUseCase() = PromotedFeaturesAndRatingPopupsUseCase(preferenceStoreProvider.get())
    /**
     * DataCleaner works on the shared preferences and integrity executor; each call returns a new
     * cleaner over them.
     */
    private fun dataCleaner() = DataCleaner(contextProvider.get(), fileUtilsProvider.get(), sharedPreferencesProvider.get(), integrityExecutorProvider.get())
    /**
     * The logout operation comes from the services module, bound to the shared management API;
     * execute() removes the licence data through it, under the shared runner.
     */
    private fun logoutInteractor() = LogoutInteractor(
        ManagementInteractorFactory.provideManagementInteractor(servicesModule, managementAPIProvider.get()), managementApiOperationRunnerProvider.get())
    /**
     * Each call builds new DataCleaner, LogoutInteractor and FingerprintPermissionInteractor
     * objects, so LockScreenActivity's backup manager and its separately injected cleaner are two
     * cleaners over the same shared state.
     */
    private fun backupManager() = BackupManager(keyDeriverProvider.get(), integrityExecutorProvider.get(), storePasswordProvider.get(),
        sharedPreferencesProvider.get(), contextProvider.get(), dataCleaner(), logoutInteractor(), fingerprintPermissionInteractor())
    /**
     * A new repository per call: profile info and profile saving get separate repositories, which
     * share only the runner and AppPreferences.
     */
    private fun profileRepository() = ProfileRepositoryImpl(managementApiOperationRunnerProvider.get(), appPreferencesProvider.get())
    /**
     * Besides the repository, reads the shared result store, the same one ManagementAlerts reads.
     */
    private fun profileInfoInteractor() = ProfileInfoInteractor(profileRepository(), managementResultStoreProvider.get())
    private fun saveProfileInteractor() = SaveProfileInteractor(backgroundSchedulerProvider.get(), profileRepository(), ImageUriLoader(contextProvider.get()))
    /**
     * Validation runs on the I/O scheduler through the shared runner and publishes to the shared
     * result store.
     */
    private fun emailValidationInteractor() = EmailValidationInteractor(PatternEmailValidator(), managementApiOperationRunnerProvider.get(),
        managementResultStoreProvider.get(), backgroundSchedulerProvider.get())
    private fun emailCodeValidator() = EmailCodeValidator(managementApiOperationRunnerProvider.get(), backgroundSchedulerProvider.get())
    /**
     * Returns checkPasswordProvider.get() on each call; not wrapped in single(), so callers get
     * whatever that factory makes.
     */
    private fun checkPasswordUseCase() = checkPasswordProvider.get()
    /**
     * Each exporter is a new object over the shared kernel and the context.
     */
    private fun csvExporter() = CsvExporter(bankingAPIProvider.get(), contextProvider.get())
    private fun pdfExporter() = PdfExporter(bankingAPIProvider.get(), contextProvider.get())
    private fun jsonExporter() = JsonExporter(bankingAPIProvider.get(), contextProvider.get())
    // One category edit process runs across the edit, custom rules and preview screens: one interactor holds it.
    private val categoryEditInteractorProvider: Provider<CategoryEditInteractor> = single(Provider { CategoryEditInteractor(appConfigurationProvider.get()) })
    /**
     * Returns the one shared interactor, so the category edit, custom rules and preview screens
     * see the same edit process.
     */
    private fun categoryEditInteractor() = categoryEditInteractorProvider.get()
    /**
     * A new interactor per call, but each gets the shared category edit interactor.
     */
    private fun updateRulesAndCategorize() = UpdateRulesAndCategorizeInteractor(analyticsProvider.get(), categoryEditInteractor())
    private fun transactionCategoryInteractor() = TransactionCategoryInteractor(appConfigurationProvider.get())
    private fun budgetsInteractor() = BudgetsInteractor(AllBudgetsLabelProvider(resourcesProvider.get()))
    private fun userInteractionInteractor() = UserInteractionInteractor(interactionQueueProvider.get())
    private fun securityWhitepaperUseCase() = SecurityWhitepaperUseCase(bankingAPIProvider.get())
    /**
     * A new check per call, asking through the shared runner.
     */
    private fun isVeldadexIdConnectedUseCase() = IsVeldadexIdConnectedUseCase(managementApiOperationRunnerProvider.get())
    /**
     * A new gateway per call over the shared kernel and logger.
     */
    private fun protocolGateway() = KernelProtocolGateway(bankingAPIProvider.get(), kernelLoggerProvider.get())

    // ---- the inject overloads ----

    override fun inject(input: Application) {
        // The application gets the same data receiver the kernel wrapper was built with.
        ApplicationInjector.injectDataReceiver(input, dataReceiverProvider.get())
        ApplicationInjector.injectKernelErrorAlertQueue(input, errorAlertHandlerProvider.get())
        // The management error alerts shown by activities come from this same ManagementAlerts
        // instance.
        ApplicationInjector.injectManagementDataErrorAlertQueue(input, managementAlertsProvider.get())
        // Wires the refresh progress to the shared ProgressHolder that the screens read.
        ApplicationInjector.injectRefreshProgressUseCase(input, SessionProgressInteractor(bankingAPIProvider.get(), progressHolderProvider.get()))
        ApplicationInjector.injectLockAppUseCase(input, lockTimerProvider.get())
        ApplicationInjector.injectIsAppLockedUseCase(input, isAppLockedProvider.get())
        // The same ManagementAPI instance that the activities, screens and runner use.
        ApplicationInjector.injectManagementAPI(input, managementAPIProvider.get())
        ApplicationInjector.injectNotificationQueue(input, notificationQueueProvider.get())
    }

    override fun inject(input: FetchService) {
        // A new coordinator per injection over the shared integrity executor.
        FetchServiceMembersInjector.injectRunFetchUseCase(input, FetchCoordinator(integrityExecutorProvider.get()))
    }

    /**
     * Only the base members are set for this activity.
     */
    override fun inject(input: AlreadyUsingVeldadexActivity) = injectBase(input)

    override fun inject(input: CancellationStatusActivity) {
        // Lock members first via injectLockable, which itself fills the base members before its
        // own.
        injectLockable(input)
        CancellationStatusActivityMembersInjector.injectOpenUrlPipe(input, urlRequestQueueProvider.get())
    }

    override fun inject(input: ChangedTermsActivity) {
        injectBase(input)
        // Profile info and profile update each get their own repository.
        ChangedTermsActivityMembersInjector.injectIsVeldadexIdConnectedUseCase(input, isVeldadexIdConnectedUseCase())
        ChangedTermsActivityMembersInjector.injectUpdateProfileInfoUseCase(input, saveProfileInteractor())
        ChangedTermsActivityMembersInjector.injectGetUserUseCase(input, profileInfoInteractor())
        ChangedTermsActivityMembersInjector.injectCreateCsvUseCase(input, csvExporter())
        ChangedTermsActivityMembersInjector.injectSharedPreferences(input, sharedPreferencesProvider.get())
    }

    override fun inject(input: ConfirmMasterPasswordActivity) {
        injectBase(input)
        ConfirmMasterPasswordActivityMembersInjector.injectSecureKeyboardStateUseCase(input, secureKeyboardInteractor())
    }

    override fun inject(input: ContractSelectionActivity) {
        injectLockable(input)
        ContractSelectionActivityMembersInjector.injectFinancialPlansViewDataUseCase(input, budgetsInteractor())
    }

    override fun inject(input: CrashlogsOptInActivity) = injectBase(input)

    override fun inject(input: CreateBudgetFinancialPlanActivity) = injectLockable(input)

    /**
     * Master password creation: app initialisation, storing the password, the lock screen gate and
     * the licence fetch are wired together here.
     */
    override fun inject(input: CreateMasterPasswordActivity) {
        injectBase(input)
        CreateMasterPasswordActivityMembersInjector.injectInitializeAppUseCase(input, initializeAppUseCase())
        CreateMasterPasswordActivityMembersInjector.injectStorePasswordUseCase(input, storePasswordProvider.get())
        CreateMasterPasswordActivityMembersInjector.injectAppLocker(input, lockScreenGateProvider.get())
        CreateMasterPasswordActivityMembersInjector.injectSharedPreferences(input, sharedPreferencesProvider.get())
        CreateMasterPasswordActivityMembersInjector.injectSecureKeyboardStateUseCase(input, secureKeyboardInteractor())
        CreateMasterPasswordActivityMembersInjector.injectGetLicenceHandlerUseCase(input, fetchLicenseInteractor())
    }

    override fun inject(input: CreateOfflineTransactionActivity) {
        injectLockable(input)
        CreateOfflineTransactionActivityMembersInjector.injectResources(input, resourcesProvider.get())
    }

    override fun inject(input: DeleteDataActivity) {
        injectBase(input)
        // Clearing application data runs through a new DataCleaner.
        DeleteDataActivityMembersInjector.injectDeleteLocalDataUseCase(input, ClearApplicationDataInteractor(dataCleaner()))
    }

    override fun inject(input: GlobalFabMenuActivity) = injectLockable(input)

    override fun inject(input: GroupActivity) = injectLockable(input)

    override fun inject(input: HintOverlayActivity) = injectBase(input)

    override fun inject(input: IntegrityFailureActivity) {
        // This activity receives only FileUtils; no base members are set for it.
        IntegrityFailureActivityMembersInjector.injectFileUtils(input, fileUtilsProvider.get())
    }

    override fun inject(input: LockScreenActivity) {
        // The lock screen gets the most members: unlock, initialisation, fingerprint, fetching,
        // licence, backups and cleaning.
        injectBase(input)
        LockScreenActivityMembersInjector.injectUnlockAppUseCase(input, unlockProvider.get())
        LockScreenActivityMembersInjector.injectInitializeAppUseCase(input, initializeAppUseCase())
        LockScreenActivityMembersInjector.injectFingerprintStateUseCase(input, fingerprintPermissionInteractor())
        LockScreenActivityMembersInjector.injectStartFetchUseCase(input, fetchRequester())
        LockScreenActivityMembersInjector.injectFingerPrintAuthHelper(input, fingerprintAuthHelperProvider.get())
        LockScreenActivityMembersInjector.injectCheckPasswordUseCase(input, checkPasswordUseCase())
        LockScreenActivityMembersInjector.injectGetLicenceHandlerUseCase(input, fetchLicenseInteractor())
        LockScreenActivityMembersInjector.injectSecureKeyboardStateUseCase(input, secureKeyboardInteractor())
        LockScreenActivityMembersInjector.injectPromotedFeaturesAndRatingPopupsUseCase(input, promotedFeaturesUseCase())
        // backupManager() builds its own DataCleaner; the next line injects another one.
        LockScreenActivityMembersInjector.injectBackupManager(input, backupManager())
        LockScreenActivityMembersInjector.injectApplicationCleaner(input, dataCleaner())
        LockScreenActivityMembersInjector.injectFileUtils(input, fileUtilsProvider.get())
    }

    override fun inject(input: LockScreenInstallBackupActivity) {
        injectBase(input)
        LockScreenInstallBackupActivityMembersInjector.injectBackupManager(input, backupManager())
    }

    override fun inject(input: NewOnboardingActivity) {
        injectBase(input)
        NewOnboardingActivityMembersInjector.injectSharedPreferences(input, sharedPreferencesProvider.get())
    }

    override fun inject(input: PdfViewerActivity) = injectLockable(input)

    override fun inject(input: RestoreBackupActivity) {
        injectBase(input)
        RestoreBackupActivityMembersInjector.injectBackupManager(input, backupManager())
        RestoreBackupActivityMembersInjector.injectFileUtils(input, fileUtilsProvider.get())
        RestoreBackupActivityMembersInjector.injectStartFetchUseCase(input, fetchRequester())
        RestoreBackupActivityMembersInjector.injectCheckAppRequirementsUseCase(input, appRequirementsChecker())
    }

    override fun inject(input: SendProtocolsActivity) {
        injectLockable(input)
        // protocolGateway() runs twice here, so the query and validation interactors hold two
        // gateways over the same kernel and logger.
        SendProtocolsActivityMembersInjector.injectGetProtocolsUseCase(input, ProtocolQueryInteractor(protocolGateway()))
        // The validation side also gets the protocols server, which calls through the shared
        // runner.
        SendProtocolsActivityMembersInjector.injectSendStoredProtocolsUseCase(input, ProtocolValidationInteractor(protocolGateway(), protocolsServer()))
        SendProtocolsActivityMembersInjector.injectIsVeldadexIdConnectedUseCase(input, isVeldadexIdConnectedUseCase())
    }

    override fun inject(input: SplashScreenActivity) {
        injectBase(input)
        // The integrity check reads the shared integrity monitor.
        SplashScreenActivityMembersInjector.injectIsIntegrityViolatedUseCase(input, IsIntegrityViolatedUseCase(integrityMonitorProvider.get()))
        // The splash screen's requirements check builds its own InitializeAppUseCase.
        SplashScreenActivityMembersInjector.injectCheckAppRequirementsUseCase(input, appRequirementsChecker())
        SplashScreenActivityMembersInjector.injectSharedPreferences(input, sharedPreferencesProvider.get())
        SplashScreenActivityMembersInjector.injectPreferencesKeyValueStorage(input, preferenceStoreProvider.get())
    }

    override fun inject(input: WebViewActivity) = injectBase(input)

    /**
     * Kotlin picks an overload by the argument's declared type, so an activity passed as
     * BaseVeldadexActivity gets only the base members here, even if a wider overload exists for
     * its real class.
     */
    override fun inject(input: BaseVeldadexActivity) = injectBase(input)

    /**
     * Likewise, a ProtectedActivity reference gets only the base and lock members.
     */
    override fun inject(input: ProtectedActivity) = injectLockable(input)

    /**
     * The members every activity has (BaseVeldadexActivity). Like a generated component, each overload fills the
     * members of its type and of the types above it.
     */
    private fun injectBase(input: BaseVeldadexActivity) {
        // The order of these calls matters only for objects created on first get(); every call
        // below reads either a shared instance or a new one.
        BaseActivityMembersInjector.injectBlockingScreenLoadingIndicatorManager(input, progressIndicatorProvider.get())
        BaseActivityMembersInjector.injectAnalyticsCollector(input, analyticsProvider.get())
        // A new text provider per activity over the application's resources.
        BaseActivityMembersInjector.injectManagementDataErrorAlertTextProvider(input, ManagementErrorTextProvider(resourcesProvider.get()))
        // The same result store that ManagementAlerts and the profile and email interactors use.
        BaseActivityMembersInjector.injectManagementDataErrorsSequence(input, managementResultStoreProvider.get())
        BaseActivityMembersInjector.injectGetManagementDataErrorAlertsUseCase(input, ManagementDataErrorAlertsInteractor(managementAlertsProvider.get()))
        BaseActivityMembersInjector.injectGetPendingInfoAlertsUseCase(input, InfoAlertsInteractor(alertQueueProvider.get()))
        BaseActivityMembersInjector.injectGetPendingInfoToastsUseCase(input, InfoToastsInteractor(toastQueueProvider.get()))
        BaseActivityMembersInjector.injectGetKernelErrorAlertsUseCase(input, KernelErrorAlertsInteractor(errorAlertHandlerProvider.get()))
        // Crash reports go through the shared runner.
        BaseActivityMembersInjector.injectReportCrashUseCase(input, ReportCrashUseCase(managementApiOperationRunnerProvider.get()))
        BaseActivityMembersInjector.injectGetSecurityExceptionsUseCase(input, SecurityExceptionInteractor(bankingAPIProvider.get()))
        BaseActivityMembersInjector.injectClipboardUseCase(input, ClipboardInteractor(contextProvider.get(), toastQueueProvider.get()))
        BaseActivityMembersInjector.injectOpenUrlUseCase(input, OpenUrlRouter(urlRequestQueueProvider.get()))
        BaseActivityMembersInjector.injectInfoAlertQueue(input, alertQueueProvider.get())
        BaseActivityMembersInjector.injectInfoToastQueue(input, toastQueueProvider.get())
        BaseActivityMembersInjector.injectDeepLinkDataQueue(input, deepLinkHandlerProvider.get())
        BaseActivityMembersInjector.injectGlobalInformationHub(input, informationRelayProvider.get())
        BaseActivityMembersInjector.injectManagementAPI(input, managementAPIProvider.get())
        // A new index repository per activity, over the shared kernel.
        BaseActivityMembersInjector.injectGroundControlIndexRepository(input, groundControlIndexRepository())
        BaseActivityMembersInjector.injectOpenUrlPipe(input, urlRequestQueueProvider.get())
        BaseActivityMembersInjector.injectClientDAO(input, appPreferencesProvider.get())
        // A new tablet detector per activity.
        BaseActivityMembersInjector.injectDeviceInfoUseCase(input, TabletDetector(contextProvider.get()))
        BaseActivityMembersInjector.injectDataParkingLot(input, parkingTicketStoreProvider.get())
    }

    /** The members of the screens behind the lock (ProtectedActivity), on top of the base ones. */
    private fun injectLockable(input: ProtectedActivity) {
        // Base members first, so a lockable activity has every base member as well as its own.
        injectBase(input)
        // The same lock timer and locked-state check that the application holds.
        LockableActivityMembersInjector.injectLockAppUseCase(input, lockTimerProvider.get())
        LockableActivityMembersInjector.injectIsAppLockedUseCase(input, isAppLockedProvider.get())
        LockableActivityMembersInjector.injectGetPendingInteractionsUseCase(input, userInteractionInteractor())
        LockableActivityMembersInjector.injectSharedPreferences(input, sharedPreferencesProvider.get())
    }

    override fun inject(input: BankingKernelProvider) {
        // The field is set directly; if no earlier get() built the kernel wrapper, this call
        // builds it.
        input._bankingAPI = bankingAPIProvider.get()
    }

    // These call inject(this) for symmetry with the rest; they hold no injected member.
    override fun inject(input: InputFieldDelegateImpl) = Unit

    /**
     * No members to set for these types.
     */
    override fun inject(input: ActivityBankingRegistry) = Unit

    override fun inject(input: BankNewsProvider) = Unit

    override fun inject(input: BaseInteractor) = Unit

    override fun inject(input: CategoryMigrator) {
        // Both members are set through setter calls, with the shared configuration and tracker.
        CategoryMigratorMembersInjector.setAppConfiguration(input, appConfigurationProvider.get())
        CategoryMigratorMembersInjector.setAnalyticsCollector(input, analyticsProvider.get())
    }

    // ---- screens (fragments) ----

    override fun inject(input: SelectAccountsFragment) {
        // Every screen overload calls injectScreen before setting its own members.
        injectScreen(input)
        // A new fetch requester per injection.
        StartFetchMembersInjector.injectStartFetchUseCase(input, fetchRequester())
    }

    override fun inject(input: AccountDisplaySettingsFragment) = injectScreen(input)

    override fun inject(input: CancelContractSelectProviderFragment) {
        injectScreen(input)
        // New mappers per injection.
        FinancialPlanBindingsMembersInjector.injectFinancialPlansViewDataUseCase(input, budgetsInteractor())
        FinancialPlanBindingsMembersInjector.injectFinancialPlanViewModelObjectMapper(input, FinancialPlanViewModelMapper())
        FinancialPlanBindingsMembersInjector.injectCancelContractProviderViewModelObjectMapper(input, CancelContractProviderViewModelMapper())
    }

    override fun inject(input: WebPageFragment) {
        injectScreen(input)
        VeldadexIdConnectedMembersInjector.injectIsVeldadexIdConnectedUseCase(input, isVeldadexIdConnectedUseCase())
    }

    override fun inject(input: AccountSettingsFragment) {
        injectScreen(input)
        // A new fetcher per injection.
        CashAccountCurrenciesMembersInjector.injectGetCurrenciesForCashAccountsUseCase(input, JsonStringFetcher())
    }

    override fun inject(input: FinancialPlansFragment) {
        injectScreen(input)
        FinancialPlansResourcesMembersInjector.injectFinancialPlansViewDataUseCase(input, budgetsInteractor())
        FinancialPlansResourcesMembersInjector.injectResources(input, resourcesProvider.get())
    }

    override fun inject(input: CategorizationPreviewFragment) {
        injectScreen(input)
        EditCategoryMembersInjector.injectEditCategoryProcessUseCase(input, categoryEditInteractor())
        EditCategoryMembersInjector.injectUpdateRulesAndCategorizeTransactionsUseCase(input, updateRulesAndCategorize())
    }

    override fun inject(input: SettingsLoginFragment) = injectScreen(input)

    override fun inject(input: AddAccountFragment) {
        injectScreen(input)
        WalletModelMembersInjector.injectGetWalletModelUseCase(input, WalletInteractor())
    }

    override fun inject(input: HomeFragment) {
        injectScreen(input)
        HomeMembersInjector.injectStartFetchUseCase(input, fetchRequester())
        // Group names come from a new provider over the resources.
        HomeMembersInjector.injectHomeAccountInformationsUseCase(input, GroupOverviewInteractor(AccountGroupNameProvider(resourcesProvider.get())))
        // The shared ProgressHolder the application writes into.
        HomeMembersInjector.injectGetProgressUseCase(input, progressHolderProvider.get())
        HomeMembersInjector.injectToggleGroupOpenStateUseCase(input, GroupVisibilityPreferences(sharedPreferencesProvider.get()))
        HomeMembersInjector.injectGlobalNewsUseCase(input, GlobalNewsInteractor(globalNewsDataProvider.get()))
        HomeMembersInjector.injectPromotedFeaturesAndRatingPopupsUseCase(input, promotedFeaturesUseCase())
        // Built from the shared lock screen gate and preferences.
        HomeMembersInjector.injectUpdatePendingTransactionsUseCase(input, DailyUnlockTracker(lockScreenGateProvider.get(), sharedPreferencesProvider.get()))
        HomeMembersInjector.injectGetSecurityWhitepaperUseCase(input, securityWhitepaperUseCase())
        HomeMembersInjector.injectIsVeldadexIdConnectedUseCase(input, isVeldadexIdConnectedUseCase())
        // DoubleCheck.lazy gets the configuration only on the Lazy's first get(), so the kernel
        // and the configuration need not exist when the home screen is injected; later gets return
        // the same shared instance.
        HomeMembersInjector.injectAppConfiguration(input, DoubleCheck.lazy(appConfigurationProvider))
        HomeMembersInjector.injectResources(input, resourcesProvider.get())
    }

    override fun inject(input: EditProfileFragment) {
        injectScreen(input)
        UserProfileMembersInjector.injectGetUserUseCase(input, profileInfoInteractor())
        UserProfileMembersInjector.injectUpdateProfileInfoUseCase(input, saveProfileInteractor())
        UserProfileMembersInjector.injectLogoutUseCase(input, logoutInteractor())
        // Account deletion runs through the shared runner.
        UserProfileMembersInjector.injectDeleteVeldadexIdUseCase(input, DeleteVeldadexIdUseCase(managementApiOperationRunnerProvider.get()))
    }

    override fun inject(input: CreateFinancialPlanFragment) = injectScreen(input)

    override fun inject(input: AddBankScreen) {
        injectScreen(input)
        // Bank search runs on the I/O scheduler against the shared kernel.
        BankSearchMembersInjector.injectSearchBanksUseCase(input, BankSearchInteractor(backgroundSchedulerProvider.get(), bankingAPIProvider.get()))
    }

    override fun inject(input: CategoryDetailsScreen) {
        injectScreen(input)
        CategoryDetailsMenuMembersInjector.injectCategoryDetailsMenuController(input, CategoryDetailsMenu())
    }

    override fun inject(input: SupportTicketFragment) {
        injectScreen(input)
        // Support tickets go through the shared runner and read attachments with a new
        // ContentReader.
        SupportTicketMembersInjector.injectSendSupportTicketUseCase(input,
            SupportTicketInteractor(managementApiOperationRunnerProvider.get(), ContentReader(contentResolverProvider.get())))
    }

    override fun inject(input: SettingsFragment) {
        injectScreen(input)
        AutomaticLockMembersInjector.injectIsVeldadexIdConnectedUseCase(input, isVeldadexIdConnectedUseCase())
        // Getting and updating the lock interval both work on the one threshold store the lock
        // timer reads.
        AutomaticLockMembersInjector.injectGetCurrentAutomaticLockIntervalUseCase(input, GetCurrentAutomaticLockIntervalUseCase(lockThresholdProvider.get()))
        AutomaticLockMembersInjector.injectUpdateAutomaticLockIntervalUseCase(input, UpdateAutomaticLockIntervalUseCase(lockThresholdProvider.get()))
        AutomaticLockMembersInjector.injectGetUserUseCase(input, profileInfoInteractor())
        // Query and toggle share the one protocol permission object.
        AutomaticLockMembersInjector.injectIsProtocolCollectionAllowedUseCase(input, ProtocolPermissionQuery(protocolPermissionProvider.get()))
        AutomaticLockMembersInjector.injectUpdateProtocolCollectionPermissionUseCase(input, ProtocolPermissionToggle(protocolPermissionProvider.get()))
        AutomaticLockMembersInjector.injectFingerprintStateUseCase(input, fingerprintPermissionInteractor())
        AutomaticLockMembersInjector.injectCheckPasswordUseCase(input, checkPasswordUseCase())
        AutomaticLockMembersInjector.injectFingerPrintAuthHelper(input, fingerprintAuthHelperProvider.get())
        AutomaticLockMembersInjector.injectSecureKeyboardStateUseCase(input, secureKeyboardInteractor())
        AutomaticLockMembersInjector.injectNotificationQueue(input, notificationQueueProvider.get())
        AutomaticLockMembersInjector.injectPreferencesKeyValueStorage(input, preferenceStoreProvider.get())
    }

    override fun inject(input: InformationScreen) {
        injectScreen(input)
        GlobalInformationHubMembersInjector.injectGlobalInformationHub(input, informationRelayProvider.get())
    }

    override fun inject(input: AddCashAccountScreen) {
        injectScreen(input)
        CurrencyAccountsMembersInjector.injectGetCurrenciesForCashAccountsUseCase(input, JsonStringFetcher())
    }

    override fun inject(input: CategoryManagementScreen) {
        injectScreen(input)
        AppConfigurationMembersInjector.injectAppConfiguration(input, appConfigurationProvider.get())
        AppConfigurationMembersInjector.injectResetToLegacyCategoriesUseCase(input, CategoryV3MigrationUseCase(analyticsProvider.get()))
    }

    override fun inject(input: SharesScreen) {
        injectScreen(input)
        StartFetchProgressMembersInjector.injectStartFetchUseCase(input, fetchRequester())
        StartFetchProgressMembersInjector.injectGetProgressUseCase(input, progressHolderProvider.get())
    }

    override fun inject(input: CustomRulesScreen) {
        injectScreen(input)
        CategorizationMembersInjector.injectUpdateRulesAndCategorizeTransactionsUseCase(input, updateRulesAndCategorize())
        CategorizationMembersInjector.injectCategorizeTransactionsUseCase(input, transactionCategoryInteractor())
        CategorizationMembersInjector.injectEditCategoryProcessUseCase(input, categoryEditInteractor())
    }

    override fun inject(input: ManageGroupsFragment) = injectScreen(input)

    override fun inject(input: TagManagementFragment) {
        injectScreen(input)
        TagsMenuMembersInjector.injectTagsMenuController(input, SelectionMenuController())
    }

    override fun inject(input: CategoryReportDetailsFragment) {
        injectScreen(input)
        CategoryReportMenuMembersInjector.injectCategoryReportDetailsMenuController(input, FilterMenuPresenter())
    }

    override fun inject(input: AtmLocatorFragment) {
        injectScreen(input)
        // The map data service gets the network chain's service and the shared configuration.
        OsmDataMembersInjector.injectGetOSMDataUseCase(input, OsmDataService(osmServiceProvider.get(), appConfigurationProvider.get()))
    }

    override fun inject(input: DisplaySettingsScreen) = injectScreen(input)

    override fun inject(input: TagReportDetailsFragment) = injectScreen(input)

    override fun inject(input: BackupsFragment) {
        injectScreen(input)
        BackupFileMembersInjector.injectBackupManager(input, backupManager())
        BackupFileMembersInjector.injectFileUtils(input, fileUtilsProvider.get())
    }

    override fun inject(input: ChangeLoginCredentialsFragment) {
        injectScreen(input)
        // Login credentials are saved through a new interactor over the shared kernel.
        LoginCredentialsMembersInjector.injectSaveLoginCredentialsUseCase(input, LoginInteractor(bankingAPIProvider.get()))
        LoginCredentialsMembersInjector.injectSecureKeyboardStateUseCase(input, secureKeyboardInteractor())
    }

    override fun inject(input: PaymentAuthFragment) {
        injectScreen(input)
        PaymentMembersInjector.injectPaymentAuthorizationUseCase(input, PaymentInteractor(bankingAPIProvider.get(), userInteractionInteractor()))
        PaymentMembersInjector.injectStartFetchUseCase(input, fetchRequester())
        PaymentMembersInjector.injectPaymentTransactionUseCase(input, TransactionSaveInteractor())
    }

    override fun inject(input: TransactionDetailsFragment) {
        injectScreen(input)
        ExportMembersInjector.injectCreatePdfUseCase(input, pdfExporter())
        ExportMembersInjector.injectCreateCsvUseCase(input, csvExporter())
        ExportMembersInjector.injectCreateJsonUseCase(input, jsonExporter())
        ExportMembersInjector.injectCategorizeTransactionsUseCase(input, transactionCategoryInteractor())
        ExportMembersInjector.injectInformationHub(input, informationRelayProvider.get())
    }

    override fun inject(input: EditCategoryDetailsScreen) {
        injectScreen(input)
        CategoryEditMembersInjector.injectUpdateRulesAndCategorizeTransactionsUseCase(input, updateRulesAndCategorize())
        CategoryEditMembersInjector.injectEditCategoryProcessUseCase(input, categoryEditInteractor())
    }

    override fun inject(input: ChangeMasterPasswordScreen) {
        injectScreen(input)
        // The password change combines the password check, key deriver, kernel and the shared lock
        // timer.
        PasswordMembersInjector.injectChangeMasterPasswordUseCase(input, ChangeMasterPasswordUseCase(checkPasswordUseCase(),
            keyDeriverProvider.get(), bankingAPIProvider.get(), lockTimerProvider.get()))
        // A second checkPasswordUseCase() call, separate from the one inside the change use case.
        PasswordMembersInjector.injectCheckPasswordUseCase(input, checkPasswordUseCase())
        PasswordMembersInjector.injectFingerprintStateUseCase(input, fingerprintPermissionInteractor())
        PasswordMembersInjector.injectFingerPrintAuthHelper(input, fingerprintAuthHelperProvider.get())
        PasswordMembersInjector.injectSecureKeyboardStateUseCase(input, secureKeyboardInteractor())
    }

    override fun inject(input: PaymentFragment) {
        injectScreen(input)
        // This fragment's members are set as fields directly.
        input.appConfiguration = appConfigurationProvider.get()
        input.paymentTransactionUseCase = TransactionSaveInteractor()
    }

    override fun inject(input: TransactionDisplaySettingsFragment) = injectScreen(input)

    override fun inject(input: EditEmailFragment) {
        injectScreen(input)
        EmailValidationMembersInjector.injectValidateEmailUseCase(input, emailValidationInteractor())
        EmailValidationMembersInjector.injectValidateCodeUseCase(input, emailCodeValidator())
        // A new validator here, separate from the one inside the validation interactor.
        EmailValidationMembersInjector.injectEmailValidator(input, PatternEmailValidator())
    }

    override fun inject(input: TransactionListFragment) {
        injectScreen(input)
        ExportBalanceMembersInjector.injectCreatePdfUseCase(input, pdfExporter())
        ExportBalanceMembersInjector.injectCreateCsvUseCase(input, csvExporter())
        ExportBalanceMembersInjector.injectCreateJsonUseCase(input, jsonExporter())
        ExportBalanceMembersInjector.injectGetProgressUseCase(input, progressHolderProvider.get())
        ExportBalanceMembersInjector.injectStartFetchUseCase(input, fetchRequester())
        // Graph visibility is kept in the shared preference store.
        ExportBalanceMembersInjector.injectBalanceGraphVisibilityUseCase(input, BalanceGraphPreferences(preferenceStoreProvider.get()))
        ExportBalanceMembersInjector.injectCategorizeTransactionsUseCase(input, transactionCategoryInteractor())
    }

    override fun inject(input: ConnectBankFragment) {
        injectScreen(input)
        BankConnectMembersInjector.injectGetBankToConnectWithUseCase(input, BankModelFactory())
        BankConnectMembersInjector.injectConnectBankUseCase(input, ConnectBankInteractor(fetchRequester()))
        BankConnectMembersInjector.injectSecureKeyboardStateUseCase(input, secureKeyboardInteractor())
        // A new repository per injection, so nothing is shared across fragment instances through
        // it.
        BankConnectMembersInjector.injectInMemoryGeneratedLoginIdRepository(input, InMemoryGeneratedLoginIdRepository())
    }

    /**
     * As with activities, a fragment passed as BaseFragment gets only the members set by
     * injectScreen.
     */
    override fun inject(input: BaseFragment) = injectScreen(input)

    /** The members every screen has (BaseFragment). */
    private fun injectScreen(input: BaseFragment) {
        // Members every screen has; each overload calls this before its own members.
        MainScreenMembersInjector.injectDataParkingLot(input, parkingTicketStoreProvider.get())
        MainScreenMembersInjector.injectAnalyticsCollector(input, analyticsProvider.get())
        MainScreenMembersInjector.injectInfoAlertQueue(input, alertQueueProvider.get())
        MainScreenMembersInjector.injectInfoToastQueue(input, toastQueueProvider.get())
        MainScreenMembersInjector.injectClipboardUseCase(input, ClipboardInteractor(contextProvider.get(), toastQueueProvider.get()))
        // The same locked-state check and lock timer as the application and lockable activities.
        MainScreenMembersInjector.injectIsAppLockedUseCase(input, isAppLockedProvider.get())
        MainScreenMembersInjector.injectLockAppUseCase(input, lockTimerProvider.get())
        MainScreenMembersInjector.injectOpenUrlPipe(input, urlRequestQueueProvider.get())
        MainScreenMembersInjector.injectOpenUrlUseCase(input, OpenUrlRouter(urlRequestQueueProvider.get()))
        // The same ManagementAPI instance as everywhere else.
        MainScreenMembersInjector.injectManagementAPI(input, managementAPIProvider.get())
        MainScreenMembersInjector.injectGetPendingInteractionsUseCase(input, userInteractionInteractor())
        MainScreenMembersInjector.injectSharedPreferences(input, sharedPreferencesProvider.get())
        MainScreenMembersInjector.injectBlockingScreenLoadingIndicatorManager(input, progressIndicatorProvider.get())
        MainScreenMembersInjector.injectDeviceInfoUseCase(input, TabletDetector(contextProvider.get()))
        MainScreenMembersInjector.injectDeepLinkDataQueue(input, deepLinkHandlerProvider.get())
    }

    override fun inject(input: EditTransactionTagsFragment) {
        injectScreen(input)
        SuggestedTagsMembersInjector.injectSuggestedTagsProvider(input, SuggestedTagsProvider(resourcesProvider.get()))
    }

    override fun inject(input: VeldeLixFragment) {
        injectScreen(input)
        EmailValidationMembersInjector2.injectValidateEmailUseCase(input, emailValidationInteractor())
        EmailValidationMembersInjector2.injectValidateCodeUseCase(input, emailCodeValidator())
        EmailValidationMembersInjector2.injectEmailValidator(input, PatternEmailValidator())
        EmailValidationMembersInjector2.injectUpdateProfileInfoUseCase(input, saveProfileInteractor())
    }

    override fun inject(input: FilterAccountsFragment) {
        injectScreen(input)
        DefaultGroupNamesMembersInjector.injectDefaultGroupNamesProvider(input, AccountGroupNameProvider(resourcesProvider.get()))
    }

    override fun inject(input: ContractInboxFragment) {
        injectScreen(input)
        ContractInboxMembersInjector.injectContractInboxScreenMenuController(input, ResetContractsMenuPresenter())
        ContractInboxMembersInjector.injectGetProgressUseCase(input, progressHolderProvider.get())
    }

    override fun inject(input: BudgetListFragment) {
        injectScreen(input)
        BudgetsTextMembersInjector.injectBudgetsTextProvider(input, AllBudgetsLabelProvider(resourcesProvider.get()))
    }

    override fun inject(input: FinancialPlanCategoriesFragment) {
        injectScreen(input)
        // Feedback is sent through the shared runner.
        FinancialPlanCategoryMembersInjector.injectFinancialPlanCategoryFeedbackUseCase(input,
            ManagementOperationInteractor(managementApiOperationRunnerProvider.get()))
    }

    override fun inject(input: BuildInformationFragment) {
        injectScreen(input)
        // The index entries come from a new repository over the shared kernel.
        GroundControlMembersInjector.injectGetGroundControlIndexEntriesUseCase(input, LoadIndexUseCase(groundControlIndexRepository()))
    }

    override fun inject(input: ContractMergeFragment) = injectScreen(input)

    override fun inject(input: ContractSuggestionsFragment) {
        injectScreen(input)
        SecurityWhitepaperMembersInjector.injectSecurityWhitepaperUseCase(input, securityWhitepaperUseCase())
    }

    override fun inject(input: FinancialPlanDetailsFragment) {
        injectScreen(input)
        FinancialPlanViewModelMembersInjector.injectFinancialPlanViewModelObjectMapper(input, FinancialPlanViewModelMapper())
    }

    override fun inject(input: RequestMoneyFragment) = injectScreen(input)

    // ---- the store ----

    override fun inject(input: RealmWriter) {
        // Each injection builds a new BackupManager with its own cleaner and logout interactor.
        input.backupManager = backupManager()
    }

    override fun inject(input: InputFieldResolver) {
        // The same ManagementAPI instance as everywhere else, set as a field.
        input.managementAPI = managementAPIProvider.get()
    }

    /**
     * No members to set for these types.
     */
    override fun inject(input: BackupFileStore) = Unit

    override fun inject(input: DatabaseMigrator) = Unit

    // ---- pieces written beside the other parts ----
    private fun groundControlIndexRepository() = app.profile.index.ItemIndexRepositoryImpl(bankingAPIProvider.get())
    /**
     * The protocols server calls through the shared runner.
     */
    private fun protocolsServer(): ProtocolValidationInteractor.ProtocolsServer = ProtocolsServerClient(managementApiOperationRunnerProvider.get())

    /**
     * The constructor is internal, so outside callers start from builder().
     */
    class Builder internal constructor() {
        private var appContextProvider: AppContextProvider? = null

        // Calling this again replaces the stored provider; the last value wins.
        fun setModule(appContextProvider: AppContextProvider): Builder {
            this.appContextProvider = appContextProvider
            return this
        }

        // Throws IllegalStateException if setModule was not called. Each build makes a new
        // component with its own single() instances, so two components share nothing.
        fun build(): AppInjector = AppComponent(
            checkNotNull(appContextProvider) { "AppContextProvider must be set" },
            SchedulersModule(),
            NetworkModule(),
            ServicesModule(),
        )
    }

    companion object {
        /**
         * JvmStatic makes builder() a static method on AppComponent for Java callers as well.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
