package de.veldadex.util.configuration

import com.google.gson.JsonArray
import de.veldadex.kernel.BankingAPI

/**
 *
 * Accessor to app specific configurations
 *
 * @constructor create AppConfigAccessor
 * @param api is the *[BankingAPI]*
 */
class AppConfigAccessor(api: BankingAPI) : JsonResourceLoader(api, "AppConfiguration") {

    /**
     * Enumeration to read Configuration
     * @param rawValue the key in configuration
     */
    enum class AppConfigKey(val rawValue: String) {
        /**
         * The raw values are the exact keys read from the "AppConfiguration" resource. Renaming a
         * constant is harmless, but changing its string changes which setting is read.
         */
        BatchSizeForApplyingCategories("batchSizeForApplyingCategories"),
        RatingPopupMinimumUsageCount("ratingPopupMinimumUsageCount"),
        RatingPopupMinimumDaysCount("ratingPopupMinimumDaysCount"),
        AtmLocatorQueryURL("atmLocatorQueryURL"),
        AtmLocatorQueryAreaPlaceholder("atmLocatorQueryAreaPlaceholder"),
        ShowRatingPopupVersions("showRatingPopupVersions"),
        ParallelQueuesForApplyingCategories("parallelQueuesForApplyingCategories"),
        CategoryManagementHelpURL("categoryManagementHelpURL")
    }

    /**
     * Get the size of batch for applying categories.
     *
     * @return the read batch size from configuration
     */

    fun getBatchSizeForApplyingCategories() =
        super.getNumber(AppConfigKey.BatchSizeForApplyingCategories.rawValue, 1000).toInt()

    /**
     * Get the minimum usage count before the rating request will display.
     *
     * @return the read minimum usage count from configuration
     */

    fun getRatingPopupMinimumUsageCount() =
        super.getNumber(AppConfigKey.RatingPopupMinimumUsageCount.rawValue, 5).toInt()

    /**
     * Get the minimal amount of days after the rating request will display.
     *
     * @return minimum amount of days read from configuration
     */
    fun getRatingPopupMinimumDaysCount() =
        super.getNumber(AppConfigKey.RatingPopupMinimumDaysCount.rawValue, 3).toInt()

    /**
     * Returns the url of the server to perform ATM locations queries.
     * @return atm location search-service URL if present otherwise empty string
     */
    fun getAtmLocatorQueryUrl(): String =
        super.getString(AppConfigKey.AtmLocatorQueryURL.rawValue, "")

    /**
     * Returns the url for Category management help
     * @return *String url domain to get more information*
     */
    fun getCategoryManagementHelpUrl(): String =
        super.getString(AppConfigKey.CategoryManagementHelpURL.rawValue, "")

    /**
     * Returns the placeholder for the ATM locator query area.
     * @return the placeholder if present otherwise empty string
     */
    fun getAtmLocatorQueryAreaPlaceholder(): String =
        super.getString(AppConfigKey.AtmLocatorQueryAreaPlaceholder.rawValue, "")

    /**
     * Returns whether the configured rating popup versions contain the given app version.
     *
     * @param currentVersion the current version of the app
     * @return true if the current version is one of the configured versions.
     */
    fun isRatingPopupVersion(currentVersion: String): Boolean {
        // If "showRatingPopupVersions" is missing, an empty array is used, so the check returns
        // false instead of failing.
        val array =
            super.getArray(AppConfigKey.ShowRatingPopupVersions.rawValue, JsonArray()).map {
                // Every entry is read as a string, so the array is expected to hold plain JSON
                // strings.
                it.asString
            }
        // An entry must carry the platform prefix to match. For example, "7.2.0" matches the entry
        // "Android_7.2.0", never a bare "7.2.0".
        return array.contains("Android_${currentVersion}")
    }

    /**
     * Gets the parallel amount of of parallel queues for applying categories.
     *
     * @return the amount of queues.
     */
    fun getParallelQueuesForApplyingCategories() =
        super.getNumber(AppConfigKey.ParallelQueuesForApplyingCategories.rawValue, 5).toInt()

    /**
     * Returns an array of cleanup expresssion for transfer reasons.
     * @return clenup expression
     */
    fun getPaymentTransferReasonCleanupExpressions(): JsonArray =
        super.getArray("PaymentTransferReasonCleanupExpressionsArray", null)
}
