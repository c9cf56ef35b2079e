package de.veldadex.ui.view.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.b
import com.norvonor.veldadex.android.R

class DialogPresenter(private val activity: Activity) : DialogView {

    override var listener: DialogView.DialogListener? = null
    private var dialog: b? = null

    private fun dismissDialog() {
        dialog?.let { existingErrorDialog ->
            existingErrorDialog.dismiss()
            dialog = null
        }
    }

    override fun accept(alertState: DialogView.State) {

        // Only one dialog is kept; a new or invisible state closes the previous one first.
        dismissDialog()

        if (!alertState.visible) {
            return
        }

        val alertBuilder = b.a(activity)

        alertBuilder.b(alertState.title)
        alertBuilder.a(alertState.message)
        alertBuilder.c(R.string.interaction_ok, null)
        // Also clears the reference when the user dismisses, so a later state won't dismiss it
        // again.
        alertBuilder.a(DialogInterface.OnDismissListener {
            listener?.onDismissed()
            dialog = null
        })

        this.dialog = alertBuilder.a()
        this.dialog!!.show()
    }
}
