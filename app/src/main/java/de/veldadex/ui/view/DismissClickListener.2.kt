package de.veldadex.ui.view

import android.content.DialogInterface

/**
 * Holds no state, so one instance serves every dialog.
 */
internal object DismissClickListener : DialogInterface.OnClickListener {
    /**
     * Dismisses the dialog for whichever button was pressed.
     */
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
