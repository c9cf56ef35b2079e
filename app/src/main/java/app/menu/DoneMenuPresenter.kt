/*
 * Enables or disables the action_done item to match each published Boolean.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R

/**
 * Enables / disables done menu action
 */
class DoneMenuPresenter : BaseMenuPresenter<Boolean>() {

    protected fun setDoneEnabled(enabled: Boolean) {
        var done: MenuItem? = null
        if (menu != null) {
            done = menu?.findItem(R.id.action_done)
        }
        // Stays null when no menu is attached or the menu lacks action_done, so nothing changes
        // then.
        done?.isEnabled = enabled
    }

    override fun renderState(state: Boolean) {
        setDoneEnabled(state)
    }
}
