/*
 * Shows or hides the action_reset_contracts item from a published visibility state and turns its
 * selection into ACTION_RESET; other ids go to the base id table.
 */
package app.menu

import android.view.MenuItem
import app.presenter.ResetVisibilityState
import com.norvonor.veldadex.android.R

class ResetContractsMenuPresenter : BaseMenuPresenter<ResetVisibilityState>() {

    /**
     * Published at construction so the BehaviorProcessor holds it and the item starts hidden as
     * soon as a menu is attached.
     */
    init {
        publishState(ResetVisibilityState.STATE_HIDE_RESET)
    }

    override fun renderState(state: ResetVisibilityState) {
        when (state) {
            ResetVisibilityState.STATE_SHOW_RESET -> menu?.findItem(R.id.action_reset_contracts)?.isVisible = true
            ResetVisibilityState.STATE_HIDE_RESET -> menu?.findItem(R.id.action_reset_contracts)?.isVisible = false
            else -> {
                // Nothing to do here
            }
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            R.id.action_reset_contracts -> {
                super.dispatchAction(MenuAction.ACTION_RESET)
                true
            }
            else -> super.onMenuItemSelected(item)
        }
    }
}
