/*
 * Declares a view that shows a ModelError or a plain message, clears it again, and reports cancel
 * and retry to a listener.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.ModelError

interface ModelErrorView : VisibleView {

    fun showError(error: ModelError)

    fun showMessage(message: String)

    fun clearError()

    interface ModelErrorListener {
        fun onCancel()

        fun onRetry()
    }

    fun setListener(listener: ModelErrorListener)

}
