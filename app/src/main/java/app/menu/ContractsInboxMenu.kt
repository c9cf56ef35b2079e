/*
 * Offers the contracts inbox through two menu items, one for an empty inbox and one for an inbox
 * with new contracts, and shows exactly one of them per rendered ContractInboxState. Both items
 * lead to the same ACTION_OPEN_CONTRACTS_INBOX_SCREEN and differ only in which one is visible. No
 * starting state is published here, so visibility before the first render is not set by this
 * class.
 */
package app.menu

import android.view.MenuItem
import com.norvonor.veldadex.android.R
import app.presenter.FinancialPlansPresenter

class ContractsInboxMenu : BaseMenuPresenter<FinancialPlansPresenter.ContractInboxState>() {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /// MENU LISTENER
    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Either item opens the same screen, so both ids share one branch that returns true.
            R.id.action_open_empty_contracts_inbox_screen,
            R.id.action_open_new_contracts_inbox_screen -> {
                super.dispatchAction(MenuAction.ACTION_OPEN_CONTRACTS_INBOX_SCREEN)
                return true
            }
        }

        return super.onMenuItemSelected(item)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun renderState(state: FinancialPlansPresenter.ContractInboxState) {
        when (state) {
            FinancialPlansPresenter.ContractInboxState.CONTRACT_INBOX_IS_EMPTY -> {
                menu?.findItem(R.id.action_open_empty_contracts_inbox_screen)?.isVisible = true
                menu?.findItem(R.id.action_open_new_contracts_inbox_screen)?.isVisible = false
            }
            FinancialPlansPresenter.ContractInboxState.CONTRACT_INBOX_IS_NOT_EMPTY -> {
                menu?.findItem(R.id.action_open_empty_contracts_inbox_screen)?.isVisible = false
                menu?.findItem(R.id.action_open_new_contracts_inbox_screen)?.isVisible = true
            }
        }
    }
}
