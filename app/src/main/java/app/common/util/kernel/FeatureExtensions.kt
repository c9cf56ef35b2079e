package app.common.util.kernel

import app.licensing.LicenseHolder
import de.veldadex.kernel.licensing.Feature

/** Whether the licence grants the feature: the licence handler decides, so an unlicensed app keeps the paid ones locked. */
val Feature.enabled: Boolean
    get() = LicenseHolder.licenseHandler.isFeatureEnabled(this)
