/*
 * Negative-button handler for the title dialog: it only dismisses the dialog, so no name change is
 * reported.
 */
package de.veldadex.ui.view

import android.content.DialogInterface

internal object TitleCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
