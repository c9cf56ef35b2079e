/*
 * Dialog button listener that dismisses the dialog it belongs to, whichever button was pressed.
 */
package de.veldadex.ui.widget.radiobuttondialog

import android.content.DialogInterface

internal object DismissOnClickListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
