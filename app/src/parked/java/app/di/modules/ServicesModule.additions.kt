// DRAFT: the members of app.di.modules.ServicesModule that wait on classes not in the build yet
// (FingerprintAuthHelper, LicenseNewsDataProvider, BankingKernelWrapper, DataReceiver, DataProvider).
// Move them into ServicesModule once those compile; the factories FingerprintAuthHelperFactory,
// GlobalNewsDataProviderFactory and BankingKernelWrapperFactory call them.

    internal fun provideFingerprintAuthHelper(sharedPreferences: SharedPreferences, analyticsCollector: AnalyticsTracker) =
        FingerprintAuthHelper(sharedPreferences, analyticsCollector)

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
        fileUtils.getInternalFilesDir("groundControl"),
        fileUtils.getInternalFilesDir("bankingKernel"),
        fileUtils.getInternalFilesDir("logs"),
        logger,
        entitlementsProvider,
        application,
        assetsUnpacker
    )
