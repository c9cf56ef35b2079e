package de.veldadex.ui.view

import android.content.DialogInterface

class DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }

    companion object {
        /**
         * One shared instance is enough: it holds no state and dismisses whichever button was
         * pressed.
         */
        val DISMISS_LISTENER = DismissClickListener()
    }
}
