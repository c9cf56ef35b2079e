/*
 * Shows a trends report: a bar chart of report periods, a period selector bound through data
 * binding, a text label for the largest chart value, and a list of category rows. A presenter
 * drives it through the ReportView methods: setListener first, then the period list, the current
 * period, the report and the chart data. The chart and the rows report user actions back through
 * that listener. Child views are looked up by id once and then served from a small cache, and the
 * rows get their data from the latest report passed to setReport.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.databinding.ReportPeriodSelectionBinding
import app.banking.mapping.toBigDecimal
import app.util.TextUtils2
import de.veldadex.kernel.banking.CategoryReport
import de.veldadex.kernel.banking.CategoryReportType
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportValue
import de.veldadex.ui.model.CategoryReportModel2
import de.veldadex.ui.view.report_period_component.ReportPeriodSelectionView
import de.veldadex.ui.view.report_period_component.bar_chart.BarGraphListener
import de.veldadex.ui.view.report_period_component.bar_chart.ReportDataSetter
import de.veldadex.ui.view.report_period_component.barchart.trends.TrendsBarChartView
import de.veldadex.util.LocalizedStrings
import java.math.BigDecimal

class TrendsReportDetailsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    ReportView {

    /**
     * Holds the inflated trends layout; its periodSelection child and its model and reportPeriod
     * variables are updated by the setters below.
     */
    private val binding: ReportPeriodSelectionBinding
    private val adapter: CategoryAdapter
    /**
     * Assigned only in setListener; the chart callbacks and click handlers read it, so any of them
     * firing before setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: ReportView.ReportListener
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The layout is inflated with attachToRoot set to true, so its views become children of this
     * frame and every findCachedView call after this step can find them.
     */
    init {
        val inflater = LayoutInflater.from(context)
        this.binding = DataBindingUtil.inflate(
            inflater,
            R.layout.trends_report_details_view,
            this,
            true
        )

        (findCachedView(ViewIds.bar_chart_graph) as TrendsBarChartView).playAnimation()

        (findCachedView(ViewIds.bar_chart_graph) as TrendsBarChartView).barGraphListener = object : BarGraphListener<CategoryReportModel2> {
            // Whether the chart may select a period is decided by the listener, which also gets
            // the data setter so it can load that period's data.
            override fun isPeriodSelectable(reportPeriod: ReportPeriod, trendsDataSetter: ReportDataSetter<CategoryReportModel2>): Boolean {
                return listener.loadReportForPeriod(reportPeriod, trendsDataSetter)
            }

            override fun onPeriodSelected(reportPeriod: ReportPeriod) {
                listener.onChartPeriodSelected(reportPeriod)
            }
        }

        // Stable ids let the RecyclerView match rows across notifyDataSetChanged calls; getItemId
        // supplies them.
        this.adapter = CategoryAdapter(inflater)
        this.adapter.setHasStableIds(true)

        val layoutManager = LinearLayoutManager(context)
        val recyclerView = findCachedView(ViewIds.category_report_details_recycler_view) as RecyclerView
        recyclerView.setAdapter(this.adapter)
        recyclerView.setLayoutManager(layoutManager)
        // Fixed size tells the RecyclerView that adapter changes do not alter its own bounds.
        recyclerView.setHasFixedSize(true)

        (findCachedView(ViewIds.empty_text) as TextView).text = LocalizedStrings.ReportStrings.instance.noDataLongDescription()
        (findCachedView(ViewIds.settings_button) as Button).text = LocalizedStrings.ReportStrings.instance.noDataSeeSettingsButtonTitle()

        (findCachedView(ViewIds.settings_button) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onSettingsClicked()
            }
        })

        // The selector shows its period labels in the LONG display mode.
        this.binding.periodSelection.setPeriodTextType(ReportPeriodSelectionView.Adapter.DisplayMode.LONG)
    }

    override fun show2() {
        visibility = View.VISIBLE
    }

    /**
     * Clears the chart's adapter but leaves this view's visibility unchanged; hide is the call
     * that sets GONE.
     */
    override fun hideReport() {
        (findCachedView(ViewIds.bar_chart_graph) as TrendsBarChartView).resetAdapter()
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun setAvailableReportPeriods(reportPeriods: List<ReportPeriod>) {
        this.binding.periodSelection.setSpinnerData(reportPeriods)
    }

    /**
     * The period goes both to the binding variable and to the selector view, so bound expressions
     * and the selector show the same period.
     */
    override fun setCurrentReportPeriod(reportPeriod: ReportPeriod) {
        this.binding.setReportPeriod(reportPeriod)
        this.binding.periodSelection.setPeriod(reportPeriod)
    }

    /**
     * The same listener also goes to the period selector, which reports its own period events to
     * it.
     */
    override fun setListener(listener: ReportView.ReportListener) {
        this.listener = listener
        this.binding.periodSelection.setListener(listener)
    }

    /**
     * The report must not be null, because the !! on the next line throws for null. Its hasData
     * result picks which one of the empty layout and the category list is visible.
     */
    override fun setReport(report: CategoryReportModel2?) {
        this.binding.setModel(report)
        this.adapter.setCategoryReports(report!!.allCategories)
        val relativeLayout = findCachedView(ViewIds.empty_layout) as RelativeLayout
        // Example: a report without data shows the empty layout with the settings button and hides
        // the list; a report with data does the reverse.
        relativeLayout.visibility = if (report.hasData()) View.GONE else View.VISIBLE

        (findCachedView(ViewIds.category_report_details_recycler_view) as RecyclerView).visibility = if (report.hasData()) View.VISIBLE else View.GONE
    }

    /**
     * Unlike showReportValue, this always passes the new maximum to the chart through
     * setReportPeriods, even when the label is not updated.
     */
    override fun showReportData(trendsReportMaxValue: ReportValue, periods: List<ReportPeriod>, currentSelectedPeriodIdentifier: String) {
        // The current maximum and the new value are both compared by absolute value. With a
        // current maximum of -500 and a new one of 300, 500 is not below 300, so the label keeps
        // its text.
        val currentMaxValue = (findCachedView(ViewIds.bar_chart_graph) as TrendsBarChartView).maxValue.value.toBigDecimal().abs()
        val newMaxValue = trendsReportMaxValue.value.toBigDecimal().abs()

        // compareTo is used rather than equals, so BigDecimal values with different scales, such
        // as 5.0 and 5.00, count as equal, and equal values leave the label unchanged.
        if (currentMaxValue.compareTo(newMaxValue) < 0) {
            // set as the new max value
            val maxGraphValue = findCachedView(ViewIds.max_graph_value) as TextView
            maxGraphValue.text = TextUtils2.formatDecimal(trendsReportMaxValue.getLocalized())
        }

        (findCachedView(ViewIds.bar_chart_graph) as TrendsBarChartView).setReportPeriods(periods, trendsReportMaxValue, currentSelectedPeriodIdentifier)
    }

    override fun setControlsEnabled(previousEnabled: Boolean, nextEnabled: Boolean) {
        this.binding.periodSelection.setNavigationEnabled(previousEnabled, nextEnabled)
    }

    /**
     * Raises the chart maximum and its label only when the new value is larger in absolute value.
     * Example: with a current maximum of 200 and a value of -350, 200 is below 350, so the label
     * shows the localized -350 and the chart's maximum becomes that value. A value of 150 changes
     * neither.
     */
    override fun showReportValue(reportValue: ReportValue) {
        val currentMax = (findCachedView(ViewIds.bar_chart_graph) as TrendsBarChartView).maxValue.value.toBigDecimal().abs()
        val newMax = reportValue.value.toBigDecimal().abs()

        if (currentMax.compareTo(newMax) < 0) {
            // set as the new max value
            val maxGraphValue = findCachedView(ViewIds.max_graph_value) as TextView
            maxGraphValue.text = TextUtils2.formatDecimal(reportValue.getLocalized())

            (findCachedView(ViewIds.bar_chart_graph) as TrendsBarChartView).setMaxValue(reportValue)
        }
    }

    /**
     * Lists the report's categories; rows whose identifier equals SEPARATOR_ID get a separator
     * layout instead of a category row.
     */
    private inner class CategoryAdapter(private val layoutInflater: LayoutInflater) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var categoryReports: List<CategoryReport> = ArrayList()
        /**
         * Identifiers of selected categories; it is reset to an empty list each time new reports
         * are set.
         */
        private var selectedIds: List<String> = ArrayList()

        /**
         * View types other than the two known ones fall back to the category row layout.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder

            when (viewType) {
                ITEM_VIEW_TYPE_REPORT -> {
                    val view = layoutInflater.inflate(
                        R.layout.category_report_details_item_view,
                        viewGroup, false
                    )

                    viewHolder = CategoryViewHolder(view)
                }

                ITEM_VIEW_TYPE_SEPARATOR -> {
                    // The separator layout is inflated with an inflater taken from the outer
                    // view's context instead of the stored layoutInflater.
                    val view2 = LayoutInflater.from(getContext()).inflate(
                        R.layout.category_item_view_separator,
                        viewGroup, false
                    )

                    viewHolder = SeparatorViewHolder(view2)
                }

                else -> {
                    val view = layoutInflater.inflate(
                        R.layout.category_report_details_item_view,
                        viewGroup, false
                    )

                    viewHolder = CategoryViewHolder(view)
                }
            }

            return viewHolder
        }

        /**
         * The id comes from the identifier's string hash, so the same category keeps the same id
         * after the list is replaced.
         */
        override fun getItemId(position: Int): Long {
            return categoryReports[position].getIdentifier().hashCode().toLong()
        }

        override fun getItemViewType(position: Int): Int {
            return if ((categoryReports.get(position).getIdentifier() == SEPARATOR_ID)) {
                ITEM_VIEW_TYPE_SEPARATOR
            } else {
                ITEM_VIEW_TYPE_REPORT
            }
        }

        /**
         * Replaces the whole list and refreshes every row; no per-item change notifications are
         * sent.
         */
        fun setCategoryReports(categoryReports: List<CategoryReport>) {
            this.categoryReports = categoryReports
            this.selectedIds = ArrayList<String>()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return categoryReports.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val categoryReport = this.categoryReports.get(position)
            // The sign of the category value picks the direction: above zero is INCOMING, and zero
            // or below is OUTGOING. Example: 0.00 gives OUTGOING, so its balance text is drawn in
            // the rust color.
            val value = categoryReport.getCategory().getValue().getValue().toBigDecimal()
            val reportType =
                if (value.compareTo(BigDecimal.ZERO) > 0) CategoryReportType.INCOMING else CategoryReportType.OUTGOING

            // Separator holders get nothing bound; only category rows are filled.
            if (getItemViewType(position) == ITEM_VIEW_TYPE_REPORT) {
                val categoryView = holder as CategoryViewHolder

                categoryView.bind(categoryReport, reportType)
            }
        }

        inner class CategoryViewHolder(categoryReportDetailsItemView: View) : RecyclerView.ViewHolder(categoryReportDetailsItemView) {
            /**
             * Fills the row's text views from the category and colors the balance by direction:
             * leafy for incoming, rust for outgoing.
             */
            fun bind(categoryReport: CategoryReport, reportType: CategoryReportType) {
                (itemView.findViewById<TextView>(ViewIds.category_report_details_item_initials))
                    .setText(categoryReport.getCategory().getInitials())
                (itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag))
                    .setText(categoryReport.getCategory().getName())
                (itemView.findViewById<TextView>(ViewIds.category_report_details_item_percentage)).text = categoryReport.getCategory().getPercentage()
                (itemView.findViewById<TextView>(ViewIds.category_report_details_item_transaction_count)).text = categoryReport.getCategory().getNumberOfTransactions()
                (itemView.findViewById<TextView>(ViewIds.category_report_details_item_balance))!!.text = categoryReport.getCategory().getValue().getLocalized()
                (itemView.findViewById<TextView>(ViewIds.category_report_details_item_balance)).setTextColor(
                    context.getColor(
                        if ((reportType == CategoryReportType.INCOMING)) R.color.leafy else R.color.rust
                    )
                )

                // With no selection, or with this row not selected, the tag gets the coal text
                // color and the generic selected background; only a selected row gets white text
                // and a background for its direction.
                val hasSelection = selectedIds.size > 0
                val isSelected = selectedIds.contains(categoryReport.getIdentifier())

                val disabled = hasSelection && !isSelected // disabled

                if (selectedIds.size == 0) {
                    (itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)).setTextColor(
                        resources
                            .getColor(R.color.coal)
                    )
                    (itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)).setBackgroundDrawable(
                        resources.getDrawable(R.drawable.generic_tag_selected))
                } else if (disabled) {
                    (itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)).setTextColor(
                        resources
                            .getColor(R.color.coal)
                    )
                    (itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)).setBackgroundDrawable(
                        resources
                            .getDrawable(
                                R.drawable.generic_tag_selected
                            )
                    )
                } else {
                    // selected: highlight by direction
                    if (reportType == CategoryReportType.INCOMING) {
                        (itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)).setTextColor(
                            resources
                                .getColor(
                                    R.color.white
                                )
                        )
                        (itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)).setBackgroundDrawable(

                                resources
                                    .getDrawable(
                                        R.drawable.incoming_category_tag_highlighted
                                    )
                            )
                    } else if (reportType == CategoryReportType.OUTGOING) {
                        (itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)).setTextColor(
                            resources
                                .getColor(
                                    R.color.white
                                )
                        )
                        (itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)).setBackgroundDrawable(

                                resources
                                    .getDrawable(
                                        R.drawable.outgoing_category_tag_highlighted
                                    )
                            )
                    }
                }

                // A fresh click listener is set on each bind, so a recycled row opens the category
                // it was last bound to.
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener.openCategoryReport(categoryReport)
                    }
                })
            }
        }

        inner class SeparatorViewHolder(private val separatorView: View) : RecyclerView.ViewHolder(separatorView)
    }

    /**
     * Returns the view with the given id from this view's hierarchy and caches the result. A null
     * lookup result is also stored, but because a null entry reads the same as a missing one, that
     * id is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        var view: View? = null

        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        view = viewCache!!.get(id)

        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }

        return view
    }

    /**
     * View type codes used by the adapter, and the identifier that marks a separator entry in the
     * category list.
     */
    companion object {
        private const val ITEM_VIEW_TYPE_REPORT = 1
        private const val ITEM_VIEW_TYPE_SEPARATOR = 2
        private const val SEPARATOR_ID = "SEPARATOR_ID"
    }
}
