/*
 * Wraps three separately created components behind the app's BankingAPI: a GroundControl instance,
 * a kernel built by API.createBankingKernel, and a FinBanksAPI instance. Construction only sets up
 * logging and builds the callback objects, so their Flowable streams can be subscribed to at once.
 * The components come later, in order: initGroundControl must succeed before initBankingKernel or
 * initFinBanks, which otherwise throw. Most other methods forward their arguments unchanged to one
 * of the three components, so calling one before its component exists fails with
 * UninitializedPropertyAccessException.
 */
package de.veldadex.kernel

import android.content.Context

import de.veldadex.kernel.banking.API
import de.veldadex.kernel.banking.Account
import de.veldadex.kernel.banking.AccountTransaction
import de.veldadex.kernel.banking.AccountTransactions
import de.veldadex.kernel.banking.AuthorizationParameters
import de.veldadex.kernel.banking.AutomaticCategory
import de.veldadex.kernel.banking.AvailableRuleOperation
import de.veldadex.kernel.banking.BalanceReportModel
import de.veldadex.kernel.banking.BankCountry
import de.veldadex.kernel.banking.BankDisplayParameter
import de.veldadex.kernel.banking.BankParameter
import de.veldadex.kernel.banking.BudgetReportModel
import de.veldadex.kernel.banking.CancelContractModel
import de.veldadex.kernel.banking.CancelContractProvider
import de.veldadex.kernel.banking.CancelContractProviderSearchModel
import de.veldadex.kernel.banking.CancelContractStatusModel
import de.veldadex.kernel.banking.CategorizationAccountTransactions
import de.veldadex.kernel.banking.CategorizationBudgetMigrationResult
import de.veldadex.kernel.banking.CategorizationMigrationBudget
import de.veldadex.kernel.banking.CategorizationMigrationResult
import de.veldadex.kernel.banking.CategorizationMigrationTransaction
import de.veldadex.kernel.banking.Category
import de.veldadex.kernel.banking.CategoryEditProcessModel
import de.veldadex.kernel.banking.CategoryInfo
import de.veldadex.kernel.banking.CategoryReportModel
import de.veldadex.kernel.banking.CategoryReportType
import de.veldadex.kernel.banking.CategoryResult
import de.veldadex.kernel.banking.Contract
import de.veldadex.kernel.banking.CreateLoginResult
import de.veldadex.kernel.banking.CurrencyConverterModel
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.CustomRuleDescription
import de.veldadex.kernel.banking.DateAndValue
import de.veldadex.kernel.banking.FetchRequest
import de.veldadex.kernel.banking.FinBanksAPI
import de.veldadex.kernel.banking.FinancialBudget
import de.veldadex.kernel.banking.FinancialCategory
import de.veldadex.kernel.banking.GlobalNews
import de.veldadex.kernel.banking.GlobalNewsDataProvider
import de.veldadex.kernel.banking.HelpNews
import de.veldadex.kernel.banking.InputFieldDelegate
import de.veldadex.kernel.banking.Login
import de.veldadex.kernel.banking.LoginCredentials
import de.veldadex.kernel.banking.LoginWithAccounts
import de.veldadex.kernel.banking.MetaDataResult
import de.veldadex.kernel.banking.MigrationVersion
import de.veldadex.kernel.banking.Payment
import de.veldadex.kernel.banking.PaymentParameter
import de.veldadex.kernel.banking.PaymentURLResult
import de.veldadex.kernel.banking.PromotedBanks
import de.veldadex.kernel.banking.SessionManagerEvent
import de.veldadex.kernel.banking.SessionType
import de.veldadex.kernel.banking.StandingOrderDetails
import de.veldadex.kernel.banking.StandingOrderDetailsField
import de.veldadex.kernel.banking.StoreOpenMode
import de.veldadex.kernel.banking.SwitchContractModel
import de.veldadex.kernel.banking.SystemRule
import de.veldadex.kernel.banking.TagReportModel
import de.veldadex.kernel.banking.Transaction
import de.veldadex.kernel.banking.TransactionCategoryData
import de.veldadex.kernel.banking.TrendsReportModel
import de.veldadex.kernel.banking.Value
import de.veldadex.kernel.banking.WalletModel
import de.veldadex.kernel.groundcontrol.CrashManagerHelperAPI
import de.veldadex.kernel.groundcontrol.ItemInfo
import de.veldadex.kernel.groundcontrol.ItemUpdated
import de.veldadex.kernel.groundcontrol.SyncFinished
import de.veldadex.kernel.log.DebugLog
import de.veldadex.kernel.platformthreads.Platform
import de.veldadex.kernel.response.BankSearchResponse
import de.veldadex.kernel.response.EntitlementsProvider
import de.veldadex.kernel.response.ErrorResponse
import de.veldadex.kernel.response.LoginResponse
import de.veldadex.kernel.response.PresentableProtocolResponse
import de.veldadex.kernel.response.SecretResponse
import de.veldadex.kernel.response.SecurityExceptionResponse
import de.veldadex.kernel.response.TrackResponse
import de.veldadex.util.queue.Event

import app.banking.mapping.flattenCategories

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

import java.io.File
import java.io.IOException

/**
 * The three directory paths and the log path are fixed at construction and reused by the init
 * methods. dataProvider, dataReceiver and the constructor's entitlementsProvider go only into
 * ApplicationImpl; initGroundControl takes its own entitlementsProvider argument.
 */
class BankingKernelWrapper(
    dataProvider: KernelDataProvider,
    dataReceiver: DataReceiver,
    private val platform: Platform,
    private val groundControlResourcesPath: File,
    private val groundControlDocumentsPath: File,
    private val bankingKernelDocumentsPath: File,
    private val logPath: File,
    private val kernelLoggerAPI: KernelLoggerAPI,
    entitlementsProvider: EntitlementsProvider,
    context: Context,
    private val assetsUnpacker: AssetsUnpacker
) : BankingAPI {

    /**
     * Set only by the first successful initGroundControl. Its isInitialized check guards
     * initBankingKernel and initFinBanks, and the ground-control methods below throw until it is
     * set.
     */
    override lateinit var groundControl: GroundControl

    /**
     * Set once by initFinBanks. availableCountries, displayParameterForBankID, parameterForBankID,
     * promotedBanks and searchBanks all need it.
     */
    private lateinit var finBanksAPI: FinBanksAPI

    /**
     * Created once by initBankingKernel and never replaced. isBankingKernelInitialized reports
     * whether it exists, and every method forwarding to it needs it first.
     */
    private lateinit var kernel: API

    /**
     * Handed to groundControl.boot. As a PublishProcessor it keeps no replay buffer, so a
     * subscriber only sees items emitted after it subscribes.
     */
    override val securityExceptionResponses: PublishProcessor<SecurityExceptionResponse> = PublishProcessor.create()

    /**
     * Built eagerly, so its response streams exist before any native component does. The same
     * instance is later passed to API.createBankingKernel.
     */
    private val application = ApplicationImpl(dataProvider, dataReceiver, entitlementsProvider)

    /**
     * Created eagerly so itemUpdatedResponses and syncFinishedResponses can be subscribed to
     * before initGroundControl hands this delegate to GroundControl.getInstance.
     */
    private val groundControlDelegate = GroundControlDelegateImpl()
    /**
     * Passed to FinBanksAPI.createFinBanks in initFinBanks; bankSearchResponses reads its stream,
     * which exists from construction onward.
     */
    private val finBanksDelegate = FinBanksDelegateImpl()

    /**
     * Runs after the companion object's initializer, since Kotlin initializes the class before
     * constructing an instance, so both libraries are loaded when setupLogging runs. Crash-log
     * setup happens before DebugLog.prepare.
     */
    init {
        setupLogging()
        DebugLog.prepare(null)
    }

    /**
     * Points crash output at logPath/info.crash, passed as UTF-8 bytes. For example, a logPath of
     * logs gives logs/info.crash. The kernel logger is initialized only after that path is set.
     */
    private fun setupLogging() {
        val cppLogPath = File(logPath, "info.crash").path
        CrashManagerHelperAPI.setCppLogPath(cppLogPath.toByteArray())
        kernelLoggerAPI.initialize()
    }

    override fun adoptApplicationData() = kernel.adoptApplicationData()

    override fun applyAutomaticCategories(
        transactions: ArrayList<AccountTransactions>
    ): ArrayList<CategoryResult> {
        return kernel.applyAutomaticCategories(transactions)
    }

    override fun automaticCategoryVersion(): Long {
        return kernel.automaticCategoryVersion()
    }

    /**
     * With flatten true, the kernel's list goes through flattenCategories and is wrapped in a new
     * ArrayList. With false, the kernel's list is returned as given, exactly like the no-argument
     * overload.
     */
    override fun availableAutomaticCategories(flatten: Boolean): ArrayList<AutomaticCategory> {
        return if (flatten) {
            ArrayList(kernel.availableAutomaticCategories().flattenCategories())
        } else {
            kernel.availableAutomaticCategories()
        }
    }

    override fun availableAutomaticCategories(): ArrayList<AutomaticCategory> {
        return kernel.availableAutomaticCategories()
    }

    /**
     * Served by finBanksAPI rather than the kernel, so it needs initFinBanks but not
     * initBankingKernel.
     */
    override fun availableCountries(): List<BankCountry> {
        return finBanksAPI.availableCountries()
    }

    override fun availableCustomRuleOperations(): ArrayList<AvailableRuleOperation> {
        return kernel.availableCustomRuleOperations()
    }

    override fun availableFinancialBudgets(): List<FinancialBudget> {
        return kernel.availableFinancialBudgets()
    }

    override fun availableFinancialCategories(): List<FinancialCategory> {
        return kernel.availableFinancialCategories()
    }

    override fun balanceReportModel(): BalanceReportModel {
        return kernel.balanceReportModel()
    }

    override fun budgetReportModel(): BudgetReportModel {
        return kernel.budgetReportModel()
    }

    override fun calculateStandingOrderParameterDependencies(
        standingOrderDetails: StandingOrderDetails,
        modifiedField: StandingOrderDetailsField
    ): StandingOrderDetails {
        return kernel.calculateStandingOrderParameterDependencies(standingOrderDetails, modifiedField)
    }

    /**
     * The second kernel argument is always null from this wrapper, here and in
     * cancelContractProviderModel; a null model from the kernel reaches the caller unchanged.
     */
    override fun cancelContractModel(
        accountTransaction: AccountTransaction
    ): CancelContractModel? {
        return kernel.cancelContractModel(accountTransaction, null)
    }

    override fun cancelContractProviderModel(
        cancelContractProvider: CancelContractProvider
    ): CancelContractModel? {
        return kernel.cancelContractProviderModel(cancelContractProvider, null)
    }

    override fun cancelContractProviderSearchModel(): CancelContractProviderSearchModel {
        return kernel.cancelContractProviderSearchModel()
    }

    override fun cancelContractStatusModel(
        deliveryURL: String
    ): CancelContractStatusModel {
        return kernel.cancelContractStatusModel(deliveryURL)
    }

    override fun cancelSessions(
        loginKernelObjectID: String,
        accountKernelObjectID: String
    ) {
        return kernel.cancelSessions(loginKernelObjectID, accountKernelObjectID)
    }

    override fun categoriesFor(searchTerm: String, categories: ArrayList<Category>): ArrayList<String> {
        return kernel.categoriesFor(searchTerm, categories)
    }

    override fun categoriesForTransaction(transaction: Transaction): CategoryInfo {
        return kernel.categoriesForTransaction(transaction)
    }

    override fun categorizeTransactions(
        transactions: ArrayList<CategorizationAccountTransactions>,
        editedCategoryID: String
    ): ArrayList<TransactionCategoryData> {
        return kernel.categorizeTransactions(transactions, editedCategoryID)
    }

    override fun categoryListDescription(name: String): String {
        return kernel.categoryListDescription(name)
    }

    override fun categoryReportModel(type: CategoryReportType): CategoryReportModel {
        return kernel.categoryReportModel(type)
    }

    override fun categorySortDescription(name: String): String {
        return kernel.categorySortDescription(name)
    }

    /**
     * The kernel's nullable Boolean is returned as is, so callers must handle null as well as true
     * and false.
     */
    override fun changePassword(password: ByteArray): Boolean? {
        return kernel.changePassword(password)
    }

    override fun createCSV(accountTransactions: ArrayList<AccountTransactions>, delimiter: String): ByteArray {
        return kernel.createCSV(accountTransactions, delimiter)
    }

    override fun createCategoryJSON(): ByteArray {
        return kernel.createCategoryJSON()
    }

    override fun createJSON(accountTransactions: ArrayList<AccountTransactions>): ByteArray {
        return kernel.createJSON(accountTransactions)
    }

    /**
     * The parameter type is written out in full because the short name Context already refers to
     * the imported android.content.Context.
     */
    override fun createLogin(
        credentials: LoginCredentials,
        context: de.veldadex.kernel.banking.Context
    ): CreateLoginResult {
        return kernel.createLogin(credentials, context)
    }

    override fun createPDF(
        accountTransactions: ArrayList<AccountTransactions>,
        withCategories: Boolean,
        withNotes: Boolean,
        pageWidth: Int,
        pageHeight: Int
    ): ByteArray {
        return kernel.createPDF(accountTransactions, withCategories, withNotes, pageWidth, pageHeight)
    }

    override fun createPaymentURL(value: Value, reason: String, account: Account):
            PaymentURLResult {
        return kernel.createPaymentURL(value, reason, account)
    }

    override fun currencyConverterModel(): CurrencyConverterModel {
        return kernel.currencyConverterModel()
    }

    /**
     * Served by groundControl, so this works once initGroundControl has succeeded, even if the
     * banking kernel was never created.
     */
    override fun dataForResource(name: String, extension: String): ByteArray {
        return groundControl.dataForResource(name, extension)
    }

    override fun deleteKernelObject(kernelObjectID: String): Boolean? {
        return kernel.deleteKernelObject(kernelObjectID)
    }

    override fun deletePayment(
        accountKernelObjectID: String,
        transaction: Transaction,
        authorizationParameters: AuthorizationParameters?,
        context: de.veldadex.kernel.banking.Context
    ) {
        return kernel.deletePayment(accountKernelObjectID, transaction, authorizationParameters, context)
    }

    /**
     * Answered by finBanksAPI, not the kernel, so initFinBanks must have run.
     */
    override fun displayParameterForBankID(bankID: String): BankDisplayParameter {
        return finBanksAPI.displayParameterForBankID(bankID)
    }

    override fun extractMetaData(
        accountTransactions: CategorizationAccountTransactions
    ): ArrayList<MetaDataResult> {
        return kernel.extractMetaData(accountTransactions)
    }

    override fun fetch(
        requests: ArrayList<FetchRequest>,
        context: de.veldadex.kernel.banking.Context
    ) {
        return kernel.fetch(requests, context)
    }

    override fun financialBudget(
        identifier: String
    ): FinancialBudget {
        return kernel.financialBudget(identifier)
    }

    override fun financialCategory(
        identifier: String
    ): FinancialCategory? {
        return kernel.financialCategory(identifier)
    }

    override fun getAllSystemRules(searchString: String): ArrayList<SystemRule> {
        return kernel.getAllSystemRules(searchString)
    }

    /**
     * Each stream getter reads its source on every access. The delegates and application are built
     * at construction, so all of these can be subscribed to before any init call.
     */
    override val bankSearchResponses: Flowable<BankSearchResponse>
        get() = finBanksDelegate.bankSearchResponses

    /**
     * Comes from the same ApplicationImpl that initBankingKernel hands to the kernel, so it is one
     * object shared with that kernel.
     */
    override val contextFinishedResponses: Flowable<de.veldadex.kernel.banking.Context>
        get() = application.contextFinishedResponses

    override fun getCustomRuleDescription(
        customRule: CustomRule
    ): CustomRuleDescription {
        return kernel.getCustomRuleDescription(customRule)
    }

    override fun getCustomRuleHints(
        customRule: CustomRule
    ): ArrayList<String> {
        return kernel.getCustomRuleHints(customRule)
    }

    override fun getCustomRuleSuggestion(
        transaction: Transaction,
        category: Category
    ): CustomRule? {
        return kernel.getCustomRuleSuggestion(transaction, category)
    }

    override val errorResponses: Flowable<ErrorResponse>
        get() = application.errorResponses

    override val exchangeRatesChangedResponses: Flowable<Event>
        get() = application.exchangeRatesChangedResponses

    override val itemUpdatedResponses: Flowable<ItemUpdated>
        get() = groundControlDelegate.itemUpdatedResponses

    override val loginResponses: Flowable<LoginResponse>
        get() = application.loginResponses

    override fun getNextExecutionDateAndAmountForStandingOrder(
        accountKernelObjectID: String,
        order: Transaction
    ): DateAndValue? {
        // An empty account ID returns null before the kernel is touched. For example, "" yields
        // null even if initBankingKernel has not run, while any other ID requires the kernel.
        if (accountKernelObjectID.isEmpty()) return null
        return kernel.getNextExecutionDateAndAmountForStandingOrder(accountKernelObjectID, order)
    }

    override fun getPaymentParameters(
        accountKernelObjectID: String,
        transaction: Transaction?
    ): PaymentParameter? {
        return kernel.getPaymentParameters(accountKernelObjectID, transaction)
    }

    override val presentableProtocolResponses: Flowable<PresentableProtocolResponse>
        get() = application.presentableProtocolResponses

    override fun getRequiredFieldTypesForCategorizationTransaction(): ArrayList<String> {
        return kernel.getRequiredFieldTypesForCategorizationTransaction()
    }

    override val secretResponses: Flowable<SecretResponse>
        get() = application.secretResponses

    override val sessionManagerEventResponses: Flowable<SessionManagerEvent>
        get() = application.sessionManagerEventResponses

    override val syncFinishedResponses: Flowable<SyncFinished>
        get() = groundControlDelegate.syncFinishedResponses

    override fun getSystemRule(identifier: String): SystemRule? {
        return kernel.getSystemRule(identifier)
    }

    override val trackResponses: Flowable<TrackResponse>
        get() = application.trackResponses

    override fun globalNews(
        dismissedNews: ArrayList<String>,
        provider: GlobalNewsDataProvider
    ): GlobalNews? {
        return kernel.globalNews(dismissedNews, provider)
    }

    override fun helpNews(
        accountData: ArrayList<LoginWithAccounts>
    ): ArrayList<HelpNews> {
        return kernel.helpNews(accountData!!)
    }

    /**
     * Needs only initGroundControl, like dataForResource, localizedJSONData and syncGroundControl.
     */
    override fun indexGroundControl(): ArrayList<ItemInfo> {
        return groundControl.index()
    }

    /**
     * Creates the kernel at most once. For example, a first call with no BKStore.sqlite present
     * creates a new store and returns true; a later call with any password returns false and
     * leaves the existing kernel untouched.
     */
    override fun initBankingKernel(password: ByteArray): Boolean {
        // Ground control must exist first; without it this throws RuntimeException and no kernel
        // is created.
        if (!::groundControl.isInitialized) {
            throw RuntimeException("Ground control should be initialized first!")
        }
        if (!::kernel.isInitialized) {
            // The store file's presence picks the open mode: present means OPENEXISTING, absent
            // means CREATENEW. With the file absent, the next creation starts a new store instead
            // of opening one.
            val bankStoreExist = File(bankingKernelDocumentsPath, "BKStore.sqlite").exists()
            // A null return from createBankingKernel throws NullPointerException before the
            // assignment. kernel then stays uninitialized, so a later call tries to create it
            // again.
            kernel = API.createBankingKernel(
                if (bankStoreExist) {
                    StoreOpenMode.OPENEXISTING
                } else {
                    StoreOpenMode.CREATENEW
                },
                password,
                application,
                bankingKernelDocumentsPath.path.toByteArray(),
                platform,
                false
            )!!
            return true
        }
        return false
    }

    /**
     * Like initBankingKernel, this requires ground control and creates its component only once,
     * but it does not report whether this call created it.
     */
    override fun initFinBanks() {
        if (!::groundControl.isInitialized) {
            throw RuntimeException("Ground control should be initialized first!")
        }
        if (!::finBanksAPI.isInitialized) {
            // The bundle path is resolved under groundControlResourcesPath and passed as bytes. A
            // null result throws NullPointerException and leaves finBanksAPI unset, so a later
            // call retries.
            finBanksAPI = FinBanksAPI.createFinBanks(
                finBanksDelegate,
                platform,
                File(groundControlResourcesPath, "SITWebConnectLib.bundle").path.toByteArray(),
                true
            )!!
            // The result is not used; the lookup is run once right after creation
            finBanksAPI.parameterForBankID("000000")
        }
    }

    /**
     * Unpacking assets comes first; only SUCCESS or NOT_NEEDED go on to touch groundControl. The
     * two error results map to matching GroundControlInitializationResult values. Because the when
     * is an expression, it must cover every UnzippingResult value to compile.
     */
    @Throws(IOException::class)
    override fun initGroundControl(
        entitlementsProvider: EntitlementsProvider
    ): GroundControlInitializationResult {
        return when (assetsUnpacker.ensureAssetsUnpacked()) {
            UnzippingResult.SUCCESS,
            UnzippingResult.NOT_NEEDED -> {
                // The first success creates and boots the instance with
                // securityExceptionResponses. Later calls only swap in the new entitlements
                // provider, so repeating this method never boots twice.
                if (!::groundControl.isInitialized) {
                    groundControl = GroundControl.getInstance(
                        "3.0.2",
                        platform,
                        groundControlResourcesPath,
                        groundControlDocumentsPath,
                        groundControlDelegate
                    )
                    // boot runs before the method returns SUCCESS, so a caller that sees SUCCESS
                    // can move on to initBankingKernel or initFinBanks.
                    groundControl.boot(entitlementsProvider, securityExceptionResponses)
                } else {
                    groundControl.setEntitlementsProvider(entitlementsProvider)
                }
                GroundControlInitializationResult.SUCCESS
            }
            UnzippingResult.ERROR_NOT_ENOUGH_STORAGE ->
                GroundControlInitializationResult.ERROR_NOT_ENOUGH_STORAGE_FOR_UNZIPPING
            UnzippingResult.ERROR_UNKNOWN -> GroundControlInitializationResult.ERROR_UNKNOWN
        }
    }

    /**
     * True only after initBankingKernel has assigned kernel; a creation that threw leaves it
     * false.
     */
    override fun isBankingKernelInitialized(): Boolean {
        return this::kernel.isInitialized
    }

    override fun isEnabledForBackgroundFetch(accountKernelObjectID: String): Boolean {
        return kernel.isEnabledForBackgroundFetch(accountKernelObjectID)
    }

    override fun localizedJSONData(data: ByteArray): ByteArray {
        return groundControl.localizedJSONData(data)
    }

    override fun migrateBudgets(
        budgets: ArrayList<CategorizationMigrationBudget>,
        allCategories: ArrayList<Category>,
        deleteOldBudgetMappings: Boolean,
        resetToLegacyCategoryTree: Boolean
    ): CategorizationBudgetMigrationResult {
        return kernel.migrateBudgets(budgets, allCategories, deleteOldBudgetMappings, resetToLegacyCategoryTree)
    }

    /**
     * Unlike migrateBudgets, allCategories may be null here, and it is forwarded as null without
     * substitution.
     */
    override fun migrateCategorization(
        transactions: ArrayList<CategorizationMigrationTransaction>,
        allCategories: ArrayList<Category>?,
        deleteOldCategorization: Boolean,
        resetToLegacyCategoryTree: Boolean
    ): CategorizationMigrationResult {
        return kernel.migrateCategorization(transactions, allCategories, deleteOldCategorization, resetToLegacyCategoryTree)
    }

    override fun migrateTransactionIDs(
        migrationVersion: MigrationVersion,
        accountTransactions: AccountTransactions
    ): HashMap<String, String> {
        return kernel.migrateTransactionIDs(migrationVersion, accountTransactions)
    }

    override fun modifyPayment(
        accountKernelObjectID: String,
        transaction: Transaction,
        payment: Payment,
        authorizationParameters: AuthorizationParameters?,
        context: de.veldadex.kernel.banking.Context
    ) {
        return kernel.modifyPayment(accountKernelObjectID, transaction, payment, authorizationParameters, context)
    }

    override fun numberOfSessions(
        loginKernelObjectID: String,
        accountKernelObjectID: String,
        sessionType: SessionType,
        context: de.veldadex.kernel.banking.Context?
    ): Long {
        return kernel.numberOfSessions(loginKernelObjectID, accountKernelObjectID, sessionType, context)
    }

    /**
     * Answered by finBanksAPI, the same component whose initialization already runs one
     * parameterForBankID lookup.
     */
    override fun parameterForBankID(bankID: String): BankParameter {
        return finBanksAPI.parameterForBankID(bankID)
    }

    override fun parsePaymentURL(url: String): Payment? {
        return kernel.parsePaymentURL(url)
    }

    /**
     * Called on API itself, not on the kernel field, so it works before initBankingKernel.
     */
    override fun preinitialize() {
        return API.preinitialize(platform, false)
    }

    override fun promotedBanks(): PromotedBanks {
        return finBanksAPI.promotedBanks()
    }

    /**
     * This and the other provoke methods forward to the kernel, so they too need initBankingKernel
     * first.
     */
    override fun provokeApplicationException() {
        return kernel.provokeApplicationException()
    }

    override fun provokeNativeAssertionFailure() {
        return kernel.provokeNativeAssertionFailure()
    }

    override fun provokeNativeCrash() {
        return kernel.provokeNativeCrash()
    }

    override fun provokeNativeException() {
        return kernel.provokeNativeException()
    }

    override fun resetAutomaticCategoriesNames() {
        return kernel.resetAutomaticCategoriesNames()
    }

    override fun scanContracts(
        accountTransactions: CategorizationAccountTransactions
    ): ArrayList<Contract> {
        return kernel.scanContracts(accountTransactions)
    }

    /**
     * Returns Unit and needs initFinBanks; bankSearchResponses exposes the FinBanks delegate's
     * stream.
     */
    override fun searchBanks(searchTerm: String, countryCode: String) {
        return finBanksAPI.searchBanks(searchTerm, countryCode)
    }

    override fun sendPayment(
        accountKernelObjId: String,
        payment: Payment,
        authorizationParameters: AuthorizationParameters?,
        context: de.veldadex.kernel.banking.Context
    ) {
        return kernel.sendPayment(accountKernelObjId, payment, authorizationParameters, context)
    }

    /**
     * Enabling sets DebugLog to Verbose and disabling sets its level to null. Either way the flag
     * is then forwarded, so the kernel must exist even to turn logging off.
     */
    override fun setLoggingEnabled(enabled: Boolean) {
        return if (enabled) {
            DebugLog.setLogLevel(DebugLog.Level.Verbose)
            kernel.setLoggingEnabled(enabled)
        } else {
            DebugLog.setLogLevel(null)
            kernel.setLoggingEnabled(enabled)
        }
    }

    override fun startCategoryEdit(
        categoryID: String
    ): CategoryEditProcessModel {
        return kernel.startCategoryEdit(categoryID)
    }

    override fun switchContractModel(
        contract: Contract,
        delegate: InputFieldDelegate
    ): SwitchContractModel {
        return kernel.switchContractModel(contract, delegate)
    }

    /**
     * Needs only a successful initGroundControl; syncFinishedResponses exposes the SyncFinished
     * stream of the ground-control delegate.
     */
    override fun syncGroundControl() {
        return groundControl.sync()
    }

    override fun synchronizeLogin(
        loginKernelObjectID: String,
        context: de.veldadex.kernel.banking.Context
    ) {
        return kernel.synchronizeLogin(loginKernelObjectID, context)
    }

    override fun tagReportModel(): TagReportModel {
        return kernel.tagReportModel()
    }

    override fun transferTags(): ArrayList<String> {
        return kernel.transferTags()
    }

    override fun trendsReportModel(): TrendsReportModel {
        return kernel.trendsReportModel()
    }

    override fun uncategorizedCategoryInfo(): AutomaticCategory {
        return kernel.uncategorizedCategoryInfo()
    }

    override fun walletModel(logins: ArrayList<Login>): WalletModel {
        return kernel.walletModel(logins)
    }

    companion object {
        /**
         * Loads both libraries, in this order, when the class is first initialized, before any
         * instance's init block runs. A library that cannot be found makes that initialization
         * fail with UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("comm")
            System.loadLibrary("bankingKernel")
        }
    }
}
