/*
 * Lets the host react to a chosen period and decide, per period and data setter, whether it can be
 * selected.
 */
package de.veldadex.ui.view.report_period_component.bar_chart

import de.veldadex.kernel.banking.ReportPeriod

interface BarGraphListener<T> {
    fun onPeriodSelected(period: ReportPeriod)
    fun isPeriodSelectable(period: ReportPeriod, item: ReportDataSetter<T>): Boolean
}
