package de.veldadex.ui.view

import android.content.DialogInterface

/**
 * Stateless and shared; it dismisses whichever dialog it is attached to, for any button.
 */
object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
