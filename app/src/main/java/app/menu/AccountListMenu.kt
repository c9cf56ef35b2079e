/*
 * Drives the home account list's options menu from a HomePresenter.FilterState. Taps on the
 * manage-groups and sort items become menu actions, and each rendered state sets which items are
 * visible. STATE_NORMAL is published at construction as the starting state.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R
import app.presenter.HomePresenter

class AccountListMenu : BaseMenuPresenter<HomePresenter.FilterState>() {

    init {
        publishState(HomePresenter.FilterState.STATE_NORMAL)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Returns true only for the two handled ids; any other id gets the base class's result.
        when (item.itemId) {
            R.id.action_manage_groups -> {
                super.dispatchAction(MenuAction.ACTION_OPEN_MANAGE_GROUPS)
                return true
            }
            R.id.action_sort_accounts -> {
                super.dispatchAction(MenuAction.ACTION_SORT_ACCOUNTS)
                return true
            }
        }
        return super.onMenuItemSelected(item)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun renderState(state: HomePresenter.FilterState) {
        // With no menu, or an id missing from it, the ?. chains skip that update.
        // STATE_EMPTY_ACCOUNT_LIST and STATE_SORTING leave action_manage_groups as an earlier
        // render set it, and no branch touches action_sort_accounts.
        when (state) {
            HomePresenter.FilterState.STATE_NORMAL -> {
                menu?.findItem(R.id.action_search)?.isVisible = true
                menu?.findItem(R.id.action_filter)?.isVisible = true
                menu?.findItem(R.id.action_manage_groups)?.isVisible = true
                menu?.findItem(R.id.show_more)?.isVisible = true
                menu?.findItem(R.id.action_done)?.isVisible = false
            }
            HomePresenter.FilterState.STATE_EMPTY_ACCOUNT_LIST -> {
                menu?.findItem(R.id.action_search)?.isVisible = false
                menu?.findItem(R.id.action_filter)?.isVisible = false
                menu?.findItem(R.id.show_more)?.isVisible = false
                menu?.findItem(R.id.action_done)?.isVisible = false
            }
            HomePresenter.FilterState.STATE_SORTING -> {
                menu?.findItem(R.id.action_search)?.isVisible = false
                menu?.findItem(R.id.action_filter)?.isVisible = false
                menu?.findItem(R.id.show_more)?.isVisible = false
                // action_done is shown only in STATE_SORTING and hidden in the other two states.
                menu?.findItem(R.id.action_done)?.isVisible = true
            }
        }
    }
}
