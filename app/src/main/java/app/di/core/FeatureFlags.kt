package app.di.core

import app.licensing.LicenseHolder
import de.veldadex.kernel.licensing.LicenseHandler
import de.veldadex.kernel.response.EntitlementsProvider
import org.json.JSONObject

/**
 * The feature flags that the management server hands out with the licence data (its entitlements, a JSON
 * object). LicenseManager loads them after each exchange with the server; until then, or after a reset, no
 * flag is set. The same entitlements are handed on to the kernel's ground control.
 */
class FeatureFlags : EntitlementsProvider() {

    override val entitlements: String
        get() = loadedEntitlements ?: "{}"

    fun loadFlags(entitlements: String?) {
        loadedEntitlements = entitlements
        flags = entitlements?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
    }

    /** The flags that settings screens bind to. */
    class FeatureFlagReader {
        val isEnabled: Boolean
            get() = flag("cancelContract")

        @JvmName("isEnabledFlag")
        fun isEnabled(): Boolean = isEnabled

        /** The licence comes from the licence handler alone; no entitlement can set it. */
        val isLicensed: Boolean
            get() = LicenseHolder.licenseHandler.licenseStatus().isLicensed

        fun hasVeteranBadge(): Boolean = isVeteran

        fun isSyncSettingAvailable(): Boolean = flag("syncSetting")

        fun isAndroidSyncEnabled(): Boolean = flag("androidSync")

        fun isUnsecureWindowSettingAvailable(): Boolean = flag("unsecureWindowSetting")
    }

    object BillingPreferences {
        @Volatile
        private var initialized = false

        /** Billing is offered once the preferences are initialized (Play services present) and no flag turns it off. */
        fun initialize() {
            initialized = true
        }

        val isBillingEnabled: Boolean
            get() = initialized && !isBillingDisabled()

        val isExportEnabled: Boolean
            get() = flag("export")

        val isMigrationEnabled: Boolean
            get() = flag("migration")

        fun isCancelContractDisabled(): Boolean = flag("cancelContractDisabled")

        fun isCancelContractSupported(): Boolean = flag("cancelContractSupported")

        fun isDebugInfoEnabled(): Boolean = flag("debugInfo")

        fun isJsonExportEnabled(): Boolean = flag("jsonExport")

        fun isLocalDateFormatEnabled(): Boolean = flag("localDateFormat")

        fun isTestMode(): Boolean = flag("testMode")

        fun isUnsecureWindowAllowed(): Boolean = flag("unsecureWindow")

        fun ratingPopupMinimumMinutesCount(): Int = flags.optInt("ratingPopupMinimumMinutesCount", 0)

        fun isBillingDisabled(): Boolean = FeatureFlags.isBillingDisabled()

        /** The preferences of a user with no settings of their own: the same flags, and the licence state. */
        val NULL: BillingPreferences
            get() = this

        val isLicensed: Boolean
            get() = flagReader.isLicensed
    }

    object NEW_FINANCIAL_COUNTER_LAYOUT {
        val router: Boolean
            get() = flag("newFinancialCounterLayout")
    }

    companion object {
        @Volatile
        private var loadedEntitlements: String? = null

        @Volatile
        private var flags: JSONObject = JSONObject()

        private fun flag(key: String): Boolean = flags.optBoolean(key, false)

        val flagReader = FeatureFlagReader()

        val billingPreferences = BillingPreferences

        val isEnabled: Boolean
            get() = flag("contractReset")

        val isVeteran: Boolean
            get() = flag("veteran")

        fun isAboalarmEnabled(): Boolean = flag("aboalarm")

        fun isBillingDisabled(): Boolean = flag("billingDisabled")

        fun isCrashlogSettingVisible(): Boolean = flag("crashlogSetting")

        /** The licence handler that decides which features are enabled. */
        fun licensingAPI(): LicenseHandler = LicenseHolder.licenseHandler
    }
}
