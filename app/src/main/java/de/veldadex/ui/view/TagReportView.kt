package de.veldadex.ui.view

import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportValue
import de.veldadex.kernel.banking.TagReport
import de.veldadex.kernel.banking.TagReportListData
import de.veldadex.ui.view.report_period_component.ReportPeriodComponent
import de.veldadex.ui.view.report_period_component.bar_chart.ReportDataSetter

interface TagReportView : VisibleView {
    interface TagReportListener : ReportPeriodComponent.ReportPeriodComponentListener {
        override fun onPeriodSelected(period: ReportPeriod)
        fun onChartPeriodSelected(period: ReportPeriod)
        fun loadReportForPeriod(period: ReportPeriod, reportDataSetter: ReportDataSetter<TagReport>): Boolean
        fun onTagReportSelected(selectedTagReportListData: TagReportListData)
        fun onSettingsClicked()
    }

    fun setListener(listener: TagReportListener)
    fun setAvailableReportPeriods(availableMonths: List<ReportPeriod>)
    fun setCurrentReportPeriod(year: ReportPeriod)
    fun setControlsEnabled(yearPickerEnabled: Boolean, monthPickerEnabled: Boolean)
    fun showReport(reportType: ReportValue, periods: List<ReportPeriod>,
                   currencyCode: String)

    fun setReport(data: TagReport?)

    /** Empties the chart, so the periods are drawn again from fresh reports. */
    fun reset()
}
