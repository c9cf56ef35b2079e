package de.veldadex.ui.view

import android.content.DialogInterface

/**
 * Handler that only dismisses the dialog, whatever button index arrives.
 */
private object ErrorDismissListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
