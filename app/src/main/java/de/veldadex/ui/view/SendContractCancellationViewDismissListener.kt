/*
 * Dismisses the dialog on a button press; one stateless instance serves the error dialog.
 */
package de.veldadex.ui.view

import android.content.DialogInterface

internal object SendContractCancellationViewDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
