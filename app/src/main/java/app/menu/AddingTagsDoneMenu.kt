/*
 * Turns a tap on the item that finishes adding tags into a budget into ACTION_DONE and reports it
 * handled. Any other item id goes to the base class's handling unchanged.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R

class AddingTagsDoneMenu : BaseVoidMenuPresenter() {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /// MENU LISTENER
    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_adding_tags_into_budget_done -> {
                super.dispatchAction(MenuAction.ACTION_DONE)
                return true
            }
            else -> return super.onMenuItemSelected(item)
        }
    }
}
