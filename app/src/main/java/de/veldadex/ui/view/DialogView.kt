/*
 * Shows a message dialog or a confirmation with an optional button title, and reports button taps
 * to listener.
 */
package de.veldadex.ui.view

interface DialogView : VisibleView {
    interface DialogListener {
        fun onDialogButtonClicked()
    }

    fun showDialog(message: String, buttonTitle: String?)
    fun showConfirmation(message: String?, buttonTitle: String?)
    fun setButtonTitle(buttonTitle: String?)
    var listener: DialogListener?
}
