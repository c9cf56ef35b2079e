package de.veldadex.ui.view.verification

/**
 * The code step of verifying an e-mail address: shows the address the code went to, takes the
 * code the user received and offers help (send again or change the address).
 */
interface VeldadexIdCodeView {
    interface VeldadexIdCodeListener {
        fun onAttached(veldeLixCodeView: VeldadexIdCodeView)
        fun onHelpRequested()
        fun submitCode(pin: String)
    }

    fun showInfo(email: String, code: String)
}
