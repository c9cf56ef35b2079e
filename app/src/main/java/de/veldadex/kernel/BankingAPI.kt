/*
 * Declares everything the app asks of the native banking kernel: start-up of the kernel, bank data
 * and ground control, logins and sessions, payments and standing orders, categorization and rules,
 * exports, report models and data migrations. Lookups and model builders answer synchronously with
 * kernel types. Calls such as synchronizeLogin, fetch and the payment operations take a Context
 * and return Unit, so the Flowable streams are the only typed outputs declared for them.
 * CreateLoginContext and FetchAccountDataContext in this package are Context subclasses a caller
 * can pass to those calls.
 */
package de.veldadex.kernel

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
import de.veldadex.kernel.banking.Context
import de.veldadex.kernel.banking.Contract
import de.veldadex.kernel.banking.CreateLoginResult
import de.veldadex.kernel.banking.CurrencyConverterModel
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.CustomRuleDescription
import de.veldadex.kernel.banking.DateAndValue
import de.veldadex.kernel.banking.FetchRequest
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
import de.veldadex.kernel.banking.SwitchContractModel
import de.veldadex.kernel.banking.SystemRule
import de.veldadex.kernel.banking.TagReportModel
import de.veldadex.kernel.banking.Transaction
import de.veldadex.kernel.banking.TransactionCategoryData
import de.veldadex.kernel.banking.TrendsReportModel
import de.veldadex.kernel.banking.Value
import de.veldadex.kernel.banking.WalletModel
import de.veldadex.kernel.groundcontrol.ItemInfo
import de.veldadex.kernel.groundcontrol.ItemUpdated
import de.veldadex.kernel.groundcontrol.SyncFinished
import de.veldadex.kernel.response.BankSearchResponse
import de.veldadex.kernel.response.EntitlementsProvider
import de.veldadex.kernel.response.ErrorResponse
import de.veldadex.kernel.response.LoginResponse
import de.veldadex.kernel.response.PresentableProtocolResponse
import de.veldadex.kernel.response.SecretResponse
import de.veldadex.kernel.response.SecurityExceptionResponse
import de.veldadex.kernel.response.TrackResponse
import de.veldadex.util.queue.Event

import io.reactivex.Flowable

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

/**
 * Interface to the native banking kernel. Calls that return Unit give the caller no result from
 * the call itself. The Flowable properties hand out typed streams of kernel responses.
 */
interface BankingAPI {

    /**
     * BankingKernelProvider.isInitialized combines this with its own lateinit check, so an
     * injected API whose kernel has not been set up still reports false.
     */
    fun isBankingKernelInitialized(): Boolean
    /**
     * Start-up data arrives as raw bytes, and failure is reported through the Boolean rather than
     * an exception.
     */
    fun initBankingKernel(data: ByteArray): Boolean
    fun initFinBanks(): Unit
    @Throws(IOException::class)
    fun initGroundControl(provider: EntitlementsProvider): GroundControlInitializationResult
    val groundControl: GroundControl
    fun syncGroundControl(): Unit
    /**
     * Among the login calls, only this one answers synchronously, with a CreateLoginResult, though
     * it still takes a Context; CreateLoginContext is a memberless Context subclass available for
     * it.
     */
    fun createLogin(credentials: LoginCredentials, context: Context): CreateLoginResult
    fun synchronizeLogin(loginId: String, context: Context): Unit
    fun setLoggingEnabled(loggingEnabled: Boolean): Unit
    fun preinitialize(): Unit
    fun cancelSessions(loginId: String, bankId: String): Unit
    fun isEnabledForBackgroundFetch(bankId: String): Boolean
    /**
     * Among the login and session calls, only this one takes a nullable Context, so a count can be
     * asked for without one; the SessionType argument selects which kind is counted.
     */
    fun numberOfSessions(
        loginId: String,
        bankId: String,
        sessionType: SessionType,
        context: Context?
    ): Long

    fun parameterForBankID(bankId: String): BankParameter
    fun displayParameterForBankID(bankId: String): BankDisplayParameter
    fun promotedBanks(): PromotedBanks
    /**
     * The four provoke calls take no input and return Unit, so whatever they trigger shows only as
     * a side effect.
     */
    fun provokeApplicationException(): Unit
    fun provokeNativeCrash(): Unit
    fun provokeNativeException(): Unit
    fun provokeNativeAssertionFailure(): Unit

    fun adoptApplicationData(): Unit
    /**
     * The nullable Boolean gives three results, and null must be handled apart from false.
     */
    fun changePassword(applicationData: ByteArray): Boolean?
    val trackResponses: Flowable<TrackResponse>
    /**
     * Flowable is RxJava's backpressure-aware stream, so subscribers request items at their own
     * pace; each property here is typed to one response class.
     */
    val sessionManagerEventResponses: Flowable<SessionManagerEvent>
    val loginResponses: Flowable<LoginResponse>
    val errorResponses: Flowable<ErrorResponse>
    val presentableProtocolResponses: Flowable<PresentableProtocolResponse>

    val secretResponses: Flowable<SecretResponse>
    val syncFinishedResponses: Flowable<SyncFinished>
    val itemUpdatedResponses: Flowable<ItemUpdated>
    val securityExceptionResponses: Flowable<SecurityExceptionResponse>
    /**
     * This stream is typed by Event and not by a rate model, so only the signal arrives,
     * with no rate data.
     */
    val exchangeRatesChangedResponses: Flowable<Event>
    val bankSearchResponses: Flowable<BankSearchResponse>
    /**
     * Returns nothing itself; the typed output declared for bank searches is bankSearchResponses
     * just above.
     */
    fun searchBanks(query: String, locale: String): Unit
    /**
     * Emits the Context base type, so subscribers can tell CreateLoginContext and
     * FetchAccountDataContext apart by subclass.
     */
    val contextFinishedResponses: Flowable<Context>

    fun indexGroundControl(): ArrayList<ItemInfo>

    /**
     * All requests in the list share the one Context; FetchAccountDataContext, whose unread flag
     * defaults to true, is one Context subclass that can be passed.
     */
    fun fetch(
        requests: ArrayList<FetchRequest>,
        context: Context
    ): Unit

    /**
     * Field types come back as plain strings rather than an enum, so callers compare them by name.
     */
    fun getRequiredFieldTypesForCategorizationTransaction(): ArrayList<String>

    /**
     * This and scanContracts each take a single CategorizationAccountTransactions, unlike
     * categorizeTransactions, which takes a list plus a language.
     */
    fun extractMetaData(accountTransactions: CategorizationAccountTransactions): ArrayList<MetaDataResult>
    fun scanContracts(accountTransactions: CategorizationAccountTransactions): ArrayList<Contract>
    /**
     * These are read-only List results, while most other collections in this interface are mutable
     * ArrayList.
     */
    fun availableCountries(): List<BankCountry>
    fun availableFinancialCategories(): List<FinancialCategory>
    /**
     * The nullable result means a lookup by id may find nothing, as with financialBudget.
     */
    fun financialCategory(id: String): FinancialCategory?
    fun transferTags(): ArrayList<String>

    /**
     * Pass the flag through the overload below to decide explicitly whether an uncategorized entry
     * is wanted.
     */
    fun availableAutomaticCategories(): ArrayList<AutomaticCategory>
    fun availableAutomaticCategories(includeUncategorized: Boolean): ArrayList<AutomaticCategory>
    fun availableCustomRuleOperations(): ArrayList<AvailableRuleOperation>
    fun getCustomRuleDescription(category: CustomRule): CustomRuleDescription
    /**
     * The result list itself is nullable, so callers must handle null apart from an empty list.
     */
    fun categoriesFor(
        format: String,
        categories: ArrayList<Category>
    ): ArrayList<String>?

    fun categoriesForTransaction(transaction: Transaction): CategoryInfo
    /**
     * Takes a list of transaction groups plus a language string and returns one list of
     * TransactionCategoryData.
     */
    fun categorizeTransactions(
        transactions: ArrayList<CategorizationAccountTransactions>,
        language: String
    ): ArrayList<TransactionCategoryData>

    /**
     * Works on AccountTransactions rather than the categorization variant used by
     * categorizeTransactions.
     */
    fun applyAutomaticCategories(accountTransactions: ArrayList<AccountTransactions>): ArrayList<CategoryResult>
    fun getCustomRuleHints(rule: CustomRule): ArrayList<String>
    fun resetAutomaticCategoriesNames(): Unit
    /**
     * Null is a possible answer for a transaction and category pair and must be handled.
     */
    fun getCustomRuleSuggestion(transaction: Transaction, category: Category): CustomRule?
    fun uncategorizedCategoryInfo(): AutomaticCategory
    fun automaticCategoryVersion(): Long

    /**
     * A nullable lookup by identifier; callers must check for null.
     */
    fun getSystemRule(identifier: String): SystemRule?
    fun getAllSystemRules(cannonicalBankID: String): ArrayList<SystemRule>

    /**
     * Nullable, so a standing order may yield no next execution date and amount.
     */
    fun getNextExecutionDateAndAmountForStandingOrder(
        kernelObjectID: String,
        transaction: Transaction
    ): DateAndValue?

    fun deleteKernelObject(kernelObjectId: String): Boolean?
    fun getPaymentParameters(
        kernelObjectID: String,
        transaction: Transaction?
    ): PaymentParameter?

    fun deletePayment(
        kernelObjectID: String,
        transaction: Transaction,
        authorizationParameter: AuthorizationParameters?,
        context: Context
    ): Unit

    /**
     * Every payment call takes nullable authorization parameters; modify and delete also need the
     * existing Transaction, while sendPayment needs none.
     */
    fun modifyPayment(
        kernelObjectID: String,
        transaction: Transaction,
        payment: Payment,
        authParams: AuthorizationParameters?,
        context: Context
    ): Unit

    fun sendPayment(
        kernelObjectID: String,
        payment: Payment,
        authParams: AuthorizationParameters?,
        context: Context
    ): Unit

    /**
     * Receives the full standing order plus the field that changed and hands back a
     * StandingOrderDetails, so callers go on with the returned value.
     */
    fun calculateStandingOrderParameterDependencies(
        standingOrder: StandingOrderDetails,
        changedField: StandingOrderDetailsField
    ): StandingOrderDetails

    /**
     * Two Boolean flags, strong and locale, and two Int sizes are passed through; the PDF comes
     * back as raw bytes.
     */
    fun createPDF(
        transactions: ArrayList<AccountTransactions>,
        strong: Boolean,
        locale: Boolean,
        fontSize: Int,
        lineHeight: Int
    ): ByteArray

    /**
     * The separator is a String, not a Char, so its type does not limit it to one character.
     */
    fun createCSV(
        transactions: ArrayList<AccountTransactions>,
        decimalSeparator: String
    ): ByteArray

    /**
     * Like the PDF and CSV builders, it returns raw bytes that callers must decode or write out.
     */
    fun createJSON(contractsAndTransactions: ArrayList<AccountTransactions>): ByteArray

    fun createCategoryJSON(): ByteArray

    /**
     * Locales are passed as a list of identifier strings, and a null result must be handled.
     */
    fun globalNews(
        localeIdentifiers: ArrayList<String>,
        dataProvider: GlobalNewsDataProvider
    ): GlobalNews?
    fun dataForResource(resource: String, name: String): ByteArray
    /**
     * Input and output are both raw bytes, so callers handle encoding on both sides.
     */
    fun localizedJSONData(data: ByteArray): ByteArray

    /**
     * Returns a nullable string keyed by a locale string; the next declaration takes a time zone
     * instead.
     */
    fun categorySortDescription(locale: String): String?
    fun categoryListDescription(timeZone: String): String?
    fun createPaymentURL(
        receipient: Value,
        holderName: String,
        context: Account
    ): PaymentURLResult

    /**
     * Counterpart to createPaymentURL; null is a possible result for a URL, so callers must check
     * it.
     */
    fun parsePaymentURL(url: String): Payment?

    fun cancelContractProviderSearchModel(): CancelContractProviderSearchModel
    /**
     * Null is possible here and for the provider variant, unlike cancelContractStatusModel, whose
     * return type is non-null.
     */
    fun cancelContractModel(context: AccountTransaction): CancelContractModel?
    fun cancelContractProviderModel(provider: CancelContractProvider): CancelContractModel?
    fun walletModel(logins: ArrayList<Login>): WalletModel
    /**
     * These report models are built without arguments; only categoryReportModel needs a
     * CategoryReportType.
     */
    fun tagReportModel(): TagReportModel
    fun budgetReportModel(): BudgetReportModel
    fun availableFinancialBudgets(): List<FinancialBudget>
    fun financialBudget(id: String): FinancialBudget?
    fun categoryReportModel(type: CategoryReportType): CategoryReportModel
    fun trendsReportModel(): TrendsReportModel
    fun balanceReportModel(): BalanceReportModel
    fun currencyConverterModel(): CurrencyConverterModel
    /**
     * Unlike the other model builders, this one also takes an InputFieldDelegate alongside the
     * contract.
     */
    fun switchContractModel(
        context: Contract,
        delegate: InputFieldDelegate
    ): SwitchContractModel
    /**
     * The category is identified by a String rather than a Category object.
     */
    fun startCategoryEdit(category: String): CategoryEditProcessModel
    fun helpNews(localizedByLoginAndAccounts: ArrayList<LoginWithAccounts>): ArrayList<HelpNews>
    fun cancelContractStatusModel(id: String): CancelContractStatusModel

    /**
     * Returns a String-to-String map for one AccountTransactions group at the given
     * MigrationVersion.
     */
    fun migrateTransactionIDs(
        migrationVersion: MigrationVersion,
        accountTransactions: AccountTransactions
    ): HashMap<String, String>

    /**
     * publicCategories is nullable here but required in migrateBudgets below.
     */
    fun migrateCategorization(
        ownedTransactions: ArrayList<CategorizationMigrationTransaction>,
        publicCategories: ArrayList<Category>?,
        deleteReports: Boolean,
        applyToTransactions: Boolean
    ): CategorizationMigrationResult

    fun migrateBudgets(
        ownedBudgets: ArrayList<CategorizationMigrationBudget>,
        publicCategories: ArrayList<Category>,
        overwriteExistingBudgets: Boolean,
        applyToBudgets: Boolean
    ): CategorizationBudgetMigrationResult
}
