/*
 * Handles the budget details menu, mapping the delete item to ACTION_DELETE_FINANCIAL_PLAN and the
 * edit item to ACTION_OPEN_EDIT_MODE. Its state type is Void, so it carries no state and rendering
 * changes nothing.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R

class BudgetDetailsMenu : BaseMenuPresenter<Void>() {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /// RENDERING
    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun renderState(state: Void) {

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /// MENU LISTENER
    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Both handled ids return true, and every other id takes the base class's result.
        when (item.itemId) {
            R.id.action_budget_details_delete -> {
                super.dispatchAction(MenuAction.ACTION_DELETE_FINANCIAL_PLAN)
                return true
            }
            R.id.action_budget_details_edit -> {
                super.dispatchAction(MenuAction.ACTION_OPEN_EDIT_MODE)
                return true
            }
        }
        return super.onMenuItemSelected(item)
    }
}
