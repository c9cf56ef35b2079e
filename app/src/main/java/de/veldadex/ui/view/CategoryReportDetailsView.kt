/*
 * Shows one category report as a pie chart, a tappable round balance area and a list of
 * per-category rows, and lets the user pick the report period. Every callback goes to the single
 * listener given to setListener: the settings button, the balance circle, row clicks, the period
 * component and the chart. showReport picks what to show from the ContentState. In the WITH_DATA
 * state it shows either the chart and the list or the empty state, then binds the balance. The
 * inner adapter holds the rows and the selected identifiers; setCategoryReports clears the
 * selection, while setSelectedIdentifiers restyles the rows and scrolls to the first selected row.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.CategoryReport
import de.veldadex.kernel.banking.CategoryReportType
import de.veldadex.ui.view.report_period_component.ReportPeriodComponent
import de.veldadex.ui.view.report_period_component.ReportPeriodSelectionView
import de.veldadex.ui.widget.charts.EmptyPieChartType
import de.veldadex.ui.widget.charts.PieChartRadius
import de.veldadex.ui.widget.charts.ReportsPieChart
import de.veldadex.util.LocalizedStrings

internal class CategoryReportDetailsView 
/**
 * @param context the Context the view is running in
 * @param attrs the attributes of the XML tag that is inflating the view
 */
(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), CategoryReportView {
    // The inflated ReportPeriodSelectionView, found by id; setListener passes the listener on to
    // it.
    private val periodSelectionComponent: ReportPeriodComponent

    private val adapter: CategoryAdapter
    // The settings button, the balance touch handler and the row clicks read this when they fire,
    // so a tap before setListener throws UninitializedPropertyAccessException.
    private lateinit var listener: CategoryReportView.CategoryReportListener
    // Kept as a field so that setSelectedIdentifiers can scroll the list.
    private val layoutManager: LinearLayoutManager

    init {
        val inflater = LayoutInflater.from(context)
        // Attaching to this FrameLayout adds the layout's children to it, so the findViewById
        // calls below can find them; this must run first.
        inflater.inflate(R.layout.category_report_details_view, this, true)
        periodSelectionComponent = findViewById<ReportPeriodSelectionView>(ViewIds.period_selection_component)!!

        findViewById<ReportsPieChart>(ViewIds.reports_dashboard_card_chart)!!.setSelectionEnabled(true)
        findViewById<ReportsPieChart>(ViewIds.reports_dashboard_card_chart)!!
            .setBorderRadius(PieChartRadius.RADIUS_FOR_DETAILS_SCREEN)

        adapter = CategoryAdapter(inflater)
        // Stable ids come from getItemId, which hashes the report identifier; two identifiers with
        // equal hashCodes would get the same id.
        adapter.setHasStableIds(true)

        layoutManager = LinearLayoutManager(context)

        findViewById<RecyclerView>(ViewIds.category_report_details_recycler_view)!!.adapter = adapter
        findViewById<RecyclerView>(ViewIds.category_report_details_recycler_view)!!.layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.category_report_details_recycler_view)!!.setHasFixedSize(true)

        findViewById<TextView>(ViewIds.category_report_details_empty_text)!!
            .setText(LocalizedStrings.ReportStrings.instance.noDataLongDescription())
        findViewById<Button>(ViewIds.category_report_details_settings_button)!!
            .setText(LocalizedStrings.ReportStrings.instance.noDataSeeSettingsButtonTitle())

        // The lambda reads listener only when the button is clicked, so it may be set after
        // construction.
        findViewById<Button>(ViewIds.category_report_details_settings_button)!!
            .setOnClickListener(OnClickListener { listener.onSettingsClicked() })
    }

    override fun getPeriodSelectionComponent(): ReportPeriodComponent {
        return periodSelectionComponent
    }

    // The rows come from listCategories, while showReport checks graphCategories to decide whether
    // anything is drawn.
    private fun updateCategories(report: CategoryReport, type: CategoryReportType) {
        adapter.setCategoryReports(report.listCategories, type)
    }

    // When there is no data the arrow is removed from the layout and the balance layout is
    // disabled.
    private fun setBalanceEnabled(enabled: Boolean) {
        findViewById<ImageView>(ViewIds.category_report_details_arrow)!!
            .setVisibility(if (enabled) View.VISIBLE else View.GONE)
        findViewById<LinearLayout>(ViewIds.category_report_details_balance_layout)!!
            .setEnabled(enabled)
    }

    // Loading state: hides the balance and the empty layout and draws an empty chart with no type;
    // the list layout and the recycler keep their current visibility.
    fun showLoading() {
        findViewById<LinearLayout>(ViewIds.category_report_details_balance_layout)!!
            .setVisibility(View.GONE)
        findViewById<RelativeLayout>(ViewIds.category_report_details_empty_layout)!!
            .setVisibility(View.GONE)
        findViewById<ReportsPieChart>(ViewIds.reports_dashboard_card_chart)!!
            .showEmptyChart(EmptyPieChartType.EMPTY_PIE_CHART_NO_TYPE)
    }

    // Shows the balance and the recycler and hides the empty-list view; showReport then chooses
    // between the chart and the empty layout.
    fun showList() {
        findViewById<LinearLayout>(ViewIds.category_report_details_balance_layout)!!
            .setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(ViewIds.category_report_details_recycler_view)!!
            .setVisibility(View.VISIBLE)
        findViewById<View>(ViewIds.category_report_details_empty_list)!!.setVisibility(View.GONE)
    }

    // Hands one listener to this view, the period component and the chart, so all three report to
    // the same receiver.
    override fun setListener(listener: CategoryReportView.CategoryReportListener) {
        this.listener = listener
        getPeriodSelectionComponent()
            .setListener(listener)
        findViewById<ReportsPieChart>(ViewIds.reports_dashboard_card_chart)!!
            .setReportsPieChartCallback(listener)
    }

    // The inverse of showChart. INCOMING gets the incoming empty chart, and every other type gets
    // the outgoing one.
    fun setPieChartEmpty(categoryReportType: CategoryReportType) {
        findViewById<RelativeLayout>(ViewIds.category_report_details_empty_layout)!!
            .setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(ViewIds.category_report_details_list_layout)!!
            .setVisibility(View.GONE)

        findViewById<ReportsPieChart>(ViewIds.reports_dashboard_card_chart)!!.showEmptyChart(
            if (categoryReportType == CategoryReportType.INCOMING)
                EmptyPieChartType.EMPTY_PIE_CHART_INCOMING
            else
                EmptyPieChartType.EMPTY_PIE_CHART_OUTGOING
        )
    }

    override fun setTitle(title: String) {
        // Assumes the view is hosted by an AppCompatActivity; any other Context throws
        // ClassCastException. If there is no support action bar, nothing happens.
        val actionBar = (getContext() as AppCompatActivity).supportActionBar
        actionBar?.let {
            it.show()
            it.setTitle(title)
        }
    }

    override
    // States other than LOADING and WITH_DATA leave the view unchanged.
    fun showReport(state: CategoryReportView.ContentState, categoryReport: CategoryReport, categoryReportType: CategoryReportType) {
        when (state) {
            CategoryReportView.ContentState.LOADING -> showLoading()
            CategoryReportView.ContentState.WITH_DATA -> {
                showList()

                // The chart and the rows are shown only if the report has data and at least one
                // graph category; otherwise the empty chart is shown and the rows are cleared. The
                // balance is bound in both cases.
                if (categoryReport.hasData && !categoryReport.graphCategories.isEmpty()) {
                    showChart(categoryReport, categoryReportType)
                    updateCategories(categoryReport, categoryReportType)
                } else {
                    setPieChartEmpty(categoryReportType)
                    adapter.clear()
                }

                bindBalance(categoryReport, categoryReportType)
                // Enables the balance from hasData alone, so a report with data but no graph
                // categories still keeps the balance enabled.
                setBalanceEnabled(categoryReport.hasData)
            }

            else -> {}
        }
    }

    // Hides the empty layout, shows the list layout and hands the report to the chart.
    fun showChart(categoryReport: CategoryReport, categoryReportType: CategoryReportType) {
        findViewById<RelativeLayout>(ViewIds.category_report_details_empty_layout)!!
            .setVisibility(View.GONE)
        findViewById<LinearLayout>(ViewIds.category_report_details_list_layout)!!
            .setVisibility(View.VISIBLE)
        findViewById<ReportsPieChart>(ViewIds.reports_dashboard_card_chart)!!
            .setReport(categoryReport, categoryReportType)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindBalance(categoryReport: CategoryReport, categoryReportType: CategoryReportType) {
        val balanceValue =
            findViewById<TextView>(ViewIds.category_report_details_balance_value)!!
        // The same colour rule as the rows: leafy for INCOMING, rust for any other type.
        val color = (if (categoryReportType == CategoryReportType.INCOMING)
            context.getResources().getColor(R.color.leafy)
        else
            context.getResources().getColor(R.color.rust))
        balanceValue.setTextColor(color)
        balanceValue.text = categoryReport.category.value.localized
        findViewById<TextView>(ViewIds.category_report_details_type_label)!!
            .setText(
                if (categoryReportType == CategoryReportType.INCOMING)
                    LocalizedStrings.ReportStrings.instance.categoryIncomingShowTransactionsTitle()
                else
                    LocalizedStrings.ReportStrings.instance.categoryOutgoingShowTransactionsTitle()
            )

        val balanceLayout =
            findViewById<LinearLayout>(ViewIds.category_report_details_balance_layout)!!
        // Only touches inside the circle around the layout's center count as a tap
        balanceLayout.setOnTouchListener { v: View, event: MotionEvent ->
            val radius = v.width.toFloat() / 2
            val centerX = v.x + radius
            val centerY = v.y + radius

            // event.x and event.y are relative to the view, and adding v.x and v.y puts the touch
            // in the same parent coordinates as the center. For example, with width 200 the radius
            // is 100; a touch at (30, 100) gives dx -70 and dy 0, so 4900 ≤ 10000 and it is
            // inside; a touch at (10, 10) gives 8100 + 8100 = 16200, so it is outside.
            val touchX = event.x + v.x
            val touchY = event.y + v.y

            val dx = (touchX - centerX).toDouble()
            val dy = (touchY - centerY).toDouble()
            val isInCircle = dx * dx + dy * dy <= (radius * radius).toDouble()

            // Only a finger lifted inside the circle asks for report details; ACTION_DOWN and
            // ACTION_MOVE events only decide whether the gesture is consumed.
            if (isInCircle && event.action == MotionEvent.ACTION_UP) {
                listener.onReportDetailsRequested(categoryReport)
            }

            // Returning false for an ACTION_DOWN outside the circle leaves the gesture unconsumed,
            // so the rest of that gesture is not delivered to this listener.
            isInCircle
        }
        balanceLayout.setVisibility(View.VISIBLE)
    }

    override fun showCategories(identifiers: List<String>) {
        // Passes the identifiers to the adapter, which restyles the rows and scrolls to the first
        // match.
        adapter.setSelectedIdentifiers(identifiers)
    }

    override fun show2() {
    }

    override fun hide() {
    }

    private inner class CategoryAdapter(private val inflater: LayoutInflater) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The rows in display order; getItemCount, the binding and the stable ids all index into
         * this list.
         */
        private var reports: List<CategoryReport> = ArrayList()
        private var selectedIdentifiers: List<String> = ArrayList()
        /**
         * Null until the first setCategoryReports call, and then treated as neither INCOMING nor
         * OUTGOING.
         */
        private var reportType: CategoryReportType? = null

        override
        fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(
                R.layout.category_report_details_item_view, parent, false
            )
            return CategoryViewHolder(view)
        }

        override
        fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as CategoryViewHolder).bindReport(reports.get(position), reportType)
        }

        override
        fun getItemCount(): Int {
            return reports.size
        }

        override
        fun getItemId(position: Int): Long {
            // The stable id is the hash of the report identifier, so the recycler can match rows
            // across notifyDataSetChanged calls.
            return reports.get(position).identifier.hashCode().toLong()
        }

        private inner class CategoryViewHolder(categoryReportDetailsItemView: View) :
            RecyclerView.ViewHolder(categoryReportDetailsItemView) {
            fun bindReport(
                categoryReport: CategoryReport,
                type: CategoryReportType?
            ) {
                itemView.findViewById<TextView>(ViewIds.category_report_details_item_initials)!!
                    .setText(categoryReport.category.initials)
                itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)!!
                    .setText(categoryReport.category.name)
                itemView.findViewById<TextView>(ViewIds.category_report_details_item_percentage)!!
                    .setText(categoryReport.category.percentage)
                itemView.findViewById<TextView>(ViewIds.category_report_details_item_transaction_count)!!
                    .setText(categoryReport.category.numberOfTransactions)
                itemView.findViewById<TextView>(ViewIds.category_report_details_item_balance)!!
                    .setText(categoryReport.category.value.localized)
                // Colours the balance by report type, with the same leafy/rust rule as the header
                // balance.
                itemView.findViewById<TextView>(ViewIds.category_report_details_item_balance)!!
                    .setTextColor(
                        context.getColor(if (type == CategoryReportType.INCOMING) R.color.leafy else R.color.rust)
                    )

                // Keeps the current typeface and only switches the style: italic for the current
                // category, normal for all others.
                itemView.findViewById<TextView>(ViewIds.category_report_details_item_initials)!!
                    .setTypeface(
                        itemView.findViewById<TextView>(ViewIds.category_report_details_item_initials)!!
                            .getTypeface(),
                        if (categoryReport.isCurrentCategory) Typeface.ITALIC else Typeface.NORMAL
                    )
                itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)!!
                    .setTypeface(
                        itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)!!
                            .getTypeface(),
                        if (categoryReport.isCurrentCategory) Typeface.ITALIC else Typeface.NORMAL
                    )

                // Styling rule, going by the code: with no selection, or with a selection that
                // does not include this row, the tag is coal on the generic background. A selected
                // row is white on the highlighted background for its type. For example, with
                // selection ["a"], row "b" gets the generic tag and row "a" gets the highlighted
                // one. A selected row with a null type matches no branch and keeps its earlier
                // styling.
                val hasActiveCategories =
                    selectedIdentifiers.size > 0
                val isCurrentCategoryActive =
                    hasActiveCategories && !selectedIdentifiers.contains(categoryReport.identifier)
                if (selectedIdentifiers.size == 0) {
                    itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)!!
                        .setTextColor(getResources().getColor(R.color.coal))
                    itemView.findViewById<LinearLayout>(ViewIds.category_report_details_item_tag_layout_holder)!!
                        .setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.generic_tag_selected)
                        )
                } else if (isCurrentCategoryActive) {
                    itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)!!
                        .setTextColor(getResources().getColor(R.color.coal))
                    itemView.findViewById<LinearLayout>(ViewIds.category_report_details_item_tag_layout_holder)!!
                        .setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.generic_tag_selected)
                        )
                } else if (!isCurrentCategoryActive && type == CategoryReportType.INCOMING)
                {
                    itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)!!
                        .setTextColor(getResources().getColor(R.color.white))
                    itemView.findViewById<LinearLayout>(ViewIds.category_report_details_item_tag_layout_holder)!!
                        .setBackgroundDrawable(
                            getResources()
                                .getDrawable(R.drawable.incoming_category_tag_highlighted)
                        )
                } else if (!isCurrentCategoryActive && type == CategoryReportType.OUTGOING)
                {
                    itemView.findViewById<TextView>(ViewIds.category_report_details_item_tag)!!
                        .setTextColor(getResources().getColor(R.color.white))
                    itemView.findViewById<LinearLayout>(ViewIds.category_report_details_item_tag_layout_holder)!!
                        .setBackgroundDrawable(
                            getResources()
                                .getDrawable(R.drawable.outgoing_category_tag_highlighted)
                        )
                }

                // A row click reports that row's own categoryReport, captured at bind time.
                itemView.setOnClickListener(OnClickListener { v: View? ->
                    listener.onReportSelected(
                        categoryReport
                    )
                })
            }
        }

        fun setCategoryReports(
            categoryReports: List<CategoryReport>,
            categoryReportType: CategoryReportType
        ) {
            // New reports always start with an empty selection.
            this.reports = categoryReports
            this.reportType = categoryReportType
            this.selectedIdentifiers = ArrayList()
            notifyDataSetChanged()
        }

        fun setSelectedIdentifiers(selectedCategoryReportIdentifiers: List<String>) {
            this.selectedIdentifiers = selectedCategoryReportIdentifiers

            // Finds the index of the first report whose identifier is selected. With reports [a,
            // b, c] and selection [c], i is 2. With selection [x], i reaches 3, which equals the
            // size, so it goes back to 0.
            var i = 0
            if (selectedCategoryReportIdentifiers.isEmpty()) {
                i = 0
            } else {
                while (i < reports.size && !selectedCategoryReportIdentifiers.contains(
                        reports.get(i).identifier
                    )
                ) {
                    i++
                }
                // No selected report found: scroll back to the top
                if (i == reports.size) {
                    i = 0
                }
            }
            // The rows are refreshed first; then the found row is scrolled to the top with zero
            // offset.
            notifyDataSetChanged()
            layoutManager.scrollToPositionWithOffset(i, 0)
        }

        /**
         * Empties both current lists in place, so the list shows no rows and no selection until
         * setCategoryReports is called again.
         */
        fun clear() {
            (reports as MutableList<CategoryReport>).clear()
            (selectedIdentifiers as MutableList<String>).clear()
            notifyDataSetChanged()
        }
    }
}
