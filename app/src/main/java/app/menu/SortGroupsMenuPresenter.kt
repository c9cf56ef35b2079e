/*
 * Switches the manage-groups menu between its sort and done items by group state, and turns a sort
 * selection into ACTION_SORT_GROUPS. At most one of the two items is visible at a time, and both
 * are hidden for an empty group list. Other selections, including action_done, go through the base
 * id table, which maps action_done to ACTION_DONE.
 */
package app.menu

import android.view.MenuItem
import app.presenter.ManageGroupsPresenter
import com.norvonor.veldadex.android.R

/**
 * Presenter for ManageGroups screen menu.
 * Contains done and sort buttons.
 * Based on custom [BaseMenuPresenter].
 */
class SortGroupsMenuPresenter : BaseMenuPresenter<ManageGroupsPresenter.ManageGroupsState>() {

    /**
     * Set initial state of menu
     */
    init {
        // Stored before any menu exists; the BehaviorProcessor replays it on attachMenu, so the
        // sort item shows and done is hidden from the start.
        publishState(ManageGroupsPresenter.ManageGroupsState.STATE_NORMAL)
    }

    /**
     * Render current state
     */
    override fun renderState(state: ManageGroupsPresenter.ManageGroupsState) {
        // Sorting swaps the sort item for done; an empty list leaves neither to press.
        when (state) {
            ManageGroupsPresenter.ManageGroupsState.STATE_NORMAL -> {
                menu?.findItem(R.id.action_sort_groups)?.isVisible = true
                menu?.findItem(R.id.action_done)?.isVisible = false
            }
            ManageGroupsPresenter.ManageGroupsState.STATE_SORTING -> {
                menu?.findItem(R.id.action_sort_groups)?.isVisible = false
                menu?.findItem(R.id.action_done)?.isVisible = true
            }
            ManageGroupsPresenter.ManageGroupsState.STATE_EMPTY_GROUPS_LIST -> {
                menu?.findItem(R.id.action_sort_groups)?.isVisible = false
                menu?.findItem(R.id.action_done)?.isVisible = false
            }
        }
    }

    /**
     * action_sort_groups has no entry in the base table, so without this branch its selection
     * would return false.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_sort_groups -> {
            super.dispatchAction(MenuAction.ACTION_SORT_GROUPS)
            true
        }
        else -> super.onMenuItemSelected(item)
    }
}
