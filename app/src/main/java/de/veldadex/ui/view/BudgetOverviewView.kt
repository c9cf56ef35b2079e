/*
 * Declares the budget overview screen contract: the presenter sets the plan and the remaining
 * amount and calls showOverview, while taps leading to transactions, tags and categories go back
 * through BudgetOverviewListener.
 */
package de.veldadex.ui.view

import app.data.model.BankAccountRecord
import de.veldadex.ui.view.report_period_component.budget.BudgetReportPeriodBinder
import java.math.BigDecimal
import java.util.Date

interface BudgetOverviewView : VisibleView {

	fun getPeriodComponent(): BudgetReportPeriodBinder

	var financialPlan: BankAccountRecord?

	fun setLeft(value: BigDecimal)

	var listener: BudgetOverviewListener?

	fun showOverview(date: Date,
			left: BigDecimal,
			overSpent: Boolean,
			showPercent: Boolean,
			leftPercent: BigDecimal)

	interface BudgetOverviewListener {

		fun onTransactionsClicked()

		fun onTagsClicked()

		fun onCategoriesClicked()

	}
}
