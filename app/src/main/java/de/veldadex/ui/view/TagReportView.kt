/*
 * Declares the contract for a tag report screen. The caller pushes available periods, the current
 * period, the enabled state of the previous and next controls, and reports into the view. The
 * listener receives period choices from both the selector and the chart, tag selections and
 * settings clicks.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportValue
import de.veldadex.kernel.banking.TagReport
import de.veldadex.kernel.banking.TagReportListData
import de.veldadex.ui.view.report_period_component.ReportPeriodComponent
import de.veldadex.ui.view.report_period_component.bar_chart.ReportDataSetter

interface TagReportView : VisibleView {
    interface TagReportListener : ReportPeriodComponent.ReportPeriodComponentListener {
        /**
         * Restated here so period choices from the selector and those from the chart arrive
         * through separate methods.
         */
        override fun onPeriodSelected(period: ReportPeriod)
        fun onChartPeriodSelected(period: ReportPeriod)
        /**
         * The listener hands the report back through the given setter rather than as the return
         * value.
         */
        fun loadReportForPeriod(period: ReportPeriod, reportDataSetter: ReportDataSetter<TagReport>): Boolean
        fun onTagReportSelected(selectedTagReportListData: TagReportListData)
        fun onSettingsClicked()
    }

    fun setListener(listener: TagReportListener)
    fun setAvailableReportPeriods(reportPeriods: List<ReportPeriod>)
    fun setCurrentReportPeriod(reportPeriod: ReportPeriod)
    fun setControlsEnabled(previousEnabled: Boolean, nextEnabled: Boolean)
    /**
     * Sets the chart's scale from maxValue and marks the period whose identifier matches
     * currentPeriodIdentifier.
     */
    fun showReport(maxValue: ReportValue, periods: List<ReportPeriod>,
                   currentPeriodIdentifier: String)

    /**
     * Takes null as well as a report.
     */
    fun setReport(data: TagReport?)

    /** Empties the chart, so the periods are drawn again from fresh reports. */
    fun reset()
}
