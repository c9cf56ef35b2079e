/*
 * A shared dialog button handler that dismisses whichever dialog was clicked; DISMISS_LISTENER
 * returns this same instance.
 */
package de.veldadex.ui.view

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }

    val DISMISS_LISTENER: DismissClickListener get() = this
}
