package de.veldadex.ui.view

import android.content.DialogInterface

/**
 * Dismisses the dialog it is attached to.
 */
internal object DismissDialogClickListener : DialogInterface.OnClickListener {
    /**
     * Stateless object, so one instance serves every dialog using it.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
