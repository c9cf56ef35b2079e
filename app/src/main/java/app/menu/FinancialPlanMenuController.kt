/*
 * Switches the delete, edit and link-attachment menu items between two modes. Taps on those three
 * items become menu actions dispatched through the base presenter.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R

class FinancialPlanMenuController : BaseMenuPresenter<FinancialPlanMenuController.FinancialPlanState>() {
    enum class FinancialPlanState {
        DEFAULT_MENU_STATE_FOR_FINANCIAL_PLAN_DETAILS,
        LINK_ATTACHMENT_FROM_DOCUTAIN
    }

    /**
     * The two states are exact opposites. Details mode shows delete and edit and hides
     * link-attachment, and attachment-linking mode does the reverse. While menu is null nothing
     * changes.
     */
    override fun renderState(state: FinancialPlanState) {
        when (state) {
            FinancialPlanState.DEFAULT_MENU_STATE_FOR_FINANCIAL_PLAN_DETAILS -> {
                menu?.findItem(R.id.action_delete)?.isVisible = true
                menu?.findItem(R.id.action_edit)?.isVisible = true
                menu?.findItem(R.id.action_link_attachment)?.isVisible = false
            }
            FinancialPlanState.LINK_ATTACHMENT_FROM_DOCUTAIN -> {
                menu?.findItem(R.id.action_delete)?.isVisible = false
                menu?.findItem(R.id.action_edit)?.isVisible = false
                menu?.findItem(R.id.action_link_attachment)?.isVisible = true
            }
        }
    }

    /**
     * The three handled ids return true to mark the tap as consumed. Any other id falls through to
     * the base class, so its own items keep working.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.action_delete -> {
                super.dispatchAction(MenuAction.ACTION_DELETE)
                true
            }

            R.id.action_edit -> {
                super.dispatchAction(MenuAction.ACTION_EDIT)
                true
            }

            R.id.action_link_attachment -> {
                super.dispatchAction(MenuAction.ACTION_LINK_ATTACHMENT)
                true
            }

            else -> super.onMenuItemSelected(item)
        }
    }

    /**
     * Publishes details mode at construction, so that is the starting state until another state is
     * published.
     */
    init {
        publishState(FinancialPlanState.DEFAULT_MENU_STATE_FOR_FINANCIAL_PLAN_DETAILS)
    }
}
