package app.banking.mapping

import app.licensing.LicenseHolder
import de.veldadex.kernel.licensing.Feature

/**
 * Evaluated on each read against the current LicenseHolder instance; nothing is cached.
 */
val Feature.isFeatureEnabled: Boolean
    get() = LicenseHolder.instance().isFeatureEnabled(this)

val Feature.isFeatureVisible: Boolean
    get() = LicenseHolder.instance().isFeatureVisible(this)
