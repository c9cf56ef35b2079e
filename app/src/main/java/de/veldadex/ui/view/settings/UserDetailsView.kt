/*
 * Declares the settings view for user details. It is filled from a UserViewModel, a LicenseStatus
 * and a veteran flag, and reports taps through its Listener.
 */
package de.veldadex.ui.view.settings

import de.veldadex.kernel.licensing.LicenseStatus
import de.veldadex.ui.model.UserViewModel
import de.veldadex.ui.view.VisibleView

interface UserDetailsView : VisibleView {
    interface Listener {
        fun onUserDetailsClicked()
    }

    fun setSubscription(licenseStatus: LicenseStatus)

    fun setUser(user: UserViewModel)

    fun setVeteranBadge(isVeteran: Boolean)

    fun setListener(listener: Listener)
}
