/*
 * Shows the budget icons the banking kernel offers and forwards the chosen icon's name to the
 * navigator as the destination.
 */
package app.presenter

import app.navigation2.Navigator
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.ui.view.BudgetListView2

class SelectBudgetIconPresenter(
    private val selectBudgetIconView: BudgetListView2,
    private val selectBudgetIconViewNavigator: Navigator
) : BasePresenter2(), BudgetListView2.BudgetListListener {

    init {
        selectBudgetIconView.listener = this
    }

    /**
     * Returns false and does no handling of its own here.
     */
    override fun onBackPressed3() = false

    override fun onResume2() {
        selectBudgetIconView.show2()
        // Reloaded from the kernel on every resume, so the list follows its current set of
        // budgets.
        selectBudgetIconView.financialBudgets = BankingKernelProvider.bankingAPI.availableFinancialBudgets()
    }

    override fun onBudgetSelected(iconName: String) {
        selectBudgetIconViewNavigator.navigate(iconName)
    }
}
