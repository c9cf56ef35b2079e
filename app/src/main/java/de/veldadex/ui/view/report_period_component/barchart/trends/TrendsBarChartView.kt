/*
 * Adapts the generic report bar chart to category report models, using a TrendsAdapter that
 * creates a TrendsDataSetter for the values of each bar. Each bar takes the category's incoming
 * amount as its total and the outgoing amount as its average. A bar can be selected only when its
 * model has data. Its label is the localized category value plus a flag telling whether that value
 * is zero or above. The lastElementInactive flag is copied onto the adapter's isDimmed property,
 * and playAnimation switches on the adapter's value text.
 */
package de.veldadex.ui.view.report_period_component.barchart.trends

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import app.banking.mapping.toBigDecimal
import de.veldadex.kernel.banking.Decimal
import de.veldadex.ui.model.CategoryReportModel2
import de.veldadex.ui.view.report_period_component.bar_chart.BarChartAdapter
import de.veldadex.ui.view.report_period_component.bar_chart.ReportBarChartView
import de.veldadex.ui.view.report_period_component.bar_chart.ReportDataSetter

import java.math.BigDecimal

class TrendsBarChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ReportBarChartView<CategoryReportModel2, TrendsBarChartView.TrendsDataSetter, TrendsBarChartView.TrendsAdapter>(context, attrs) {
    /**
     * Keeps the view's flag and the adapter's dimming in step, so change the flag only through
     * this method.
     */
    fun setLastElementInactive(lastElementInactive: Boolean) {
        this.lastElementInactive = lastElementInactive
        barGraphAdapter.isDimmed = lastElementInactive
    }

    fun getLastElementInactive(): Boolean {
        return lastElementInactive
    }

    override fun createAdapter(inflater: LayoutInflater): TrendsAdapter {
        return TrendsAdapter(inflater)
    }

    private var lastElementInactive = false

    /**
     * Reads the flag's value when the adapter is built; later changes arrive through
     * setLastElementInactive.
     */
    inner class TrendsAdapter(inflater: LayoutInflater) :
        BarChartAdapter<CategoryReportModel2, TrendsDataSetter>(inflater, isDimmed = lastElementInactive) {

        override fun createDataSetter(): TrendsDataSetter {
            return TrendsDataSetter()
        }
    }

    inner class TrendsDataSetter : ReportDataSetter<CategoryReportModel2>() {
        override fun getLabelState(bar: CategoryReportModel2): Pair<String, Boolean> {
            return Pair<String, Boolean>(
                bar.category.value.localized,
                bar.category.value.value.toBigDecimal() >= BigDecimal.ZERO
            )
        }
        override fun isSelectable(bar: CategoryReportModel2): Boolean {
            return bar.hasData()
        }


        override fun getTotal(element: CategoryReportModel2): Decimal {
            return element.category.incoming.value
        }

        override fun getAverage(element: CategoryReportModel2): Decimal {
            return element.category.outgoing.value
        }


    }


    /**
     * Only turns the value text flag on; nothing here turns it off again.
     */
    fun playAnimation() {
        barGraphAdapter.isShowValueText = true
    }

}
