/*
 * Declares a code-scanning view with a flash toggle whose listener gets scanned codes, flash taps
 * and back taps.
 */
package de.veldadex.ui.view

interface FlashView : VisibleView {
    interface FlashListener {
        /**
         * Receives the scanned code's text.
         */
        fun onCodeScanned(code: String)
        fun onFlashClicked()
        fun onBackClicked()
    }

    fun setFlashActive(isFlashActive: Boolean)
    fun dismissFlash()
    fun setListener(listener: FlashListener)
}
