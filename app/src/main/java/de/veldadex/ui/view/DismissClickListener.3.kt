package de.veldadex.ui.view

import android.content.DialogInterface

/**
 * This shared instance dismisses the dialog for whichever button was pressed.
 */
internal object DismissClickListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, whichButton: Int) {
        dialog.dismiss()
    }
}
