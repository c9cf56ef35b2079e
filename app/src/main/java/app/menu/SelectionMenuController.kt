/*
 * Drives the options menu for tag management, built on BaseMenuPresenter and its TagManagementMode
 * states. Taps on the edit, delete and merge items become MenuActions passed to dispatchAction;
 * other ids go to the base class. renderState maps each state to which of the three items are
 * visible and enabled, and which icon they show. Every menu access is null-safe, so rendering with
 * no menu changes nothing.
 */
package app.menu

import android.view.Menu
import android.view.MenuItem
import app.presenter.TagManagementPresenter
import com.norvonor.veldadex.android.R

class SelectionMenuController : BaseMenuPresenter<TagManagementPresenter.TagManagementMode>() {

    /**
     * Publishes STATE_NORMAL at construction, the state that shows only the edit action.
     */
    init {
        publishState(TagManagementPresenter.TagManagementMode.STATE_NORMAL)
    }

    /**
     * Returns true for the three handled ids; the result for any other id comes from the base
     * class.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit_mode -> {
                dispatchAction(BaseMenuPresenter.MenuAction.ACTION_OPEN_EDIT_MODE)
                true
            }
            R.id.action_delete -> {
                dispatchAction(BaseMenuPresenter.MenuAction.ACTION_DELETE)
                true
            }
            R.id.action_merge -> {
                dispatchAction(BaseMenuPresenter.MenuAction.ACTION_MERGE)
                true
            }
            else -> super.onMenuItemSelected(item)
        }
    }

    override fun renderState(state: TagManagementPresenter.TagManagementMode) {

        when (state) {
            // The normal states only toggle visibility, so the enabled flag and icon set by the
            // last edit state stay on the hidden items.
            TagManagementPresenter.TagManagementMode.STATE_NORMAL -> {
                menu?.findItem(R.id.action_delete)?.isVisible = false
                menu?.findItem(R.id.action_edit_mode)?.isVisible = true
                menu?.findItem(R.id.action_merge)?.isVisible = false
            }
            // With no tags, all three actions are hidden.
            TagManagementPresenter.TagManagementMode.STATE_NORMAL_EMPTY_TAGS -> {
                menu?.findItem(R.id.action_delete)?.isVisible = false
                menu?.findItem(R.id.action_edit_mode)?.isVisible = false
                menu?.findItem(R.id.action_merge)?.isVisible = false
            }
            // In edit states, edit is hidden while merge and delete are shown. Each disabled item
            // also gets its _disabled drawable, so icon and state always change together.
            TagManagementPresenter.TagManagementMode.STATE_EDIT_ALL_DISABLED -> {
                menu?.findItem(R.id.action_edit_mode)?.isVisible = false
                menu?.findItem(R.id.action_merge)?.isVisible = true
                menu?.findItem(R.id.action_merge)?.isEnabled = false
                menu?.findItem(R.id.action_merge)?.setIcon(R.drawable.ic_merge_dark_disabled)
                menu?.findItem(R.id.action_delete)?.isVisible = true
                menu?.findItem(R.id.action_delete)?.isEnabled = false
                menu?.findItem(R.id.action_delete)?.setIcon(R.drawable.ic_trash_dark_disabled)
            }
            // With one selection, delete is enabled but merge stays disabled; merge is enabled
            // only in STATE_EDIT_MANUAL_MULTIPLE.
            TagManagementPresenter.TagManagementMode.STATE_EDIT_MANUAL_SINGLE -> {
                menu?.findItem(R.id.action_edit_mode)?.isVisible = false
                menu?.findItem(R.id.action_merge)?.isVisible = true
                menu?.findItem(R.id.action_merge)?.isEnabled = false
                menu?.findItem(R.id.action_merge)?.setIcon(R.drawable.ic_merge_dark_disabled)
                menu?.findItem(R.id.action_delete)?.isVisible = true
                menu?.findItem(R.id.action_delete)?.isEnabled = true
                menu?.findItem(R.id.action_delete)?.setIcon(R.drawable.ic_trash_light)
            }
            TagManagementPresenter.TagManagementMode.STATE_EDIT_MANUAL_MULTIPLE -> {
                menu?.findItem(R.id.action_edit_mode)?.isVisible = false
                menu?.findItem(R.id.action_merge)?.isVisible = true
                menu?.findItem(R.id.action_merge)?.isEnabled = true
                menu?.findItem(R.id.action_merge)?.setIcon(R.drawable.ic_merge_dark)
                menu?.findItem(R.id.action_delete)?.isVisible = true
                menu?.findItem(R.id.action_delete)?.isEnabled = true
                menu?.findItem(R.id.action_delete)?.setIcon(R.drawable.ic_trash_light)
            }
        }
    }

}
