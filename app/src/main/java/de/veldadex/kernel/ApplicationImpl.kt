/*
 * Bridges the banking kernel's Application callbacks to the app. Queries from the kernel for
 * accounts, logins, categories, settings, credentials and date or number formatting are passed to
 * the KernelDataProvider, and its results are returned unchanged. Notifications the kernel pushes
 * are wrapped into response objects, then emitted on the public PublishProcessors, handed to the
 * DataReceiver, or both. Every callback first logs its method at debug level. A PublishProcessor
 * does not replay, so a subscriber sees only the events emitted after it subscribes.
 */
package de.veldadex.kernel

import de.veldadex.kernel.banking.Account
import de.veldadex.kernel.banking.Application
import de.veldadex.kernel.banking.AutomaticCategory
import de.veldadex.kernel.banking.CategoryInformation
import de.veldadex.kernel.banking.Context
import de.veldadex.kernel.banking.Error
import de.veldadex.kernel.banking.ExchangeRates
import de.veldadex.kernel.banking.FetchResult
import de.veldadex.kernel.banking.KeyValue
import de.veldadex.kernel.banking.Login
import de.veldadex.kernel.banking.LoginCredentials
import de.veldadex.kernel.banking.OpenURLRequest
import de.veldadex.kernel.banking.OpenURLResponse
import de.veldadex.kernel.banking.Rule
import de.veldadex.kernel.banking.Secret
import de.veldadex.kernel.banking.SessionManagerEvent
import de.veldadex.kernel.banking.Setting
import de.veldadex.kernel.banking.SettingsKey
import de.veldadex.kernel.banking.UpdatedData
import de.veldadex.kernel.banking.UserInteractionRequest
import de.veldadex.kernel.banking.UserInteractionResponse
import de.veldadex.kernel.log.DebugLog
import de.veldadex.kernel.response.AccountResponse
import de.veldadex.kernel.response.EntitlementsProvider
import de.veldadex.kernel.response.ErrorResponse
import de.veldadex.kernel.response.FetchedResponse
import de.veldadex.kernel.response.LastUpdatedDataResponse
import de.veldadex.kernel.response.LoginResponse
import de.veldadex.kernel.response.PresentableProtocolResponse
import de.veldadex.kernel.response.SecretResponse
import de.veldadex.kernel.response.SettingsResponse
import de.veldadex.kernel.response.TrackResponse
import de.veldadex.util.queue.Event
import com.NSLogger.NSLoggerClient
import io.reactivex.processors.PublishProcessor
import java.util.ArrayList
import java.util.Date

class ApplicationImpl(
    private val dataProvider: KernelDataProvider,
    private val dataReceiver: DataReceiver,
    private val entitlementsProvider: EntitlementsProvider) : Application() {
    private var nslogger: NSLoggerClient? = null
    /**
     * Each login updated in kernelResponse is emitted here as well as passed to
     * dataReceiver.loginFetched.
     */
    val loginResponses: PublishProcessor<LoginResponse> = PublishProcessor.create()
    val secretResponses: PublishProcessor<SecretResponse> = PublishProcessor.create()
    /**
     * Carries the nullable error given to setupFinished, always with a null context.
     */
    val setupFinishedResponses: PublishProcessor<ErrorResponse> = PublishProcessor.create()
    val presentableProtocolResponses: PublishProcessor<PresentableProtocolResponse> = PublishProcessor.create()
    val trackResponses: PublishProcessor<TrackResponse> = PublishProcessor.create()
    /**
     * Receives every kernel error except internal code 700, which error throws instead of
     * publishing.
     */
    val errorResponses: PublishProcessor<ErrorResponse> = PublishProcessor.create()
    val sessionManagerEventResponses: PublishProcessor<SessionManagerEvent> = PublishProcessor.create()
    val contextFinishedResponses: PublishProcessor<Context> = PublishProcessor.create()
    /**
     * Only a bare Event is emitted per update; subscribers get the signal but not the
     * ExchangeRates values.
     */
    val exchangeRatesChangedResponses: PublishProcessor<Event> = PublishProcessor.create()

    /**
     * This and the other pure query callbacks, down to formatNumberAsPercent, return the data
     * provider's result untouched; they add nothing but the debug log.
     */
    override fun accountDataForAccount(accountKernelObjectID: String): Account {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.accountDataForAccount(accountKernelObjectID)
    }

    override fun availableAccountsForLogin(loginKernelObjectID: String): ArrayList<Account> {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.availableAccountsForLogin(loginKernelObjectID)
    }

    override fun availableAutomaticCategories(): ArrayList<AutomaticCategory> {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.availableAutomaticCategories()
    }

    override fun availableLogins(): ArrayList<String> {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.availableLogins()
    }

    override fun categoryInformation(): CategoryInformation {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.categoryInformation()
    }

    /**
     * The context may be null; a null context is not published, as the processor cannot carry null.
     */
    override fun contextFinished(context: Context?) {
        DebugLog.logMethod(DebugLog.Level.Debug)
        context?.let { contextFinishedResponses.onNext(it) }
    }

    override fun error(kernelError: Error, context: Context?) {
        DebugLog.logMethod(DebugLog.Level.Debug)
        // Code 700 raises a RuntimeException back into the caller, so nothing reaches
        // errorResponses for it; every other code is wrapped with its context and published below.
        if (kernelError.internalCode == 700L) {
            throw RuntimeException("This is an exception happened called from native code.")
        }

        errorResponses.onNext(ErrorResponse(kernelError, context))
    }

    /**
     * The rates argument is ignored; only the fact that an update happened is forwarded.
     */
    override fun exchangeRatesUpdated(rates: ExchangeRates) {
        DebugLog.logMethod(DebugLog.Level.Debug)
        exchangeRatesChangedResponses.onNext(Event.create())
    }

    override fun formatDateAsCustomMediumDateShortTimeStyle(date: Date): String {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.formatDateAsCustomMediumDateShortTimeStyle(date)
    }

    override fun formatDateAsNormalMediumStyle(date: Date): String {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.formatDateAsNormalMediumStyle(date)
    }

    override fun formatDateAsNormalShortDateTimeStyle(date: Date): String {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.formatDateAsNormalShortDateTimeStyle(date)
    }

    override fun formatDateAsNormalShortStyle(date: Date): String {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.formatDateAsNormalShortStyle(date)
    }

    override fun formatNumberAsCurrencyString(value: Double, currencyCode: String): String {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.formatNumberAsCurrencyString(value, currencyCode)
    }

    override fun formatNumberAsCurrencyStringWithForcedSign(value: Double, currencyCode: String): String {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.formatNumberAsCurrencyStringWithForcedSign(value, currencyCode)
    }

    override fun formatNumberAsCurrencyStringWithoutCurrency(value: Double, currencyCode: String): String {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.formatNumberAsCurrencyStringWithoutCurrency(value, currencyCode)
    }

    override fun formatNumberAsDecimal(value: Double): String {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.formatNumberAsDecimal(value)
    }

    override fun formatNumberAsPercent(value: Double): String {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.formatNumberAsPercent(value)
    }

    /**
     * The provider's null passes straight through to the kernel when there is no stored data for
     * that account and fetch type.
     */
    override fun getLastUpdatedData(accountKernelObjectID: String, fetchType: String): UpdatedData? {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.getLastUpdatedData(accountKernelObjectID, fetchType)
    }

    override fun getLoginCredentials(loginKernelObjectID: String, context: Context?): LoginCredentials? {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.getLoginCredentials(loginKernelObjectID, context)
    }

    /**
     * Returns nothing to the kernel; the request, the optional response and the context go to the
     * provider as they are.
     */
    override fun getUserInteraction(
        loginKernelObjectID: String,
        accountKernelObjectID: String,
        dataId: String?,
        request: UserInteractionRequest,
        response: UserInteractionResponse?,
        context: Context?) {
        DebugLog.logMethod(DebugLog.Level.Debug)
        dataProvider.getUserInteraction(loginKernelObjectID, accountKernelObjectID, dataId, request, response, context)
    }

    /**
     * Delivery order is fixed: logins, then accounts, then one settings call, then updated data,
     * and the fetch result last. For example, with two logins, no accounts, no settings and one
     * data item, loginFetched runs twice, settingsUpdated runs once with an empty list,
     * lastUpdatedDataFetched runs once, and then fetched runs once.
     */
    override fun kernelResponse(
        fetchResults: ArrayList<FetchResult>,
        updatedLogins: ArrayList<Login>,
        updatedAccounts: ArrayList<Account>,
        updatedDatas: ArrayList<UpdatedData>,
        updatedSettings: ArrayList<Setting>,
        context: Context?) {
        DebugLog.logMethod(DebugLog.Level.Debug)
        for (login in updatedLogins) {
            // The same LoginResponse instance is published on loginResponses first and then given
            // to the receiver.
            val response = LoginResponse(login, context)
            loginResponses.onNext(response)
            dataReceiver.loginFetched(response)
        }

        for (account in updatedAccounts) {
            // Accounts go only to the receiver; there is no processor for them.
            dataReceiver.accountFetched(AccountResponse(account, context))
        }

        // Called even when updatedSettings is empty, and the settings are not paired with the
        // context.
        dataReceiver.settingsUpdated(SettingsResponse(updatedSettings))
        for (updatedData in updatedDatas) {
            dataReceiver.lastUpdatedDataFetched(LastUpdatedDataResponse(updatedData))
        }

        // Comes after every per-item callback, so receivers already hold the updated logins,
        // accounts and data when the fetch results arrive.
        dataReceiver.fetched(FetchedResponse(fetchResults, context))
    }

    override fun manualTagAndCategoryRulesForAccount(accountKernelObjectID: String): ArrayList<Rule> {
        DebugLog.logMethod(DebugLog.Level.Debug)
        // The kernel's method name differs from the provider's
        // getManualTagAndCategoryRulesForAccount.
        return dataProvider.getManualTagAndCategoryRulesForAccount(accountKernelObjectID)
    }

    override fun openURL(request: OpenURLRequest, response: OpenURLResponse?, context: Context?) {
        DebugLog.logMethod(DebugLog.Level.Debug)
        dataProvider.openURL(request, response, context)
    }

    /**
     * The raw message string is wrapped without any change.
     */
    override fun presentableProtocolEvent(message: String) {
        DebugLog.logMethod(DebugLog.Level.Debug)
        presentableProtocolResponses.onNext(PresentableProtocolResponse(message))
    }

    override fun querySettings(keys: ArrayList<SettingsKey>): ArrayList<Setting> {
        DebugLog.logMethod(DebugLog.Level.Debug)
        return dataProvider.querySettings(keys)
    }

    override fun sessionManagerEvent(kernelEvent: SessionManagerEvent) {
        DebugLog.logMethod(DebugLog.Level.Debug)
        // The kernel event is published as it is, with no wrapper or context.
        sessionManagerEventResponses.onNext(kernelEvent)
    }

    override fun setupFinished(error: Error?) {
        DebugLog.logMethod(DebugLog.Level.Debug)
        // The error may be null here, and it is published in either case.
        setupFinishedResponses.onNext(ErrorResponse(error, null))
    }

    override fun track(event: String, segmentation: ArrayList<KeyValue>) {
        DebugLog.logMethod(DebugLog.Level.Debug)
        // The event name and segmentation list are wrapped together unchanged.
        trackResponses.onNext(TrackResponse(event, segmentation))
    }

    override fun updateSecret(loginKernelObjectID: String, secret: Secret, context: Context?) {
        DebugLog.logMethod(DebugLog.Level.Debug)
        // The secret is not given to the data provider; it only reaches the subscribers of
        // secretResponses.
        secretResponses.onNext(SecretResponse(loginKernelObjectID, secret, context))
    }

    override fun userEntitlements(): String {
        DebugLog.logMethod(DebugLog.Level.Debug)
        // The entitlements property is read again on each call rather than cached.
        return entitlementsProvider.entitlements
    }

    /**
     * Fixed to false whatever the provider or entitlements say.
     */
    override fun isDirectDebitsFeatureEnabled() = false

    /**
     * Fixed to false; the context argument is ignored.
     */
    override fun isRunningInBackground(context: Context?) = false
}
