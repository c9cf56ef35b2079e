package app.di.core

import app.licensing.LicenseHolder
import de.veldadex.kernel.licensing.LicenseHandler
import org.json.JSONException
import org.json.JSONObject

/**
 * The feature flags of this user: the entitlements that the management data carries (a JSON object, read by
 * flag name), and the licence state that the licence handler reports. LicenseManager loads the entitlements
 * whenever its record changes; until then, and for every flag the entitlements don't name, the default holds.
 * Nothing here grants a licence: the licence is read from the licence handler alone.
 */
class FeatureFlags {

    /** Replaces the flags with the given entitlements; null or text that is not a JSON object clears them. */
    fun loadFlags(entitlements: String?) {
        flags = try {
            if (entitlements.isNullOrEmpty()) JSONObject() else JSONObject(entitlements)
        } catch (e: JSONException) {
            JSONObject()
        }
    }

    /** Reads the licence state for screens and bindings. */
    class FeatureFlagReader {
        val isLicensed: Boolean
            get() = LicenseHolder.licenseHandler.licenseStatus().isLicensed
    }

    /** The billing settings: whether the store is used at all, and the store-related switches. */
    class BillingPreferences {
        val isLicensed: Boolean
            get() = flagReader.isLicensed

        companion object {
            /** The preferences of a user with no settings of their own. */
            @JvmField
            val NULL = BillingPreferences()

            @JvmStatic
            fun isBillingDisabled(): Boolean = flag("billingDisabled", false)

            @JvmStatic
            fun isLocalDateFormatEnabled(): Boolean = flag("localDateFormat", false)

            /** Minutes of use before the rating popup; 0 leaves the day count in charge. */
            @JvmStatic
            fun ratingPopupMinimumMinutesCount(): Int = flags.optInt("ratingPopupMinimumMinutesCount", 0)
        }
    }

    companion object {
        @Volatile
        private var flags = JSONObject()

        private fun flag(name: String, default: Boolean): Boolean = flags.optBoolean(name, default)

        @JvmField
        val flagReader = FeatureFlagReader()

        @JvmStatic
        fun isBillingDisabled(): Boolean = BillingPreferences.isBillingDisabled()

        /** The licence handler that decides which features are enabled. */
        @JvmStatic
        fun licensingAPI(): LicenseHandler = LicenseHolder.licenseHandler
    }
}
