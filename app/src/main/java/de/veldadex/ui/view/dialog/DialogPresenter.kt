/*
 * Shows a plain OK dialog for each visible DialogView.State and replaces any dialog already open.
 * accept dismisses the held dialog first and returns for invisible states. Otherwise it builds,
 * stores and shows a new dialog.
 */
package de.veldadex.ui.view.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.norvonor.veldadex.android.R

class DialogPresenter(private val activity: Activity) : DialogView {

    override var listener: DialogView.DialogListener? = null
    private var dialog: AlertDialog? = null

    private fun dismissDialog() {
        dialog?.let { existingErrorDialog ->
            existingErrorDialog.dismiss()
            dialog = null
        }
    }

    override fun accept(alertState: DialogView.State) {

        dismissDialog()

        if (!alertState.visible) {
            return
        }

        val alertBuilder = AlertDialog.Builder(activity)

        alertBuilder.setTitle(alertState.title)
        alertBuilder.setMessage(alertState.message)
        alertBuilder.setPositiveButton(R.string.interaction_ok, null)
        // Only the dialog currently held notifies the listener and clears the field. A dismissal
        // from a dialog that has since been replaced or cleared is ignored.
        alertBuilder.setOnDismissListener(DialogInterface.OnDismissListener { dismissed ->
            if (dismissed === dialog) {
                listener?.onDismissed()
                dialog = null
            }
        })

        this.dialog = alertBuilder.create()
        this.dialog!!.show()
    }
}
