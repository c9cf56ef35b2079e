/*
 * Hosts a horizontal RecyclerView of report period bars and animates placeholder bars while data
 * loads. The constructor inflates the layout, builds the adapter through the subclass's
 * createAdapter, hands this view to it as its contract and wires up the list. The adapter
 * registers and unregisters placeholder bars through the add and remove methods, which feed two
 * lists read by two looping animators. Data, the maximum value and the empty state are forwarded
 * to the adapter.
 */
package de.veldadex.ui.view.report_period_component.bar_chart

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportValue
import kotlinx.android.synthetic.main.bar_chart_graph_view.*

abstract class ReportBarChartView<ReportModelType, DataSetterType : ReportDataSetter<ReportModelType>, AdapterType : BarChartAdapter<ReportModelType, DataSetterType>> : FrameLayout, BarChartViewContract<ReportModelType, DataSetterType, AdapterType> {

    override lateinit var barGraphListener: BarGraphListener<ReportModelType>
    override var enabledInteraction = true

    // Mirrored into the adapter on every assignment, which needs barGraphAdapter to be set; the
    // constructor sets it.
    open var emptyState: Boolean = false
        set(value) {
            field = value
            barGraphAdapter.isEmptyState = value
        }

    // A bar added twice sits in the list twice and needs two removals before its animator can
    // stop.
    private val positiveProgressBars = ArrayList<RelativeLayout>()
    private val negativeProgressBars = ArrayList<RelativeLayout>()

    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    lateinit var barGraphAdapter: AdapterType

    private val positiveAnimator: ValueAnimator
    private val negativeAnimator: ValueAnimator

    val maxValue: ReportValue
        get() = barGraphAdapter.maxValue

    // Starts the animator only when the count goes from zero to one, so later bars join the
    // running animation instead of restarting it.
    override fun addPositiveProgressBar(positiveProgressBar: RelativeLayout) {
        positiveProgressBars.add(positiveProgressBar)
        if (positiveProgressBars.size == 1) {
            positiveAnimator.start()
        }
    }

    // Cancels once the last bar is gone; cancel leaves each bar at its last animated height.
    // Removing an unknown bar from an empty list still calls cancel.
    override fun removePositiveProgressBar(positiveProgressBar: RelativeLayout) {
        positiveProgressBars.remove(positiveProgressBar)
        if (positiveProgressBars.size == 0) {
            positiveAnimator.cancel()
        }
    }

    override fun addNegativeProgressBar(negativeProgressBar: RelativeLayout) {
        negativeProgressBars.add(negativeProgressBar)
        if (negativeProgressBars.size == 1) {
            negativeAnimator.start()
        }
    }

    override fun removeNegativeProgressBar(negativeProgressBar: RelativeLayout) {
        negativeProgressBars.remove(negativeProgressBar)
        if (negativeProgressBars.size == 0) {
            negativeAnimator.cancel()
        }
    }

    // createAdapter runs inside this constructor, before the subclass's own property initializers,
    // so it can rely only on state that exists by then.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutInflater.inflate(R.layout.bar_chart_graph_view, this, true)
        val density = context.resources.displayMetrics.density
        barGraphAdapter = createAdapter(layoutInflater)
        // The adapter's field is typed with the base BarChartAdapter, so this view is cast to that
        // form of the contract.
        barGraphAdapter.barChartView = this as BarChartViewContract<ReportModelType, DataSetterType, BarChartAdapter<ReportModelType, DataSetterType>>
        barGraphAdapter.isAttached = true
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL)
        linearLayoutManager.setReverseLayout(true)
        bar_chart_graph_recycler_view.adapter = barGraphAdapter
        bar_chart_graph_recycler_view.layoutManager = linearLayoutManager
        // Declares that adapter changes do not alter the RecyclerView's own size, letting it skip
        // re-measuring.
        bar_chart_graph_recycler_view.setHasFixedSize(true)
        val animationDuration: Long = 500

        // Counts from 0 to 156 in 500 ms and back, forever; each frame sets every registered
        // positive bar's height to value times density, e.g. 156 at density 2.0 gives 312 pixels.
        positiveAnimator = ValueAnimator.ofInt(0, 156)
        positiveAnimator.run {
            duration = animationDuration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE

            addUpdateListener {
                val value = it.animatedValue as Int
                positiveProgressBars
                        .forEach { view ->
                    view.layoutParams.height = (value * density).toInt()
                    view.requestLayout()
                }
            }
        }

        negativeAnimator = ValueAnimator.ofInt(0, 156)
        negativeAnimator.run {
            duration = animationDuration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            // Delays only the first start by 100 ms, so negative bars move out of step with
            // positive ones.
            startDelay = 100

            addUpdateListener {
                val value = it.animatedValue as Int
                negativeProgressBars
                        .forEach { view ->
                    view.layoutParams.height = (value * density).toInt()
                    view.requestLayout()
                }
            }
        }
    }

    open fun setMaxValue(maxValue: ReportValue) {
        barGraphAdapter.updateMaxValue(maxValue)
    }

    open fun setReportPeriods(data: List<ReportPeriod>, maxValue: ReportValue, currentSelectedPeriodIdentifier: String) {
        barGraphAdapter.updateData(data, maxValue, currentSelectedPeriodIdentifier)
        if (data.isNotEmpty()) {
            // Scroll to the selected period, or to the last one if none matches
            val selectedReportPeriod = data.find { it.identifier == currentSelectedPeriodIdentifier }
            // E.g. with five periods and the selected identifier at index 2 it scrolls to 2; with
            // no match it scrolls to 4.
            bar_chart_graph_recycler_view.scrollToPosition(selectedReportPeriod?.let { data.indexOf(it) } ?: data.size - 1)
        }
    }

    fun resetAdapter() {
        barGraphAdapter.resetMaxValue()
    }
}
