/*
 * Dispatches the share action when the share-request item is selected, and renders a Boolean state
 * as that item's enabled flag. Other items fall through to the base handler.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R

class ShareRequestMenuPresenter : BaseMenuPresenter<Boolean>() {
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_share_request_money -> {
                dispatchAction(MenuAction.ACTION_SHARE)
                return true
            }
            else -> super.onMenuItemSelected(item)
        }
    }

    override fun renderState(state: Boolean) {
        setShareEnabled(state)
    }

    protected fun setShareEnabled(enabled: Boolean) {
        menu?.apply {
            findItem(R.id.action_share_request_money)?.isEnabled = enabled
        }
    }
}
