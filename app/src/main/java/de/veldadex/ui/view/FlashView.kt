package de.veldadex.ui.view

interface FlashView : VisibleView {
    interface FlashListener {
        /**
         * Receives the message text itself.
         */
        fun onFlashMessageClicked(flashMessage: String)
        fun onFlashDismissed()
        fun onFlashShown()
    }

    fun setFlashActive(isFlashActive: Boolean)
    fun dismissFlash()
    fun setListener(listener: FlashListener)
}
