package de.veldadex.ui.view.report_period_component.bar_chart

/**
 * Reached through ReportDataSetter.notifyListener, with a report and its new selection state.
 */
interface ReportChangeListener<Report> {
    fun onChanged(report: Report, isSelected: Boolean)
}
