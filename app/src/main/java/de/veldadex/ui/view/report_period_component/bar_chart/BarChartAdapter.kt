/*
 * Draws a list of report periods as pairs of vertical bars, one sized from a report's total and
 * one from its average, each measured against a shared maximum. The adapter passes each period to
 * BarViewHolder.bindPeriod, which resets the row, builds a fresh DataSetter from the subclass's
 * createDataSetter and registers the holder as its listener. Sizing happens later in onChanged,
 * once that setter delivers a report. maxValue is the shared scale: updateData, updateMaxValue and
 * each holder's onChanged replace it only with a value of larger absolute size, and resetMaxValue
 * puts it back to zero. selectedPeriodIdentifier and isEmptyState affect the colours and heights
 * of every row.
 */
package de.veldadex.ui.view.report_period_component.bar_chart

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.banking.mapping.toBigDecimal
import app.format.token.DecimalFormats
import app.format.token.UiFormatter
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportValue
import java.math.BigDecimal
import java.math.MathContext

/**
 * Subclasses supply the DataSetter through createDataSetter. barChartView is lateinit and must be
 * assigned before the first row binds, because bindPeriod uses it straight away.
 */
abstract class BarChartAdapter<Report, DataSetter : ReportDataSetter<Report>>(
    inflater: LayoutInflater,
    isShowValueText: Boolean = false,
    isDimmed: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()   {

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_LAST_ITEM = 1

        /**
         * Bar heights are in dp: every computed progress is clamped into the range 2..200 before
         * it is multiplied by the screen density.
         */
        private const val MIN_HEIGHT_PROGRESS = 2f
        private const val MAX_HEIGHT_PROGRESS = 200f
        // Height in dp of a bar that reaches the maximum value
        private const val BAR_HEIGHT_SCALE = 156f
        private const val EMPTY_STATE_HEIGHT = 25f
        /**
         * This is a count of significant digits for the ratio division, so 1 / 3 becomes 0.33.
         */
        private const val DEFAULT_PRECISION = 2
    }

    /**
     * One row of the chart. isOutgoingItem is true only for holders created for the last position,
     * and only those rows can be dimmed.
     */
    inner class BarViewHolder constructor(
            view: View,
            private val isOutgoingItem: Boolean
    ) : RecyclerView.ViewHolder(view), ReportChangeListener<Report> {
        var itemView: View = view
        /**
         * This is null from bindPeriod until the first onChanged call, so it works as a
         * once-per-bind latch.
         */
        private var report: Report? = null
        private var dataSetter: DataSetter? = null

        override fun onChanged(report: Report, animated: Boolean) {
            // Only the first report after a bind is drawn. Later callbacks are ignored until
            // bindPeriod clears report again.
            if (this.report != null) return

            if (isOutgoingItem && isDimmed) {
                itemView.alpha = 0.5f
            }

            val amount = dataSetter?.getAverage(report)
            val total = dataSetter?.getTotal(report)

            // Grow the shared maximum if this report exceeds it
            if (amount != null && total != null) {
                // Absolute values are compared, so a large negative average can also set the
                // scale. Growing the maximum here does not notify other rows; they only use the
                // new value the next time they are drawn.
                if (amount.toBigDecimal().abs() > maxValue.value.toBigDecimal().abs()) {
                    maxValue = ReportValue("", amount)
                }
                if (total.toBigDecimal().abs() > maxValue.value.toBigDecimal().abs()) {
                    maxValue = ReportValue("", total)
                }
            }


            this.report = report
            val positiveRelativeLayout =
                itemView.findViewById<View>(ViewIds.positive_progress_bar) as RelativeLayout
            // onChanged only removes the bars through barChartView. Adding them back happens in
            // bindPeriod.
            barChartView.removePositiveProgressBar(positiveRelativeLayout)

            val negativeRelativeLayout =
                itemView.findViewById<View>(ViewIds.negative_progress_bar) as RelativeLayout
            barChartView.removeNegativeProgressBar(negativeRelativeLayout)

            val density = itemView.resources.displayMetrics.density

            // The empty-state drawable overrides everything else. Otherwise a selectable report
            // gets the income look and any other report gets the inactive look.
            val backgroundResId = if (isEmptyState) {
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.tag_report_graph_vertical_progress_bar_income_empty_state
                )
            } else {
                if (dataSetter!!.isSelectable(report)!!) {
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.tag_report_graph_vertical_progress_bar_income
                    )
                } else {
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.tag_report_graph_vertical_progress_bar_inactive
                    )
                }
            }
            positiveRelativeLayout.setBackground(backgroundResId)

            if (isShowValueText) {
                val labelState = dataSetter!!.getLabelState(report)
                // adapterPosition is negative (NO_POSITION) when the holder has no current adapter
                // position, and in that case the label is left untouched.
                val position = adapterPosition
                if (position >= 0) {
                    // The selected period shows white text on leafy or rust, chosen by
                    // labelState.second. Every other period shows ash text on aluminium.
                    val isSelected = periods[position].identifier == selectedPeriodIdentifier
                    val valueText = itemView.findViewById<View>(ViewIds.value_text) as TextView
                    valueText.visibility = View.VISIBLE

                    // This cast needs the value_text background in the layout to be a
                    // GradientDrawable; any other drawable throws ClassCastException.
                    val drawable = valueText.background as GradientDrawable

                    drawable.setColor(
                        ContextCompat.getColor(
                            itemView.context,
                            if (isSelected) {
                                if (labelState.second) {
                                    R.color.leafy
                                } else {
                                    R.color.rust
                                }
                            } else {
                                R.color.aluminium
                            }
                        )
                    )

                    valueText.setTextColor(
                        if (isSelected) {
                            itemView.resources.getColor(R.color.white)
                        } else {
                            itemView.resources.getColor(R.color.ash)
                        }
                    )

                    valueText.text = labelState.first
                }
            }


            val backgroundResRedId = if (isEmptyState) {
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.tag_report_graph_vertical_progress_bar_outgoing_empty_state
                )
            } else {
                if (dataSetter!!.isSelectable(report)!!) {
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.tag_report_graph_vertical_progress_bar_outgoing
                    )
                } else {
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.tag_report_graph_vertical_progress_bar_inactive
                    )
                }
            }
            negativeRelativeLayout.setBackground(backgroundResRedId)
            // Both bars start at the minimum, so a report that is not selectable, or a zero
            // maxValue, leaves them at 2 dp.
            var positiveProgress = MIN_HEIGHT_PROGRESS.toInt()
            var negativeProgress = MIN_HEIGHT_PROGRESS.toInt()

            if (dataSetter!!.isSelectable(report)!!) {
                // The division runs only when maxValue is nonzero, because BigDecimal.divide
                // throws ArithmeticException on a zero divisor.
                if (maxValue.value.toBigDecimal() != BigDecimal.ZERO) {
                    val totalValue = dataSetter!!.getTotal(report)!!
                    val totalDecimal = DecimalFormats.fromDecimal(totalValue)
                    // In empty state defaultValue is the divisor instead of maxValue. The
                    // resulting heights are then replaced by EMPTY_STATE_HEIGHT further down.
                    val maxDecimal = DecimalFormats.fromDecimal(if (isEmptyState) defaultValue else maxValue.value).abs()
                    // Example: a total of 75 against a maximum of 100 gives 0.75, and 156 × 0.75
                    // gives 117 dp. The total is signed, so a negative total gives a negative
                    // progress that the clamp lifts to 2 dp.
                    positiveProgress = (BAR_HEIGHT_SCALE * totalDecimal.divide(
                        maxDecimal,
                        MathContext(DEFAULT_PRECISION)
                    ).toFloat()).toInt()

                    val averageValue = dataSetter!!.getAverage(report)!!
                    val averageDecimal = DecimalFormats.fromDecimal(averageValue)
                    val averageMaxDecimal = DecimalFormats.fromDecimal(if (isEmptyState) defaultValue else maxValue.value).abs()

                    // Math.abs makes the average bar grow for negative averages too. For example,
                    // −1 / 3 gives −0.33, and 156 × −0.33 gives −51.48, which becomes −51 and then
                    // 51 dp.
                    negativeProgress = Math.abs(
                        (BAR_HEIGHT_SCALE * averageDecimal.divide(averageMaxDecimal, MathContext(DEFAULT_PRECISION))
                            .toFloat()).toInt()
                    )
                }
            }
            // Clamping keeps both heights within 2..200 dp. A ratio above about 1.28 (200 / 156)
            // hits the cap.
            if (positiveProgress >= MAX_HEIGHT_PROGRESS) {
                positiveProgress = MAX_HEIGHT_PROGRESS.toInt()
            }
            if (negativeProgress >= MAX_HEIGHT_PROGRESS) {
                negativeProgress = MAX_HEIGHT_PROGRESS.toInt()
            }
            if (positiveProgress < MIN_HEIGHT_PROGRESS) {
                positiveProgress = MIN_HEIGHT_PROGRESS.toInt()
            }
            if (negativeProgress < MIN_HEIGHT_PROGRESS) {
                negativeProgress = MIN_HEIGHT_PROGRESS.toInt()
            }

            // When animated, each bar grows from 0 to its progress over 200 ms, and the height in
            // pixels is rewritten on every frame. In empty state every frame writes the same fixed
            // height, so no growth is visible.
            if (animated) {
                ValueAnimator.ofInt(0, positiveProgress).apply {
                    duration = 200
                    addUpdateListener {
                        val value = it.animatedValue as Int
                        itemView.findViewById<RelativeLayout>(ViewIds.positive_progress_bar).run {
                            layoutParams.height = if (isEmptyState) {
                                UiFormatter.scaleByDensity(EMPTY_STATE_HEIGHT).toInt()
                            } else {
                                (value * density).toInt()
                            }
                        }
                        // Changing layoutParams.height does not remeasure the view by itself, so
                        // requestLayout is needed on each frame.
                        itemView.findViewById<View>(ViewIds.positive_progress_bar).requestLayout()
                    }
                    start()
                }

                ValueAnimator.ofInt(0, negativeProgress).apply {
                    duration = 200
                    addUpdateListener {
                        val value = it.animatedValue as Int
                        itemView.findViewById<RelativeLayout>(ViewIds.negative_progress_bar).run {
                            layoutParams.height = if (isEmptyState) {
                                UiFormatter.scaleByDensity(EMPTY_STATE_HEIGHT).toInt()
                            } else {
                                (value * density).toInt()
                            }
                        }
                        itemView.findViewById<View>(ViewIds.negative_progress_bar).requestLayout()
                    }
                    start()
                }

            } else {
                // Without animation, the final pixel heights are set directly and then applied
                // with requestLayout.
                positiveRelativeLayout.layoutParams.height = if (isEmptyState) {
                    UiFormatter.scaleByDensity(EMPTY_STATE_HEIGHT).toInt()
                } else {
                    (positiveProgress * density).toInt()
                }
                negativeRelativeLayout.layoutParams.height = if (isEmptyState) {
                    UiFormatter.scaleByDensity(EMPTY_STATE_HEIGHT).toInt()
                } else {
                    (negativeProgress * density).toInt()
                }
                negativeRelativeLayout.requestLayout()
                positiveRelativeLayout.requestLayout()
            }
        }

        /**
         * Prepares a recycled row for a new period. It disposes the setter from the previous bind,
         * hides the label, takes the bars out of barChartView, zeroes their heights and clears
         * report so onChanged will accept the next report.
         */
        fun bindPeriod(reportPeriod: ReportPeriod) {
            dataSetter?.dispose()

            val valueText = itemView.findViewById<View>(ViewIds.value_text) as TextView
            valueText.visibility = View.GONE

            val positiveRelativeLayout =
                itemView.findViewById<View>(ViewIds.positive_progress_bar) as RelativeLayout
            barChartView.removePositiveProgressBar(positiveRelativeLayout)

            val negativeRelativeLayout =
                itemView.findViewById<View>(ViewIds.negative_progress_bar) as RelativeLayout
            barChartView.removeNegativeProgressBar(negativeRelativeLayout)

            // Clearing report reopens the latch checked at the top of onChanged.
            report = null

            // The selected period's label gets the label background and coal text; all other
            // labels are transparent with ash text.
            val isSelected = reportPeriod.identifier == selectedPeriodIdentifier
            val periodTextView =
                itemView.findViewById<View>(ViewIds.period_text) as TextView

            val backgroundRes = if (isSelected) {
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.tag_report_graph_label_background
                )
            } else {
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.transparent
                )
            }

            periodTextView.setBackground(backgroundRes)
            periodTextView.setTextColor(
                if (isSelected) {
                    itemView.resources.getColor(R.color.coal)
                } else {
                    itemView.resources.getColor(R.color.ash)
                }
            )

            (positiveRelativeLayout.layoutParams as LinearLayout.LayoutParams).height =
                    0

            (negativeRelativeLayout.layoutParams as LinearLayout.LayoutParams).height =
                    0
            // A new setter is made for each bind, and the holder becomes its listener, so
            // onChanged is the callback that later sizes these zero-height bars.
            dataSetter = createDataSetter()
            dataSetter?.setListener(this)

            // The chart's listener decides whether this period's bars are styled and registered
            // with barChartView at all.
            val selectable = barChartView.barGraphListener.isPeriodSelectable(
                reportPeriod,
                dataSetter!!
            )

            if (selectable) {
                // Every branch here gives the inactive drawable, so both bars start with the
                // inactive look until onChanged picks their colours.
                val backgroundResId = if (report == null) {
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.tag_report_graph_vertical_progress_bar_inactive
                    )
                } else {
                    if (dataSetter!!.isSelectable(report!!)!!) {
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.tag_report_graph_vertical_progress_bar_inactive
                        )
                    } else {
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.tag_report_graph_vertical_progress_bar_inactive
                        )
                    }
                }
                positiveRelativeLayout.setBackground(backgroundResId)

                val backgroundResRedId = if (report == null) {
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.tag_report_graph_vertical_progress_bar_inactive
                    )
                } else {
                    if (dataSetter!!.isSelectable(report!!)!!) {
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.tag_report_graph_vertical_progress_bar_inactive
                        )
                    } else {
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.tag_report_graph_vertical_progress_bar_inactive
                        )
                    }
                }
                negativeRelativeLayout.setBackground(backgroundResRedId)

                barChartView.addNegativeProgressBar(negativeRelativeLayout)
                barChartView.addPositiveProgressBar(positiveRelativeLayout)
            }

            // The period's short description is shown whether or not the period is selectable.
            periodTextView.setText(reportPeriod.shortDescription)

            // A click reports the period to the chart listener only when interaction is enabled;
            // otherwise no click listener is set here.
            if (barChartView.enabledInteraction) {

                itemView.findViewById<View>(ViewIds.list_item).setOnClickListener {
                    barChartView.barGraphListener.onPeriodSelected(reportPeriod)
                }
            }
        }
    }
    /**
     * Called once for each bindPeriod, so every bind of a row works with its own instance.
     */
    abstract fun createDataSetter(): DataSetter

    /**
     * Changed only by updateData. Rows compare it with ReportPeriod.identifier to decide whether
     * they are selected.
     */
    var selectedPeriodIdentifier: String? = null
        private set
    /**
     * Starts at zero, so the first nonzero value that any caller or holder offers becomes the
     * maximum.
     */
    var maxValue: ReportValue = ReportValue("", Decimal(0, 0))
    var isDimmed = isDimmed
    var isShowValueText: Boolean = isShowValueText
    /** Set once the adapter is attached to its chart view. */
    var isAttached = false
    /**
     * Setting this rebinds every row, because empty state changes each bar's drawable and height.
     */
    var isEmptyState = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var periods: List<ReportPeriod> = ArrayList()
        private set
    lateinit var barChartView: BarChartViewContract<Report, DataSetter, BarChartAdapter<Report, DataSetter>>
    /**
     * Used as the divisor in place of maxValue while isEmptyState is true.
     */
    val defaultValue = Decimal(200, 1)
    private val positiveLimit = Decimal(150, 1)
    private val negativeLimit = Decimal(-150, 1)

    /**
     * Replaces the periods and grows maxValue only if the new one is larger in absolute terms. It
     * then stores the selection and rebinds the whole list.
     */
    fun updateData(
        data: List<ReportPeriod>,
        maxValue: ReportValue,
        currentSelectedPeriodIdentifier: String
    ) {
        this.periods = data
        if (this.maxValue.value.toBigDecimal().abs() < maxValue.value.toBigDecimal().abs()) {
            this.maxValue = maxValue
            notifyItemRangeChanged(0, periods.size)
        }
        selectedPeriodIdentifier = currentSelectedPeriodIdentifier
        notifyDataSetChanged()
    }

    /**
     * Accepts only a larger magnitude. For example, a current −80 against a new 50 keeps −80 and
     * skips the notify.
     */
    fun updateMaxValue(maxValue: ReportValue) {
        if (this.maxValue.value.toBigDecimal().abs() < maxValue.value.toBigDecimal().abs()) {
            this.maxValue = maxValue
            notifyItemRangeChanged(0, periods.size)
        }
    }

    /**
     * No notify is sent here, so rows keep their heights until they are drawn again.
     */
    fun resetMaxValue() {
        this.maxValue = ReportValue("", Decimal(0,0))
    }

    /**
     * The id comes from the period identifier's hashCode, so the same identifier always maps to
     * the same id.
     */
    override fun getItemId(position: Int): Long {
        return periods[position].identifier.hashCode().toLong()

    }

    /**
     * Only the last index gets TYPE_LAST_ITEM. For an empty list lastIndex is −1, which matches no
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (periods.lastIndex == position) {
            TYPE_LAST_ITEM
        } else {
            TYPE_ITEM
        }
    }

    /**
     * The view type becomes isOutgoingItem, which ties the dimming in onChanged to the last
     * position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarViewHolder {
        return BarViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.bar_chart_report_graph_list_item_view,
                parent,
                false
            ), viewType == TYPE_LAST_ITEM
        )
    }

    override fun getItemCount(): Int {
        return periods.size
    }

    /**
     * The cast holds because onCreateViewHolder only creates BarViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BarChartAdapter<Report, DataSetter>.BarViewHolder).bindPeriod(periods[position])
    }
}
