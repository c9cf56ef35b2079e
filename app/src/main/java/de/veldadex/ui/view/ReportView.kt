/*
 * Declares a category report screen whose listener extends ReportPeriodComponent's listener. That
 * listener therefore receives both its own events and the period component's events.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.CategoryReport
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportValue
import de.veldadex.ui.model.CategoryReportModel2
import de.veldadex.ui.view.report_period_component.ReportPeriodComponent
import de.veldadex.ui.view.report_period_component.bar_chart.ReportDataSetter

interface ReportView : VisibleView {

    interface ReportListener : ReportPeriodComponent.ReportPeriodComponentListener {
        fun onChartPeriodSelected(reportPeriod: ReportPeriod)
        fun openCategoryReport(categoryReport: CategoryReport)
        fun onSettingsClicked()
        /**
         * The report comes back through dataSetter, while the Boolean result is returned
         * separately.
         */
        fun loadReportForPeriod(
            reportPeriod: ReportPeriod,
            dataSetter: ReportDataSetter<CategoryReportModel2>,
        ): Boolean
    }

    fun hideReport()

    fun setReport(categoryReportModel2: CategoryReportModel2?)
    fun setAvailableReportPeriods(availableReportPeriods: List<ReportPeriod>)
    fun setCurrentReportPeriod(currentReportPeriod: ReportPeriod)

    /**
     * The previous and next controls are enabled separately.
     */
    fun setControlsEnabled(enabledPrevious: Boolean, enabledNext: Boolean)
    /**
     * Takes the chart's periods together with the maximum value and the identifier of the current
     * period.
     */
    fun showReportData(maxValue: ReportValue, periods: List<ReportPeriod>, currentPeriodIdentifier: String)
    fun showReportValue(reportValue: ReportValue)

    fun setListener(listener: ReportListener)
}
