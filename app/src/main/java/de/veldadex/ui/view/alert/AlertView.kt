/*
 * Contract for a visible view that shows one alert state at a time and reports dismissal,
 * crash-report requests and URL opening through its listener.
 */
package de.veldadex.ui.view.alert

import app.alerts.ErrorAlertHandler.Alert
import de.veldadex.ui.view.VisibleView
import java.io.Serializable

interface AlertView : VisibleView {

    var listener: AlertListener
    fun showState(newState: State)

    interface AlertListener {
        fun onDismissed()
        fun onSendCrashReport(alert: Alert?)
        fun openUrl(url: String)
    }

    /**
     * visible defaults to false, so a state built from only a title and a message is not shown.
     */
    data class State(
        val title: String?,
        val message: String?,
        val sendCrashReportVisible: Boolean = false,
        val visible: Boolean = false,
        val alert: Alert? = null
    ) : Serializable

}
