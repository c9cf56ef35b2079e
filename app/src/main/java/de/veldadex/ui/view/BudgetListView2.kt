/*
 * Declares a budget list whose budgets are a settable property and whose selections reach an
 * optional listener by budget id.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.FinancialBudget
import de.veldadex.ui.view.budget.BudgetIconClickListener

interface BudgetListView2 : BaseView, VisibleView, BudgetIconClickListener {
    var financialBudgets: List<FinancialBudget>
    var listener: BudgetListListener?

    interface BudgetListListener {
        fun onBudgetSelected(id: String)
    }
}
