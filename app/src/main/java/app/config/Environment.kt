package app.config

import app.di.core.FeatureFlags

/** What the app's licence and feature flags allow in this installation. */
object Environment {

    /** Without a licence the app runs restricted: features beyond the basics are not offered. */
    fun isRestricted(): Boolean = !FeatureFlags.flagReader.isLicensed

    /** Contract cancellation is offered when the server supports it and has not switched it off. */
    fun isCancelContractAvailable(): Boolean =
        FeatureFlags.BillingPreferences.isCancelContractSupported() && !FeatureFlags.BillingPreferences.isCancelContractDisabled()
}
