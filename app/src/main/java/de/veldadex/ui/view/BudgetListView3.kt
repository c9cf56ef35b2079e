/*
 * Declares the contract of a budget list screen: the presenter pushes period bounds and list data
 * into it, and taps, creation and removal of budget entries come back through the nested listener.
 */
package de.veldadex.ui.view

import app.data.model.BankAccountRecord
import de.veldadex.ui.view.report_period_component.budget.BudgetReportPeriodBinder
import java.math.BigDecimal
import java.util.Date

interface BudgetListView3 : VisibleView {

	val periodComponent: BudgetReportPeriodBinder

	var listener: BudgetListListener?

	fun showBudgetPeriod(startDate: Date, endDate: Date, periodTitle: String)

	/**
	 * The value is nullable, so the view must cope with the state before any data is set; the
	 * Triple holds three amounts beside the account list.
	 */
	var budgetListData: Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BankAccountRecord>>?

	interface BudgetListListener {

		fun onItemClicked(budgetAccount: BankAccountRecord)

		fun onCreateClicked()

		fun onItemRemoved(budgetAccount: BankAccountRecord)
	}
}
