/*
 * Shows a tag report inside a frame layout that inflates a data-bound layout holding a bar chart,
 * a period selector, an empty-state text with a settings button, and a tag list. The interface
 * methods push the max value, the periods, the current period and the report into these children.
 * Chart period picks, list row taps and the settings button are forwarded to the listener given
 * through setListener. The nested adapter turns the report's list data into rows, adds one
 * trailing hint row when untagged transactions exist, and shows placeholder rows while no report
 * is set. setListener must run before any of these callbacks fire, because the listener is
 * lateinit.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.TextUtils2
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.databinding.TagReportDetailsEmptyItemBinding as TagReportDetailsListEmptyItemViewBinding
import com.norvonor.veldadex.android.databinding.TagReportDetailsItemBinding as TagReportDetailsListItemViewBinding
import com.norvonor.veldadex.android.databinding.TagReportDetailsBinding as TagReportDetailsViewBinding
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportValue
import de.veldadex.kernel.banking.TagReport
import de.veldadex.kernel.banking.TagReportListData
import de.veldadex.ui.view.report_period_component.ReportPeriodSelectionView
import de.veldadex.ui.view.report_period_component.bar_chart.BarGraphListener
import de.veldadex.ui.view.report_period_component.bar_chart.ReportDataSetter
import de.veldadex.ui.view.report_period_component.barchart.tags.TagBarChartView
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.ui.widget.swipe.SwipeCallbackBase
import de.veldadex.util.LocalizedStrings

class TagReportDetailsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), TagReportView {

    /**
     * Stays unset until setListener runs, and reading it earlier throws
     * UninitializedPropertyAccessException; the chart, settings-button and row-click callbacks all
     * read it.
     */
    private lateinit var listener: TagReportView.TagReportListener
    private val binding: TagReportDetailsViewBinding

    private val adapter: TagReportAdapter

    /**
     * The max value is shown formatted as a decimal and is also handed to the chart together with
     * the periods and the identifier of the selected one.
     */
    override fun showReport(tagReportMaxValue: ReportValue, periods: List<ReportPeriod>, currentSelectedPeriodIdentifier: String) {
        binding.maxTagValue.text = TextUtils2.formatDecimal(tagReportMaxValue.localized)
        val barGraph: TagBarChartView = this.findViewById(ViewIds.bar_chart_graph)
        barGraph.setReportPeriods(periods, tagReportMaxValue, currentSelectedPeriodIdentifier)
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun setAvailableReportPeriods(reportPeriods: List<ReportPeriod>) {
        binding.periodSelection.setSpinnerData(reportPeriods)
    }

    /**
     * Sets the period both as a binding variable, for the layout's own expressions, and on the
     * selector widget, so both stay in step.
     */
    override fun setCurrentReportPeriod(reportPeriod: ReportPeriod) {
        binding.setReportPeriod(reportPeriod)
        binding.periodSelection.setPeriod(reportPeriod)
    }

    override fun setListener(listener: TagReportView.TagReportListener) {
        this.listener = listener
        binding.periodSelection.setListener(listener)
    }

    /**
     * Resets only the chart; the list keeps its rows until setReport is called again.
     */
    override fun reset() {
        findViewById<TagBarChartView>(ViewIds.bar_chart_graph).resetAdapter()
    }

    /**
     * A null report clears the binding variable and returns the list to its placeholder rows.
     */
    override fun setReport(report: TagReport?) {
        binding.setTagReport(report)
        adapter.updateReport(report)
    }

    override fun setControlsEnabled(previousEnabled: Boolean, nextEnabled: Boolean) {
        binding.periodSelection.setNavigationEnabled(previousEnabled, nextEnabled)
    }

    init {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.tag_report_details_view, this, true)
        val barGraph: TagBarChartView = this.findViewById(ViewIds.bar_chart_graph)
        // Both chart callbacks delegate to the listener; whether a period may be selected is
        // whatever loadReportForPeriod returns, and the listener gets the data setter through
        // which it delivers the chart data.
        barGraph.barGraphListener = object : BarGraphListener<TagReport> {
            override fun isPeriodSelectable(reportPeriod: ReportPeriod, tagReportGraphDataSetter: ReportDataSetter<TagReport>): Boolean {
                return listener.loadReportForPeriod(reportPeriod, tagReportGraphDataSetter)
            }

            override fun onPeriodSelected(reportPeriod: ReportPeriod) {
                listener.onChartPeriodSelected(reportPeriod)
            }
        }

        adapter = TagReportAdapter(inflater)
        // Stable ids come from getItemId, which hashes tag names.
        adapter.setHasStableIds(true)
        binding.tagList.adapter = adapter
        binding.tagList.layoutManager = LinearLayoutManager(context)
        binding.tagList.setHasFixedSize(true)

        binding.emptyText.text = LocalizedStrings.ReportStrings.instance.noDataLongDescription()

        binding.settingsButton.text = LocalizedStrings.ReportStrings.instance.noDataSeeSettingsButtonTitle()
        this.binding.settingsButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onSettingsClicked()
            }
        })

        // With no item animator, the full refresh in updateReport redraws the rows without
        // animating them.
        binding.tagList.itemAnimator = null;
        binding.periodSelection.setPeriodTextType(ReportPeriodSelectionView.Adapter.DisplayMode.LONG)
    }


    @SuppressLint("UseSparseArrays")
    inner class TagReportAdapter constructor(private val layoutInflater: LayoutInflater) : SwipeAdapter() {
        private var listData: List<TagReportListData>? = null
        private var hasUntaggedTransactions: Boolean = false

        /**
         * Replaces the data and the untagged flag together; the outer adapter property used here
         * is this same instance.
         */
        fun updateReport(report: TagReport?) {
            this.listData = report?.listData
            adapter.notifyDataSetChanged()
            hasUntaggedTransactions = report?.hasUntaggedTransactions ?: false
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder
            when (viewType) {

                ITEM_TYPE -> {
                    val listItemBinding = TagReportDetailsListItemViewBinding.inflate(layoutInflater, parent, false)
                    viewHolder = TagReportItemViewHolder(listItemBinding)
                }

                ITEM_TYPE_UNTAGGED -> {
                    val hasUntaggedView = layoutInflater.inflate(R.layout.tag_report_details_has_untagged_transactions_item_view, parent, false)
                    viewHolder = UntaggedViewHolder(hasUntaggedView)
                }

                EMPTY_TYPE -> {
                    val emptyItemBinding = TagReportDetailsListEmptyItemViewBinding.inflate(layoutInflater, parent, false)
                    viewHolder = EmptyViewHolder(emptyItemBinding)
                }

                else -> {
                    val emptyItemBinding = TagReportDetailsListEmptyItemViewBinding.inflate(layoutInflater, parent, false)
                    viewHolder = EmptyViewHolder(emptyItemBinding)
                }
            }

            return viewHolder
        }

        /**
         * For 3 tags plus the hint row, position 3 equals the list size and gets id 0, while the
         * others get the hash of their tag name. A null name also hashes to 0, and tags whose
         * names hash alike share an id. Every placeholder row gets id 0.
         */
        override fun getItemId(position: Int): Long {
            return if (listData != null) {
                if (position == listData?.size) 0 else listData?.get(position)?.name.hashCode().toLong()
            } else {
                0
            }
        }

        /**
         * For 3 tags with untagged transactions the count is 4, so position 3 is the hint row.
         * Without that flag, every row is a tag row.
         */
        override fun getItemViewType(position: Int): Int {
            return if (listData == null) {
                EMPTY_TYPE
            } else {
                if (position == itemCount - 1 && hasUntaggedTransactions) ITEM_TYPE_UNTAGGED else ITEM_TYPE
            }
        }

        // Without data a fixed number of placeholder rows is shown
        override fun getItemCount(): Int {
            // The count is the list size, plus 1 when untagged transactions exist. An empty list
            // with the flag set yields a single row, the hint row.
            return if (listData != null) (listData?.size ?: 0) + if (hasUntaggedTransactions) 1 else 0 else EMPTY_ITEM_OFFSET
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // With no data nothing is bound, so placeholder rows keep their inflated layout. Tag
            // rows only occupy positions below the list size, so it[position] stays in range.
            listData?.let {
                when (holder) {
                    is TagReportItemViewHolder -> holder.bindItem(it[position])
                    is UntaggedViewHolder -> holder.showUntaggedText()
                    else -> {}
                }
            }
        }


        /**
         * No row can be swiped, so the swipe and action callbacks have nothing to do.
         */
        override fun onItemSwiped(position: Int, direction: SwipeCallbackBase.SwipeDirection) {}

        override fun onActionClicked(tag: Enum<*>, tag_holding_position: Int) {}

        override fun isSwipeable(position: Int): Boolean {
            return false
        }


        inner class TagReportItemViewHolder constructor(private val binding: TagReportDetailsListItemViewBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bindItem(tagReportListData: TagReportListData) {
                binding.setData(tagReportListData)
                // The click listener is set again on every bind, so a recycled row reports the tag
                // it currently shows.
                itemView.setOnClickListener { listener.onTagReportSelected(tagReportListData) }
            }
        }

        inner class EmptyViewHolder constructor(binding: TagReportDetailsListEmptyItemViewBinding) : RecyclerView.ViewHolder(binding.root)

        inner class UntaggedViewHolder constructor(private val view: View) : RecyclerView.ViewHolder(view) {
            fun showUntaggedText() {
                // The hint row's text view is found by id on each bind and filled with the
                // localized hint text.
                val text: TextView = view.findViewById(ViewIds.text_holder)
                text.text = LocalizedStrings.ReportStrings.instance.tagsUntaggedHintText()
            }
        }
    }

    private companion object {
        /**
         * The number of placeholder rows shown while no report is set.
         */
        const val EMPTY_ITEM_OFFSET = 5
        const val EMPTY_TYPE = 0
        const val ITEM_TYPE = 1
        const val ITEM_TYPE_UNTAGGED = 2
    }
}
