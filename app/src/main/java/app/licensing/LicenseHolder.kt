/*
 * Process-wide slot for a LicenseHandler; reading it before assignment throws.
 */
package app.licensing

import de.veldadex.kernel.licensing.LicenseHandler

object LicenseHolder{
    lateinit var licenseHandler: LicenseHandler
}
