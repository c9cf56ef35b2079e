/*
 * Renders a visibility state into the action_save item, choosing its title and visibility, and
 * maps its selection to ACTION_CREATE_FINANCIAL_PLAN.
 */
package app.menu

import android.view.MenuItem
import app.presenter.VisibilityState
import com.norvonor.veldadex.android.R

class SaveMenuPresenter : BaseMenuPresenter<VisibilityState>() {

    /**
     * Stored before any menu exists, so the item is hidden once a menu is attached until another
     * state is published.
     */
    init {
        publishState(VisibilityState.STATE_HIDE)
    }

    override fun renderState(state: VisibilityState) {
        when (state) {
            // Both show states make the item visible and differ only in title: save for a
            // contract, done otherwise.
            VisibilityState.STATE_SHOW_FOR_CONTRACT -> {
                menu?.findItem(R.id.action_save)?.setTitle(R.string.save)
                menu?.findItem(R.id.action_save)?.isVisible = true
            }
            VisibilityState.STATE_SHOW -> {
                menu?.findItem(R.id.action_save)?.setTitle(R.string.done)
                menu?.findItem(R.id.action_save)?.isVisible = true
            }
            VisibilityState.STATE_HIDE -> menu?.findItem(R.id.action_save)?.isVisible = false
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            // Caught here before the base table, which would map action_save to ACTION_DONE.
            R.id.action_save -> {
                super.dispatchAction(MenuAction.ACTION_CREATE_FINANCIAL_PLAN)
                true
            }
            else -> super.onMenuItemSelected(item)
        }
    }
}
