/*
 * Selects the colours ReportsPieChart.showEmptyChart uses for its placeholder pie.
 */
package de.veldadex.ui.widget.charts

enum class EmptyPieChartType {
    EMPTY_PIE_CHART_OUTGOING, EMPTY_PIE_CHART_INCOMING, EMPTY_PIE_CHART_NO_TYPE
}
