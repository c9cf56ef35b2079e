package de.veldadex.ui.view

import app.data.model.BankAccountRecord
import de.veldadex.kernel.banking.CategoryReport
import de.veldadex.kernel.banking.CategoryReportType
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportValue
import de.veldadex.kernel.banking.TagReport
import de.veldadex.ui.model.CategoryReportModel2
import de.veldadex.ui.view.report_period_component.bar_chart.ReportDataSetter

interface TagReportView2 : VisibleView {

    /**
     * Unlike ReportView's listener, this one does not extend the period component's listener.
     */
    interface TagReportListener {

        /**
         * User tapped the incoming or outgoing category card, given by [type]
         */
        fun onCategoryCardClicked(type: CategoryReportType)

        /**
         * The trends chart asks for the report of [period]; it is handed over through [dataSetter]
         */
        fun loadReportForPeriod(period: ReportPeriod, dataSetter: ReportDataSetter<CategoryReportModel2>): Boolean

        /**
         * User selected a specific budget
         */
        fun onBudgetClicked(budget: BankAccountRecord)

        /**
         * User tapped the budgets card's see-all row
         */
        fun onSeeAllBudgetsClicked()

        /**
         * Taps on the budgets, trends and tags cards; each opens that card's details.
         */
        fun onBudgetsCardClicked()
        fun onTrendsCardClicked()
        fun onTagsCardClicked()

        /**
         * Told the budgets list's new state after the see-all row toggled it.
         */
        fun onExpandStateChanged(isExpanded: Boolean)
    }

    /**
     * Passed together with the average text to showTrendsAverage.
     */
    enum class ReportState {
        POSITIVE,
        NEGATIVE,
        EMPTY_STATE
    }

    var listener: TagReportListener

    /**
     * Tells the view whether the report is in expanded mode or not
     */
    fun setExpandState(isExpanded: Boolean)

    /**
     * Tells the View the budgets
     */
    fun setBudgets(budgets: List<BankAccountRecord>)

    /**
     * Tells the view to show the trends card's average line
     */
    fun showTrendsAverage(averageText: String, state: ReportState)

    /**
     * Sets the Tag report
     */
    fun setTagReport(report: TagReport)

    /**
     * Tells the view whether or not to show the empty state
     */
    fun setEmptyState(isEmptyState: Boolean)

    /**
     * A flag separate from setEmptyState, so the two can be set independently.
     */
    fun setNoBudgetsNoAccountsEmptyState(isEmptyState: Boolean)

    /**
     * Both show methods take the report type, so the view learns which CategoryReportType the data
     * belongs to.
     */
    fun showPeriodReport(
        reportPeriod: ReportPeriod,
        reportType : CategoryReportType
    )

    fun showCategoryReport(
        report : CategoryReport,
        reportType : CategoryReportType
    )

    fun toggleBudgetsExpanded()

    fun hideReport()

    /**
     * Draws the trends chart: its periods, the maximum value and the current period's identifier.
     */
    fun showReportValues(
        periods: List<ReportPeriod>,
        maxValue: ReportValue,
        currentPeriodIdentifier: String
    )
}
