/*
 * Shared, stateless click handler that only dismisses its dialog; LockScreenView uses it for the
 * sync-error dialog's OK button.
 */
package de.veldadex.ui.view

import android.content.DialogInterface

internal class SyncErrorDismissListener private constructor() : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        val instance: SyncErrorDismissListener = SyncErrorDismissListener()
    }
}
