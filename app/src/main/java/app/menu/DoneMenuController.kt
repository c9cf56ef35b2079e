/*
 * Shows or hides the done item from a Boolean state and reports taps on it as ACTION_DONE.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R

class DoneMenuController : BaseMenuPresenter<Any?>() {
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_done -> {
                super.dispatchAction(MenuAction.ACTION_DONE)
                true
            }
            else -> super.onMenuItemSelected(item)
        }
    }

    public override fun renderState(state: Any?) {
        // The state must be a non-null Boolean, or this cast throws.
        setDoneVisible(state as Boolean)
    }

    protected fun setDoneVisible(visible: Boolean) {
        menu?.findItem(R.id.action_done)?.isVisible = visible
    }
}
