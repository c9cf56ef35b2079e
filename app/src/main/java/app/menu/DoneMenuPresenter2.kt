/*
 * Shows or hides the done menu item from a Boolean state; without an attached menu nothing
 * changes.
 */
package app.menu

import com.norvonor.veldadex.android.R

class DoneMenuPresenter2 : BaseMenuPresenter<Boolean>() {

    fun setDoneVisible(visible: Boolean) {
        menu?.apply {
            findItem(R.id.action_done)?.isVisible = visible
        }
    }

    override fun renderState(state: Boolean) {
        setDoneVisible(state)
    }
}
