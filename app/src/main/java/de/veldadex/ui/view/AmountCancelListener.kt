/*
 * Negative-button handler for the amount dialog: it only dismisses the dialog, so no amount change
 * is reported.
 */
package de.veldadex.ui.view

import android.content.DialogInterface

internal object AmountCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
