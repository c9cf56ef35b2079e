package de.veldadex.ui.view.verification

/**
 * The step of the Veldadex ID flow where the code sent by email is entered.
 */
interface VeldadexIdCodeView {
    interface VeldadexIdCodeListener {
        fun onAttached(veldeLixCodeView: VeldadexIdCodeView)
        fun onHelpRequested()
        fun submitCode(pin: String)
    }

    /**
     * Shows the address the code was sent to and the code entered so far.
     */
    fun showInfo(email: String, code: String)
}
