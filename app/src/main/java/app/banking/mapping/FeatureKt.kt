/*
 * Exposes feature license checks as properties, asked of the shared LicenseHolder handler on each
 * read.
 */
package app.banking.mapping

import app.licensing.LicenseHolder
import de.veldadex.kernel.licensing.Feature

val Feature.isFeatureEnabled: Boolean
    get() = LicenseHolder.licenseHandler.isFeatureEnabled(this)

val Feature.isFeatureVisible: Boolean
    get() = LicenseHolder.licenseHandler.isFeatureVisible(this)
