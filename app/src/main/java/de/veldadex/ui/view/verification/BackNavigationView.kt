package de.veldadex.ui.view.verification

/**
 * The last step of connecting a profile, left only through its done button.
 */
interface BackNavigationView {
    interface BackNavigationListener {
        fun onAttached(veldeLixSuccessView: BackNavigationView)
        fun onBack()
    }
}
