package app.di.core

import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.kernel.response.EntitlementsProvider

/**
 * The entitlements that the kernel gets (LicenseServiceFactory): those of the licence data that the management API
 * holds. Without licence data from the server there are none.
 */
class LicensingEntitlementsProvider(
    private val managementAPI: ManagementAPI,
    managementDataErrorsSequence: ManagementResultStore
) : EntitlementsProvider() {

    override val entitlements: String
        get() = managementAPI.entitlements() ?: "{}"
}
