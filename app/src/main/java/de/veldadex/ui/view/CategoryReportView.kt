/*
 * Declares the contract between a category report screen and its listener. The view is given a
 * title, category names and a report with its content state. Report selection, detail requests,
 * settings clicks, period events and pie chart events go to the one listener passed to
 * setListener.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.CategoryReport
import de.veldadex.kernel.banking.CategoryReportType
import de.veldadex.ui.view.report_period_component.ReportPeriodComponent
import de.veldadex.ui.widget.charts.PieChartCategoryCallback

interface CategoryReportView : VisibleView {
    interface CategoryReportListener : ReportPeriodComponent.ReportPeriodComponentListener, PieChartCategoryCallback {
        fun onReportSelected(report: CategoryReport)
        fun onReportDetailsRequested(report: CategoryReport)
        fun onSettingsClicked()
    }

    enum class ContentState {
        LOADING,
        EMPTY,
        WITH_DATA
    }

    fun setTitle(title: String)
    fun showCategories(reportCategories: List<String>)
    /**
     * The state picks loading, empty or filled display, but a report and its type must be passed
     * in every case.
     */
    fun showReport(viewState: ContentState, report: CategoryReport, reportType: CategoryReportType)
    fun getPeriodSelectionComponent(): ReportPeriodComponent

    fun setListener(listener: CategoryReportListener)
}
