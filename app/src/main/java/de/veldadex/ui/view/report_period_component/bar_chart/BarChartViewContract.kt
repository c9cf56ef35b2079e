/*
 * Declares what the bar chart adapter can call on its host view: the selection listener, an
 * interaction switch, adapter creation, and registration of positive and negative loading bars.
 */
package de.veldadex.ui.view.report_period_component.bar_chart

import android.view.LayoutInflater
import android.widget.RelativeLayout

/**
 * The adapter type is bound to the same report model and data setter types, so the view and its
 * adapter agree on one report type.
 */
interface BarChartViewContract<ReportModelType, DataSetterType : ReportDataSetter<ReportModelType>, AdapterType : BarChartAdapter<ReportModelType, DataSetterType>> {

    val barGraphListener: BarGraphListener<ReportModelType>
    val enabledInteraction: Boolean

    fun createAdapter(inflater: LayoutInflater): AdapterType
    fun addPositiveProgressBar(positiveProgressBar: RelativeLayout)
    fun removePositiveProgressBar(positiveProgressBar: RelativeLayout)
    fun addNegativeProgressBar(negativeProgressBar: RelativeLayout)
    fun removeNegativeProgressBar(negativeProgressBar: RelativeLayout)
}
