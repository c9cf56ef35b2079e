/*
 * Declares the data and formatting services the kernel requests from the app: account and login
 * lookups, category and rule data, last-update information, date and number formatting, URL
 * opening, user interaction, credentials and settings. Most methods answer through return values.
 * openURL and getUserInteraction return nothing and receive a response object and a context,
 * either of which may be null.
 */
package de.veldadex.kernel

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
import de.veldadex.kernel.banking.UserInteractionRequest
import de.veldadex.kernel.banking.UserInteractionResponse
import java.util.Date

interface KernelDataProvider {

    fun availableAccountsForLogin(login: String): ArrayList<Account>
    fun accountDataForAccount(account: String): Account
    fun getManualTagAndCategoryRulesForAccount(accountId: String): ArrayList<Rule>

    fun availableLogins(): ArrayList<String>
    fun availableAutomaticCategories(): ArrayList<AutomaticCategory>
    fun categoryInformation(): CategoryInformation

    fun getLastUpdatedData(login: String, accountId: String): UpdatedData

    fun formatDateAsNormalMediumStyle(date: Date): String
    fun formatDateAsNormalShortStyle(date: Date): String
    fun formatDateAsNormalShortDateTimeStyle(date: Date): String
    fun formatDateAsCustomMediumDateShortTimeStyle(date: Date): String

    fun formatNumberAsDecimal(number: Double): String
    /**
     * The currency variants take a locale string, while formatNumberAsDecimal and
     * formatNumberAsPercent take none, so those two rely on whatever locale the implementation
     * picks.
     */
    fun formatNumberAsCurrencyString(number: Double, locale: String): String
    fun formatNumberAsCurrencyStringWithoutCurrency(number: Double, locale: String): String
    fun formatNumberAsCurrencyStringWithForcedSign(number: Double, locale: String): String
    fun formatNumberAsPercent(number: Double): String

    fun openURL(request: OpenURLRequest, response: OpenURLResponse?, context: Context?)
    fun getUserInteraction(login: String, accountId: String, financialCallback: String?, request: UserInteractionRequest, response: UserInteractionResponse?, context: Context?)

    fun getLoginCredentials(login: String, context: Context?): LoginCredentials

    /**
     * Takes a list of keys and returns a list of Setting values; the signature does not tie the
     * order of results to the order of keys.
     */
    fun querySettings(setting: java.util.ArrayList<SettingsKey>): ArrayList<Setting>
}
