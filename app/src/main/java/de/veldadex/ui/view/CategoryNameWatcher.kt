/*
 * Enables the dialog's positive and neutral buttons only while the passed text is non-empty; it is
 * called as a function on each text change.
 */
package de.veldadex.ui.view

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class CategoryNameWatcher(val dialog: AlertDialog) : (String) -> Unit {

    override operator fun invoke(text: String) {
        updateButtons(text)
    }

    private fun updateButtons(text: String) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = text.isNotEmpty()
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isEnabled = text.isNotEmpty()
    }
}
