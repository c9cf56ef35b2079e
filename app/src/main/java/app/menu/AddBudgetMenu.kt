/*
 * Maps a tap on the add-budget item to ACTION_ADD_CATEGORY and reports it handled. Every other
 * item is left to the base class, and the menu holds no state of its own.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R

class AddBudgetMenu : BaseVoidMenuPresenter() {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /// MENU LISTENER
    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add_budget -> {
                super.dispatchAction(MenuAction.ACTION_ADD_CATEGORY)
                return true
            }
            else -> return super.onMenuItemSelected(item)
        }
    }
}
