/*
 * Adapts the generic report bar chart to tag reports. The chart asks createAdapter for a
 * TagAdapter, which builds a TagDataSetter to read the values of each TagReport. The setter lets a
 * bar be selected only when its tag has transactions. It supplies the incoming amount as the bar's
 * total and the outgoing amount as its average.
 */
package de.veldadex.ui.view.report_period_component.barchart.tags

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.TagReport
import de.veldadex.ui.view.report_period_component.bar_chart.BarChartAdapter
import de.veldadex.ui.view.report_period_component.bar_chart.ReportBarChartView
import de.veldadex.ui.view.report_period_component.bar_chart.ReportDataSetter

class TagBarChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ReportBarChartView<TagReport, TagBarChartView.TagDataSetter, TagBarChartView.TagAdapter>(context, attrs) {

    override fun createAdapter(inflater: LayoutInflater): TagAdapter {
        return TagAdapter(inflater)
    }


    inner class TagAdapter(inflater: LayoutInflater) :
            BarChartAdapter<TagReport, TagDataSetter>(inflater) {

        override fun createDataSetter(): TagDataSetter {
            return TagDataSetter()
        }
    }

    inner class TagDataSetter : ReportDataSetter<TagReport>() {

        /**
         * Tags without transactions give unselectable bars.
         */
        override fun isSelectable(bar: TagReport): Boolean {
            return bar.hasTransactions
        }

        override fun getTotal(element: TagReport): Decimal {
            return element.incoming.value
        }


        override fun getAverage(element: TagReport): Decimal {
            return element.outgoing.value
        }
    }


}
