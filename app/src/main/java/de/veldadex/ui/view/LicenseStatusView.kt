/*
 * Declares a view that shows a nullable license status and reports close, restore and buy taps to
 * its listener.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.licensing.LicenseStatus

interface LicenseStatusView : VisibleView {

	interface LicenseStatusListener {

		fun onCloseClicked()

		fun onRestoreClicked()

		fun onBuyClicked()
	}

	var licenseStatus: LicenseStatus?

	var listener: LicenseStatusListener?
}
