/*
 * Declares a showable view for sending or resetting protocols. It reports reset and send actions,
 * and is told about success, the send button's state, a status text and which of two errors to
 * show.
 */
package de.veldadex.ui.view.settings

import de.veldadex.ui.view.VisibleView

public interface ProtocolView : VisibleView {
    interface Listener {
        fun onResetConfirmed()
        fun onSendClicked()
    }

    public enum class ErrorType {
        VELDADEX_ID_NOT_CONNECTED, NOT_POSSIBLE_TO_SEND_PROTOCOLS
    }

    var listener: Listener

    fun showSendSuccess()

    fun setSendEnabled(isEnabled: Boolean)

    fun showError(errorType: ErrorType)

    fun setStatus(status: String?)
}
