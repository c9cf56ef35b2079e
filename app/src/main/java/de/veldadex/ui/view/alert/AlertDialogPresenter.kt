/*
 * Turns an AlertView.State into an AppCompat alert dialog on the given activity and keeps at most
 * one such dialog open. showState closes any dialog it holds and returns early for an invisible
 * state. Otherwise it sets the title and message, lets buildDialog pick the buttons, then creates
 * and shows the dialog. The dismiss callback releases the state's alert queue and calls the
 * listener, so listener must be assigned before any dialog is dismissed.
 */
package de.veldadex.ui.view.alert

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.norvonor.veldadex.android.R

class AlertDialogPresenter(private val activity: Activity) : AlertView {
    override lateinit var listener: AlertView.AlertListener
    private var currentDialog: AlertDialog? = null

    override fun show() {
    }

    override fun hide() {
    }

    /**
     * Clears the field after dismissing, so a second call does nothing.
     */
    private fun dismissDialog() {
        currentDialog?.let { dialog ->
            dialog.dismiss()
            currentDialog = null
        }
    }

    override fun showState(newState: AlertView.State) {

        dismissDialog()

        if (!newState.visible) {
            return
        }

        val alertBuilder = AlertDialog.Builder(activity)

        alertBuilder.setTitle(newState.title)
        alertBuilder.setMessage(newState.message)
        // This callback has no check for which dialog was dismissed, so it also runs when
        // dismissDialog closes a dialog that a newer state is replacing.
        alertBuilder.setOnDismissListener(DialogInterface.OnDismissListener {
            newState.alert?.releaseQueue()
            listener.onDismissed()
        })

        this.buildDialog(alertBuilder, newState)

        this.currentDialog = alertBuilder.create()
        this.currentDialog!!.show()
    }

    private fun buildDialog(alertBuilder: AlertDialog.Builder, newState: AlertView.State) {
        // Crash-report states get send and cancel buttons. Otherwise the dialog gets OK, plus a
        // neutral button that opens the URL when the alert's banking kernel error carries a
        // button.
        if (newState.sendCrashReportVisible) {
            alertBuilder.setPositiveButton(R.string.send_crash_report) { _, _ ->
                listener.onSendCrashReport(newState.alert)
            }
            alertBuilder.setNegativeButton(R.string.button_cancel, null)
        } else {
            val button = newState.alert?.bankingKernelError?.button
            if (button != null) {
                alertBuilder.setNeutralButton(button.title) { _, _ ->
                    listener.openUrl(button.url)
                }
                alertBuilder.setPositiveButton(R.string.interaction_ok, null)
            } else {
                alertBuilder.setPositiveButton(R.string.interaction_ok, null)
            }
        }
    }
}
