/*
 * Answers the banking kernel's data requests on the app side. Account, login, category, rule and
 * setting lookups run inside queryWithRealm and are mapped to kernel types. Dates and numbers are
 * formatted with the default locale or with fixed separators. User interaction and URL requests
 * are handed to the injected relay and queue. Most list lookups fall back to an empty list when
 * the query yields null, but accountDataForAccount and getLoginCredentials force a non-null result
 * with !!.
 */
package de.veldadex.kernel

import app.data.model.SettingsHolder
import app.data.model.byKernelObjectId
import app.data.model.settingForKey
import app.injection.factories.KernelInteraction
import app.injection.factories.KernelInteractionRelay
import app.injection.factories.UrlRequestQueue
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.categoryRepository
import app.util.doNothing
import app.util.expectedRegular
import app.util.formatAmount
import app.util.loginRepository
import app.banking.mapping.AccountMapper
import app.banking.mapping.kernelCategories
import app.banking.mapping.kernelLoginCredentials
import app.banking.mapping.kernelRule
import app.banking.mapping.toAutomaticCategory
import app.banking.mapping.toKernelSetting
import app.util.minDate
import app.util.nonExpectedCleared
import app.util.ruleRepository
import app.util.settingRepository
import app.util.tagRepository
import de.veldadex.kernel.banking.Account
import de.veldadex.kernel.banking.AutomaticCategory
import de.veldadex.kernel.banking.CategoryInformation
import de.veldadex.kernel.banking.Context
import de.veldadex.kernel.banking.LoginCredentials
import de.veldadex.kernel.banking.OpenURLRequest
import de.veldadex.kernel.banking.OpenURLResponse
import de.veldadex.kernel.banking.Rule
import de.veldadex.kernel.banking.Setting
import de.veldadex.kernel.banking.SettingsKey
import de.veldadex.kernel.banking.UpdatedData
import de.veldadex.kernel.banking.UpdatedDataType
import de.veldadex.kernel.banking.UserInteractionRequest
import de.veldadex.kernel.banking.UserInteractionResponse
import de.veldadex.kernel.log.DebugLog
import de.veldadex.util.Optional
import java.math.BigDecimal
import java.text.DateFormat
import java.text.DecimalFormat
import java.util.Date
import java.util.Locale

class DataProvider(private val interactionsFlowableHolder: KernelInteractionRelay, private val openUrlPipe: UrlRequestQueue) : KernelDataProvider {

    /**
     * Result of getLastUpdatedData when nothing matches: an empty id and fetch type, type EMPTY
     * and the epoch date.
     */
    private val EMPTY_UPDATED_DATA = UpdatedData("", UpdatedDataType.EMPTY, "", Date(0), "")

    /**
     * Throws NullPointerException through !! when no account has this kernel id.
     */
    override fun accountDataForAccount(accountKernelObjectID: String): Account {
        return queryWithRealm { realm ->
            realm.accountRepository()
                    .byKernelObjectId(accountKernelObjectID)
                    ?.let { AccountMapper.toKernelAccount(it) }
        }!!
    }

    /**
     * Hidden accounts are left out, and an unknown login gives an empty list rather than an error.
     */
    override fun availableAccountsForLogin(loginKernelObjectID: String): ArrayList<Account> {
        return ArrayList(queryWithRealm { realm ->
            realm.loginRepository()
                    .byKernelObjectId(loginKernelObjectID)
                    ?.accounts
                    ?.filter { !it.hidden }
                    ?.map { AccountMapper.toKernelAccount(it) }
        } ?: emptyList())
    }

    override fun availableAutomaticCategories(): ArrayList<AutomaticCategory> {
        return ArrayList(queryWithRealm { realm ->
            realm.tagRepository()
                    .findAllCategories()
                    .map { it.toAutomaticCategory() }
        } ?: emptyList())
    }

    /**
     * Collects the kernelObjectID of every stored login in the order findAll returns them.
     */
    override fun availableLogins(): ArrayList<String> {
        return ArrayList(queryWithRealm { realm ->
            val list = ArrayList<String>()
            realm.loginRepository().findAll().forEach {
                it.kernelObjectID.let { list.add(it) }
            }
            list
        } ?: emptyList())
    }

    /**
     * Builds the tree from the root categories only, and returns an empty CategoryInformation when
     * the query yields null.
     */
    override fun categoryInformation(): CategoryInformation {
        return queryWithRealm { realm ->
            CategoryInformation(ArrayList(realm.categoryRepository().findRootCategories().kernelCategories(true)))
        } ?: CategoryInformation(ArrayList())
    }

    override fun formatDateAsCustomMediumDateShortTimeStyle(date: Date): String {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(date)
    }

    override fun formatDateAsNormalMediumStyle(date: Date): String {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date)
    }

    override fun formatDateAsNormalShortDateTimeStyle(date: Date): String {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(date)
    }

    override fun formatDateAsNormalShortStyle(date: Date): String {
        return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(date)
    }

    /**
     * Going through number.toString() keeps the short decimal text of the double, so 0.1 becomes
     * BigDecimal 0.1 rather than its exact binary value 0.1000000000000000055….
     */
    override fun formatNumberAsCurrencyString(number: Double, currencyCode: String): String {
        return BigDecimal(number.toString()).formatAmount(currencyCode)
    }

    /**
     * Uses the same string-based BigDecimal conversion as formatNumberAsCurrencyString, so both
     * methods round the same input the same way.
     */
    override fun formatNumberAsCurrencyStringWithForcedSign(number: Double, currencyCode: String): String {
        return BigDecimal(number.toString()).formatAmount(currencyCode, true)
    }

    /**
     * Gives up to two fraction digits with a comma and no grouping, whatever the locale. For
     * example, -1234.5 formats as "-1 234,5", and removing the spaces gives "-1234,5". Because
     * DecimalFormat rounds half-even, 12.345 becomes "12,34".
     */
    override fun formatNumberAsCurrencyStringWithoutCurrency(value: Double, currencyCode: String): String {
        val format = DecimalFormat()
        format.maximumFractionDigits = 2
        format.minimumFractionDigits = 0

        // getDecimalFormatSymbols returns a copy, so the edited symbols only take effect once they
        // are set back on the format.
        format.decimalFormatSymbols.apply {
            decimalSeparator = ','
            groupingSeparator = ' '
            format.decimalFormatSymbols = this
        }

        format.positivePrefix = ""
        format.negativePrefix = "-"

        return format
                .format(BigDecimal.valueOf(value)).replace(" ".toRegex(), "")
    }

    /**
     * Uses the default locale's separators and drops trailing zeros, so 2.50 gives "2.5" and
     * 1.234567 gives "1.2346".
     */
    override fun formatNumberAsDecimal(value: Double): String {
        val format = DecimalFormat()
        format.maximumFractionDigits = 4
        format.minimumFractionDigits = 0
        return format.format(value)
    }

    /**
     * The value is printed as given, not multiplied by 100, and positives get an explicit plus
     * sign: 12.34 gives "+12.3".
     */
    override fun formatNumberAsPercent(value: Double): String {
        val format = DecimalFormat()
        format.maximumFractionDigits = 1
        format.minimumFractionDigits = 0

        format.positivePrefix = "+"
        format.negativePrefix = "-"

        return format.format(value)
    }

    /**
     * A stored fetch record for the account is used first. For "transactions" only, the method
     * falls back to dates from the account's transactions. Otherwise it returns
     * EMPTY_UPDATED_DATA. A missing account is only logged, so it also ends in EMPTY_UPDATED_DATA.
     */
    override fun getLastUpdatedData(accountKernelObjectID: String, fetchType: String): UpdatedData {
        return queryWithRealm { realm ->
            val account = realm.accountRepository().byKernelObjectId(accountKernelObjectID)

            if (account == null) {
                DebugLog.e("[KERNEL ERROR] No account found for $accountKernelObjectID")
            }

            account?.let {
                // The record's syncTime code picks the UpdatedDataType through getUpdatedDataType,
                // and its date and string are passed through unchanged.
                it.updatedData.find { it.fetchType == fetchType }?.let {
                    return@queryWithRealm UpdatedData(accountKernelObjectID, getUpdatedDataType(it.syncTime), it.fetchType, it.date, it.string)
                }
            }

            // Without a matching fetch record, transactions fall back to the dates of the account's transactions
            if (fetchType == "transactions") {
                // Takes the first transaction of each filtered list. The two dates, either of
                // which may be null, are then combined by minDate.
                val clearedOtherDate = account?.transactions?.nonExpectedCleared()?.firstOrNull()?.date

                val regularClearedDate = account?.transactions?.expectedRegular()?.firstOrNull()?.date

                val minDate = clearedOtherDate.minDate(regularClearedDate)

                minDate?.let {
                    return@queryWithRealm UpdatedData(accountKernelObjectID, UpdatedDataType.DATE, "transactions", minDate, "")
                }
            }

            // Returning null here makes the elvis operator below substitute EMPTY_UPDATED_DATA.
            null
        } ?: EMPTY_UPDATED_DATA
    }

    /**
     * Code 0 maps to EMPTY and 1 to DATE. Every other value, including negatives, maps to STRING.
     */
    private fun getUpdatedDataType(typeCode: Long): UpdatedDataType {
        return when (typeCode) {
            0L -> UpdatedDataType.EMPTY
            1L -> UpdatedDataType.DATE
            else -> UpdatedDataType.STRING
        }
    }

    /**
     * Throws NullPointerException through !! when no login has this kernel id.
     */
    override fun getLoginCredentials(loginKernelObjectID: String, context: Context?): LoginCredentials {
        return queryWithRealm { realm ->
            realm.loginRepository().byKernelObjectId(loginKernelObjectID)?.let { it.kernelLoginCredentials() }
        }!!
    }

    /**
     * Rules are looked up by the account's internal identifier, not its kernel id. An unknown
     * account, or a null rule result, gives an empty list.
     */
    override fun getManualTagAndCategoryRulesForAccount(accountKernelObjectId: String): ArrayList<Rule> {
        return ArrayList(queryWithRealm { realm ->
            realm.accountRepository()
                    .byKernelObjectId(accountKernelObjectId)
                    ?.let {
                        realm.ruleRepository()
                                .findByAccountId(it.identifier)
                                ?.map { it.kernelRule() }
                    }
        } ?: emptyList())
    }

    /**
     * Only posts the interaction to the relay and returns at once. Whatever answers it must use
     * the passed response object.
     */
    override fun getUserInteraction(loginKernelObjectID: String, accountKernelObjectID: String, bankId: String?, request: UserInteractionRequest, response: UserInteractionResponse?, context: Context?) {
        interactionsFlowableHolder.post(KernelInteraction(loginKernelObjectID, accountKernelObjectID, bankId, request, response, context))
    }

    /**
     * The request is queued, then the response stream is filtered for an equal request. take(1)
     * ends the subscription after the first match.
     */
    override fun openURL(request: OpenURLRequest, response: OpenURLResponse?, context: Context?) {
        openUrlPipe.enqueueRequest(request)
        openUrlPipe.responses().filter { it.request == request }.take(1).map { Optional.of(it.response) }.subscribe {
            // A null response inside the Optional, or a null response callback, leads to no call
            // at all.
            it.get()?.let {
                response?.response(it)
            }
        }.doNothing()
    }

    /**
     * Settings that cannot be found are skipped, so the result may be shorter than keys and not
     * aligned with them by index.
     */
    override fun querySettings(keys: ArrayList<SettingsKey>): ArrayList<Setting> {
        return ArrayList(queryWithRealm { realm ->
            val list = ArrayList<Setting>()

            keys.forEach {
                // An empty kernelObjectID means a global setting looked up by key. Otherwise a
                // login with that id is tried first, then an account. The holder is used only if
                // it is a SettingsHolder.
                val setting = if (it.kernelObjectID.isEmpty()) {
                    realm.settingRepository()
                            .findByKey(it.key)
                            ?.toKernelSetting(it.kernelObjectID)
                } else {
                    (realm.loginRepository()
                            .byKernelObjectId(it.kernelObjectID)
                            ?: realm.accountRepository()
                                    .byKernelObjectId(it.kernelObjectID))
                            ?.let { holder ->
                                (holder as? SettingsHolder)?.settingForKey(it.key)?.toKernelSetting(it.kernelObjectID)
                            }
                }

                setting?.let { list.add(it) }
            }

            list
        } ?: emptyList())
    }
}
