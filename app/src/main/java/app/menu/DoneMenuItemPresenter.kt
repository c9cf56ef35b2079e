/*
 * Enables or disables the action_done item from each published Boolean, changing nothing while no
 * menu is attached or the item is missing.
 */
package app.menu

import com.norvonor.veldadex.android.R

class DoneMenuItemPresenter : BaseMenuPresenter<Boolean>() {

    protected fun setDoneEnabled(enabled: Boolean) {
        if (menu != null) {
            val done = menu!!.findItem(R.id.action_done)
            done?.isEnabled = enabled
        }
    }

    override fun renderState(state: Boolean) =
            setDoneEnabled(state)
}
