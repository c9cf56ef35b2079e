package de.veldadex.ui.view.report_period_component.bar_chart

/**
 * Reached through ReportDataSetter.notifyListener, with a report and whether its bars are animated.
 */
interface ReportChangeListener<Report> {
    fun onChanged(report: Report, animated: Boolean)
}
