/*
 * Decides when to show feature tips and the app-rating popup. Shown tips are kept in a
 * Realm-backed setting as a list of TipVersion ordinals. A tip qualifies only if it isn't listed
 * yet and its feature version is newer than the first app version the user ran, which is read from
 * the PreferenceStore. Rating state is a serializable AppRatingPreferences record in the
 * PreferenceStore: incrementUsageCount and postponeRating change it, and shouldShowRatingPopup
 * checks it together with two Realm settings that turn the popup off for all versions or for one
 * version.
 */
package de.veldadex.ui.interactor

import app.util.settingRepository
import app.model.AppVersion
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.di.core.FeatureFlags
import app.licensing.LicenseHolder as LicenseManager
import app.backup.PreferenceStore
import app.data.model.SettingKey
import de.veldadex.kernel.banking.TipVersion
import de.veldadex.util.configuration.AppConfigAccessor
import java.io.Serializable
import java.util.Calendar
import java.util.Date

class PromotedFeaturesAndRatingPopupsUseCase(
    private val preferencesKeyValueStorage: PreferenceStore
): BaseInteractor() {

    /**
     * Both tipVersion and the first check in shouldShowSubscriptionTip read this constant, so that
     * check always passes.
     */
    private val defaultTipVersion = TipVersion.SUBSCRIPTION

    val tipVersion get() = defaultTipVersion

    fun shouldShowTip(tipVersion: TipVersion): Boolean {
        // A null result from queryWithRealm counts as "don't show".
        return queryWithRealm { database ->
            // Shown tips are stored as comma-separated TipVersion ordinals
            val shownTipsString =
                settingRepository(database).findOrDefault(SettingKey.ShownTipVersions).stringValue
            // For example, "3,7" gives [3, 7], and an empty setting gives an empty list because
            // the lone "" is filtered out. A non-numeric entry makes toInt throw
            // NumberFormatException.
            val shownTips = shownTipsString.split(",").filter { it.isNotEmpty() }.map { it.toInt() }
            // Tips are matched by ordinal, so reordering the TipVersion constants changes which
            // stored numbers refer to which tip.
            !shownTips.contains(tipVersion.ordinal) && isAvailableForInstalledVersion(tipVersion)
        } ?: false
    }
    fun shouldShowSubscriptionTip(): Boolean {
        // Without a license the tip is shown at most once, because showing it records it. With a
        // license the tip is recorded without being shown, so it stays hidden even if the license
        // later lapses.
        if (defaultTipVersion == TipVersion.SUBSCRIPTION &&
            !LicenseManager.licenseHandler.licenseStatus().isLicensed) {
            val shouldShow = shouldShowTip(TipVersion.SUBSCRIPTION)
            if (shouldShow) {
                markTipShown(TipVersion.SUBSCRIPTION)
            }
            return shouldShow
        }
        markTipShown(TipVersion.SUBSCRIPTION)
        return false
    }
    // A tip is only relevant if its feature came after the first app version the user installed
    private fun isAvailableForInstalledVersion(tipVersion: TipVersion): Boolean {
        // Tip versions with no branch here map to null and are never shown. For example, if the
        // first installed version is "2.5.0", SUBSCRIPTION ("3.0.0") qualifies but CANCELCONTRACT
        // ("1.12.0") does not.
        val featureVersion = when(tipVersion) {
            TipVersion.CANCELCONTRACT -> AppVersion("1.12.0")
            TipVersion.CATEGORIES -> AppVersion("1.16.0")
            TipVersion.CASHACCOUNTS -> AppVersion("1.17.0")
            TipVersion.SWITCHCONTRACT -> AppVersion("1.18.0")
            TipVersion.SMARTTAGS -> AppVersion("2.4.0")
            TipVersion.BALANCEGRAPH -> AppVersion("2.5.0")
            TipVersion.UPDATEDCONTRACTSCANNING -> AppVersion("2.5.1")
            TipVersion.SMARTCATEGORIES -> AppVersion("2.6.0")
            TipVersion.TRANSACTIONDISPLAYSETTINGS -> AppVersion("2.7.0")
            TipVersion.CHANGESWITHPSD2NOTE -> AppVersion("2.7.1")
            TipVersion.PROMOTIONCONSENT -> AppVersion("2.9.0")
            TipVersion.ACCOUNTDISPLAYSETTINGS -> AppVersion("2.11.0")
            TipVersion.BUDGETREPORT -> AppVersion("2.12.0")
            TipVersion.CANCELCONTRACTPAYMENT -> AppVersion("2.27.0")
            TipVersion.ATMLOCATOR -> AppVersion("2.28.0")
            TipVersion.LOSTCARD -> AppVersion("2.29.0")
            TipVersion.OFFLINECURRENCIES -> AppVersion("2.30.0")
            TipVersion.PAYMENTTEMPLATES -> AppVersion("2.31.0")
            TipVersion.DARKMODEIOS -> AppVersion("2.34.0")
            TipVersion.TRENDS -> AppVersion("2.35.0")
            TipVersion.DIRECTDEBITS -> AppVersion("2.36.0")
            TipVersion.SMARTRULEREMOVAL -> AppVersion("2.36.2")
            TipVersion.DOCUTAINPAYMENTS -> AppVersion("2.37.0")
            TipVersion.CURRENCYCONVERTER -> AppVersion("2.38.0")
            TipVersion.NEWCATEGORIES -> AppVersion("2.39.0")
            TipVersion.NEWCATEGORIESV2 -> AppVersion("2.39.0")
            TipVersion.RULESPREVIEW -> AppVersion("2.39.4")
            TipVersion.DOCUTAINDOCUMENTS -> AppVersion("2.41.0")
            TipVersion.SUBSCRIPTION -> AppVersion("3.0.0")
            else -> null
        }
        // If no first version is stored, "0.0.0" is stored and used, so every mapped tip counts as
        // newer.
        val firstStartedApp = AppVersion(preferencesKeyValueStorage.getOrStore(FIRST_APP_VERSION_PREF_KEY, "0.0.0"))
        return featureVersion?.let { it > firstStartedApp } ?: false
    }
    /**
     * This sets the flag checked first in shouldShowRatingPopup, which blocks the popup for every
     * version.
     */
    fun disableRatingScreen() {
        executeWithRealm { database ->
            settingRepository(database).setValue(SettingKey.RatingScreenDisableAllVersions, true)
        }
    }
    private fun updateRatingPreferences(version: String, plistElement: AppConfigAccessor): Boolean {
        // A missing record reads as null, and a value of another type throws ClassCastException,
        // which is caught. Both cases go to the reset branch below.
        val ratingPreferences = try {
            preferencesKeyValueStorage.read(APP_RATING_PREFERENCES_PREFERENCES_KEY) as AppRatingPreferences?
        } catch (e: ClassCastException) {
            null
        }

        // Only a record for this exact version string is evaluated. Any other record is replaced
        // at the else branch, so the first call for a new version never shows the popup.
        val ratingPopupShown = if (ratingPreferences != null && ratingPreferences.version == version) {
            // Once shown for this version, the popup stays off without any write until
            // postponeRating or a version change resets the record.
            if (ratingPreferences.shown) false else {
                val minimumUsageCount = plistElement.getRatingPopupMinimumUsageCount()
                val minimumDaysCount = plistElement.getRatingPopupMinimumDaysCount()
                val minimumMinutesCount = FeatureFlags.BillingPreferences.ratingPopupMinimumMinutesCount()

                // A configured minute count takes precedence over the day count
                val minimumDate = Calendar.getInstance().apply {
                    time = ratingPreferences.startDate
                    if (minimumMinutesCount > 0) {
                        add(Calendar.MINUTE, minimumMinutesCount)
                    } else {
                        add(Calendar.DAY_OF_YEAR, minimumDaysCount)
                    }
                }

                // The usage count and the elapsed time must both reach their minimums.
                if (ratingPreferences.usageCount >= minimumUsageCount && Calendar.getInstance().time >= minimumDate.time) {
                    // If isRatingPopupVersion(version) is false nothing is stored, so the check repeats on
                    // the next call.
                    if (!plistElement.isRatingPopupVersion(version)) {
                        false
                    } else {
                        // Setting shown = true makes later calls for this version stop at the
                        // shown check.
                        preferencesKeyValueStorage.storeValue(APP_RATING_PREFERENCES_PREFERENCES_KEY,  ratingPreferences.copy(shown = true))
                        true
                    }
                } else {
                    // Here shown is already false, so this rewrites the record unchanged.
                    preferencesKeyValueStorage.storeValue(APP_RATING_PREFERENCES_PREFERENCES_KEY,  ratingPreferences.copy(shown = false))
                    false
                }
            }
        } else {
            // Starts counting for this version from zero uses, with the current time as the start.
            preferencesKeyValueStorage.storeValue(APP_RATING_PREFERENCES_PREFERENCES_KEY,  AppRatingPreferences(version, 0, Date(), false))
            false
        }

        return ratingPopupShown
    }
    fun markTipShown(tipVersion: TipVersion) {
        executeWithRealm { database ->
            val settingRepository = settingRepository(database)
            val shownTipsString =
                settingRepository.findOrDefault(SettingKey.ShownTipVersions).stringValue
            val shownTips = shownTipsString.split(",").filter { it.isNotEmpty() }.map { it.toInt() }.toMutableList()
            // The ordinal is appended without a presence check. Duplicates don't change the
            // contains test in shouldShowTip.
            shownTips.add(tipVersion.ordinal)
            settingRepository.setValue(SettingKey.ShownTipVersions, shownTips.joinToString(","))
        }
    }
    /**
     * The && chain short-circuits, so updateRatingPreferences, which writes the record, runs only
     * while neither disable setting applies. While the popup is disabled, the record is neither
     * created nor reset for new versions.
     */
    fun shouldShowRatingPopup(currentVersion: String, appConfiguration: AppConfigAccessor): Boolean =
        queryWithRealm { database ->
            val shouldHidePopup = settingRepository(database).findOrDefault(SettingKey.RatingScreenDisableAllVersions).boolValue
            // Disabling applies only to the exact version string stored by markRatingVersionShown.
            val shouldHideCurrentVersionPopup = settingRepository(database).findOrDefault(SettingKey.RatingScreenDisableCurrentVersionAndroid).stringValue == currentVersion
            !shouldHidePopup && !shouldHideCurrentVersionPopup && updateRatingPreferences(currentVersion, appConfiguration)
        } ?: false
    fun markRatingVersionShown(currentVersion: String) {
        executeWithRealm { database ->
            settingRepository(database).setValue(SettingKey.RatingScreenDisableCurrentVersionAndroid, currentVersion)
        }
    }
    fun incrementUsageCount() {
        // With no record yet, nothing is counted. Counting starts after updateRatingPreferences
        // creates the record, and a record of the wrong type is ignored silently.
        try {
            val ratingPreferences = preferencesKeyValueStorage.read(APP_RATING_PREFERENCES_PREFERENCES_KEY) as AppRatingPreferences?

            if (ratingPreferences != null) {
                preferencesKeyValueStorage.storeValue(APP_RATING_PREFERENCES_PREFERENCES_KEY,  ratingPreferences.copy(usageCount = ratingPreferences.usageCount + 1))
            }
        } catch (e: ClassCastException) {
        }
    }

    /** "Later" on the rating popup: the count starts again for the stored version, so the popup comes back later. */
    fun postponeRating() {
        // If the record is missing or of another type, the method returns without any change.
        // Otherwise the version is kept while the count, start time and shown flag are reset, so
        // both minimums must be met again.
        val ratingPreferences = preferencesKeyValueStorage.read(APP_RATING_PREFERENCES_PREFERENCES_KEY) as? AppRatingPreferences ?: return
        preferencesKeyValueStorage.storeValue(APP_RATING_PREFERENCES_PREFERENCES_KEY, AppRatingPreferences(ratingPreferences.version, 0, Date(), false))
    }

    /**
     * Serializable so the whole record can be stored as one PreferenceStore value. Callers change
     * single fields through copy.
     */
    data class AppRatingPreferences(
        val version: String = "",
        val usageCount: Int = 0,
        val startDate: Date = Date(),
        val shown: Boolean = false
    ): Serializable

    companion object {
        private const val FIRST_APP_VERSION_PREF_KEY = "FIRSTUSEDAPPVERSION"
        private const val APP_RATING_PREFERENCES_PREFERENCES_KEY = "APP_RATING_PREFERENCES_PREFERENCES_KEY"
    }
}
