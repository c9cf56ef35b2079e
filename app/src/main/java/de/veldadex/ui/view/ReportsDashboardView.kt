/*
 * Shows a reports dashboard made of five cards: a trends bar chart, a budgets list, outgoing and
 * incoming category pie charts, and a tags card. Each card is inflated into its own container of
 * the root layout while the view is being constructed. A TagReportView2.TagReportListener receives
 * card clicks and chart period requests, and pushes data back through the overridden show and set
 * methods. Those methods switch each card between a grayed placeholder, a no-data state and real
 * values. The budgets list is driven by an inner adapter whose expanded flag caps it at three
 * rows. Every change to that flag is followed by notifyDataSetChanged so the row count is re-read.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.CategoryReport
import de.veldadex.kernel.banking.CategoryReportType
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportPeriodType
import de.veldadex.kernel.banking.ReportValue
import de.veldadex.kernel.banking.TagReport
import de.veldadex.kernel.banking.TagReportListData
import de.veldadex.kernel.banking.TagReportListDataType
import de.veldadex.ui.model.CategoryReportModel2
import de.veldadex.ui.view.TagReportView2.ReportState
import de.veldadex.ui.view.report_period_component.bar_chart.BarGraphListener
import de.veldadex.ui.view.report_period_component.bar_chart.ReportDataSetter
import de.veldadex.ui.widget.charts.EmptyPieChartType
import de.veldadex.ui.widget.charts.PieChartRadius
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.LocalizedStrings.ReportStrings
import app.data.model.BankAccountRecord
import app.banking.mapping.toBigDecimal
import app.format.token.UiFormatter
import app.util.formatAmount
import app.util.balanceBudget
import app.util.monthRange
import app.util.setFinancialCategoryIcon
import app.util.setVisible
import kotlinx.android.synthetic.main.budget_list_item_view.view.*
import kotlinx.android.synthetic.main.reports_dashboard_budgets_card.view.*
import kotlinx.android.synthetic.main.reports_dashboard_card.view.*
import kotlinx.android.synthetic.main.reports_dashboard_tags_card.view.*
import kotlinx.android.synthetic.main.reports_dashboard_trends_card.view.*
import kotlinx.android.synthetic.main.reports_dashboard_view.view.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

/**
 * Budget count above which the see-all row is shown. It equals BudgetsCardAdapter.maxVisibleItems,
 * so changing only one of them shows see-all when nothing is hidden, or hides rows with no way to
 * reveal them.
 */
internal const val CARDS_LIMIT = 3

@SuppressLint("UseCompatLoadingForDrawables")
class ReportsDashboardView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), TagReportView2 {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * inflate with attachToRoot true returns the container rather than the card layout, so each of
     * these fields holds a container. Synthetic lookups and click listeners on them act on that
     * container's subtree.
     */
    private lateinit var incomingCardView: View
    private lateinit var outgoingCardView: View
    private lateinit var budgetsCardView: View
    private lateinit var tagsCardView: View
    private lateinit var trendsCardView: View

    /**
     * Set from outside after construction and read by every click handler and chart callback, so
     * an event before assignment throws UninitializedPropertyAccessException.
     */
    override lateinit var listener: TagReportView2.TagReportListener

    /**
     * Created in initBudgetsCard and shared by setBudgets, toggleBudgetsExpanded, setExpandState
     * and the collapse/expand helpers.
     */
    private lateinit var budgetsAdapter: BudgetsCardAdapter

    init {
        // The root layout must be attached before initCards runs, because bar_chart_graph and the
        // card containers are looked up below this FrameLayout.
        layoutInflater.inflate(R.layout.reports_dashboard_view, this, true)
        initCards()
    }

    /**
     * Each step inflates one card into its own container and fills it with placeholder content
     * until the listener supplies data.
     */
    fun initCards() {
        initTrendsCard()
        initBudgetsCard()
        initCategoryCards()
        initTagsCard()
    }

    private fun initTagsCard() {
        // The tags layout is attached to its container, and the labels it holds are then reached
        // through tagsCardView.
        tagsCardView = layoutInflater.inflate(R.layout.reports_dashboard_tags_card, reports_dashboard_tag_card_container, true)
        tagsCardView.reports_dashboard_tags_card_label.text = ReportStrings.tagsCardTitle()
        // Clears the three tag views and makes them read-only before placeholders are set.
        resetTagCards()

        // A single empty tag per slot, so each tag view has content to draw before any report
        // arrives.
        val placeholderText  = arrayListOf("")
        tagsCardView.reports_dashboard_tags_card_tag_one.setTagList(placeholderText)
        tagsCardView.reports_dashboard_tags_card_tag_two.setTagList(placeholderText)
        tagsCardView.reports_dashboard_tags_card_tag_three.setTagList(placeholderText)

        // The whole card is clickable; the tag views inside are not editable.
        tagsCardView.setOnClickListener {
            listener.onTagsCardClicked()
        }

        tagsCardView.reports_dashboard_tags_card_no_data_description.text = UiFormatter.getDefaultAccountLabel()

        // Initial skeleton state: the data layout is visible but its balance frames are grayed and
        // narrow until setTagReport enables them.
        setTagsCardState(isEnabled = false, hasData = true)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTrendsCard() {
        // bar_chart_graph is looked up on this view, which works because the trends layout is now
        // attached inside the container.
        trendsCardView = layoutInflater.inflate(R.layout.reports_dashboard_trends_card, reports_trends_card_container, true)
        bar_chart_graph.setOnClickListener(null)
        // This is for blocking touch events for bars from being registered
        bar_chart_graph.setOnTouchListener(ChartTouchBlocker)

        // Touches on the chart are consumed by ChartTouchBlocker, so this card click fires from
        // the card area around the chart.
        trendsCardView.setOnClickListener {
            listener.onTrendsCardClicked()
        }

        reports_dashboard_trends_card_label.text = ReportStrings.trendsCardTitle()

        bar_chart_graph.enabledInteraction = false
        // The chart asks the listener whether a period can be selected and hands over the data
        // setter, so the listener can load that period's report and feed it back into the chart.
        bar_chart_graph.barGraphListener = object : BarGraphListener<CategoryReportModel2> {
            override fun isPeriodSelectable(reportPeriod: ReportPeriod, trendsDataSetter: ReportDataSetter<CategoryReportModel2>): Boolean {
                return listener.loadReportForPeriod(reportPeriod, trendsDataSetter)
            }

            override fun onPeriodSelected(reportPeriod: ReportPeriod) {
                TODO("Not yet implemented")
            }
        }
    }

    /**
     * Expects at least three lists, which buildTagItems guarantees; lists past the third are never
     * shown.
     */
    private fun setTagItems(tags: ArrayList<ArrayList<String>>) {
        tagsCardView.reports_dashboard_tags_card_tag_one.setTagList(tags[0])
        tagsCardView.reports_dashboard_tags_card_tag_two.setTagList(tags[1])
        tagsCardView.reports_dashboard_tags_card_tag_three.setTagList(tags[2])
    }

    /**
     * After each reset the view is set non-editable again, so the dashboard only displays tags.
     */
    private fun resetTagCards() {
        tagsCardView.reports_dashboard_tags_card_tag_one.reset()
        tagsCardView.reports_dashboard_tags_card_tag_one.setEditable(false)
        tagsCardView.reports_dashboard_tags_card_tag_two.reset()
        tagsCardView.reports_dashboard_tags_card_tag_two.setEditable(false)
        tagsCardView.reports_dashboard_tags_card_tag_three.reset()
        tagsCardView.reports_dashboard_tags_card_tag_three.setEditable(false)
    }

    /**
     * show swaps the list and the no-data layout so exactly one is visible; collapsable separately
     * controls the see-all row.
     */
    private fun setBudgetsListVisibility(show: Boolean, collapsable: Boolean){

        budgetsCardView.reports_dashboard_budgets_card_budget_list.visibility = if (show) View.VISIBLE else View.GONE
        budgetsCardView.reports_dashboard_budgets_card_no_data_layout.visibility = if (show) View.GONE else View.VISIBLE
        budgetsCardView.reports_dashboard_budgets_card_see_all_layout.visibility = if (collapsable) View.VISIBLE else View.GONE
    }

    /**
     * Disabled means placeholder mode: grayed backgrounds and a dp_100 width on all three balance
     * frames. Enabled clears the backgrounds and widens the frames to dp_120. hasData makes the
     * data layout and the no-data layout mutually exclusive.
     */
    private fun setTagsCardState(isEnabled: Boolean, hasData: Boolean){
        tagsCardView.reports_dashboard_tags_card_data_layout.visibility = if (hasData) View.VISIBLE else View.GONE
        tagsCardView.reports_dashboard_tags_card_frame_balance_value_one.background =
                if(!isEnabled) resources.getDrawable(R.drawable.reports_dashboard_card_grayed_out_background)
                else resources.getDrawable(R.drawable.transparent)
        tagsCardView.reports_dashboard_tags_card_frame_balance_value_two.background =
                if(!isEnabled) resources.getDrawable(R.drawable.reports_dashboard_card_grayed_out_background)
                else resources.getDrawable(R.drawable.transparent)
        tagsCardView.reports_dashboard_tags_card_frame_balance_value_three.background =
                if(!isEnabled) resources.getDrawable(R.drawable.reports_dashboard_card_grayed_out_background)
                else resources.getDrawable(R.drawable.transparent)

        tagsCardView.reports_dashboard_tags_card_no_data_layout.visibility = if (hasData) View.GONE else View.VISIBLE
        UiFormatter.setViewWidth(tagsCardView.reports_dashboard_tags_card_frame_balance_value_one,
                if(!isEnabled) resources.getDimension(R.dimen.dp_100)
                else resources.getDimension(R.dimen.dp_120)
        )
        UiFormatter.setViewWidth(tagsCardView.reports_dashboard_tags_card_frame_balance_value_two,
                if(!isEnabled) resources.getDimension(R.dimen.dp_100)
                else resources.getDimension(R.dimen.dp_120)
        )
        UiFormatter.setViewWidth(tagsCardView.reports_dashboard_tags_card_frame_balance_value_three,
                if(!isEnabled) resources.getDimension(R.dimen.dp_100)
                else resources.getDimension(R.dimen.dp_120)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun collapseBudgets(){
        budgetsCardView.reports_dashboard_budgets_card_see_all_text.text = ReportStrings.cardShowAllTitle()
        budgetsCardView.reports_dashboard_budgets_card_see_all_arrow.background =
            context.resources.getDrawable(
                R.drawable.ic_right_arrow_grey_down
            )
        budgetsAdapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun expandBudgets(){
        budgetsCardView.reports_dashboard_budgets_card_see_all_text.text = ReportStrings.cardShowLessTitle()
        budgetsCardView.reports_dashboard_budgets_card_see_all_arrow.background =
            context.resources.getDrawable(
                R.drawable.ic_right_arrow_grey_up
            )
        budgetsAdapter.notifyDataSetChanged()
    }

    private fun initBudgetsCard() {
        // The budget list, see-all row and no-data layout are inside this card layout, so they can
        // only be looked up after this inflate.
        budgetsCardView = layoutInflater.inflate(R.layout.reports_dashboard_budgets_card, reports_dashboard_budgets_card_container, true)
        budgetsCardView.reports_dashboard_budgets_card_label.text = ReportStrings.budgetsCardTitle()
        budgetsCardView.setOnClickListener{
            listener.onBudgetsCardClicked()
        }
        budgetsCardView.reports_dashboard_budgets_card_no_data_description.text = ReportStrings.budgetsNoDataMessage()
        // setHasFixedSize is used because changes in the item count are handled by
        // notifyDataSetChanged and do not need the list to re-measure its own size.
        budgetsAdapter = BudgetsCardAdapter(layoutInflater)
        reports_dashboard_budgets_card_budget_list.setHasFixedSize(true)
        reports_dashboard_budgets_card_budget_list.layoutManager = LinearLayoutManager(context)
        reports_dashboard_budgets_card_budget_list.adapter = budgetsAdapter

        // See-all starts hidden and collapsed; setBudgets shows it only when there are more
        // budgets than CARDS_LIMIT.
        budgetsCardView.reports_dashboard_budgets_card_see_all_layout.visibility = View.GONE
        budgetsCardView.reports_dashboard_budgets_card_see_all_text.text = ReportStrings.cardShowAllTitle()
        budgetsCardView.reports_dashboard_budgets_card_see_all_arrow.background =
                context.resources.getDrawable(
                R.drawable.ic_right_arrow_grey_down
        )

        // The click only notifies the listener; the listener is expected to call
        // toggleBudgetsExpanded or setExpandState to actually expand the list.
        budgetsCardView.reports_dashboard_budgets_card_see_all_layout.setOnClickListener{
            listener.onSeeAllBudgetsClicked()
        }
    }

    private fun initCategoryCards() {
        // Both category cards use the same layout, and the returned container roots are what
        // setupCategoryCard and the later balance updates look inside.
        outgoingCardView = layoutInflater.inflate(R.layout.reports_dashboard_card, reports_dashboard_outgoing_card_container, true)
        incomingCardView = layoutInflater.inflate(R.layout.reports_dashboard_card, reports_dashboard_incoming_card_container, true)

        setupCategoryCard(outgoingCardView, CategoryReportType.OUTGOING)
        setupCategoryCard(incomingCardView, CategoryReportType.INCOMING)
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * Clears the bar chart's adapter; the other cards are not touched.
     */
    override fun hideReport() {
        bar_chart_graph.resetAdapter()
    }

    /**
     * Applies empty styling to the average row (visible, ash text, empty trend icon) whatever the
     * flag is; a later showTrendsAverage replaces the color and icon.
     */
    override fun setEmptyState(emptyState: Boolean) {
        bar_chart_graph.emptyState = emptyState
        reports_dashboard_trends_card_average_details_layout.visibility = View.VISIBLE
        reports_dashboard_trends_card_average_details_text.setTextColor(resources.getColor(R.color.ash))
        reports_dashboard_trends_card_average_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_ui_trend_empty))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setBudgets(budgets: List<BankAccountRecord>) {
        // With no budgets the no-data layout is shown and see-all is hidden. The adapter keeps its
        // previous items because setBudgetItems is skipped.
        if (budgets.isEmpty()) {
            setBudgetsListVisibility(false, false)
            return
        }
        budgetsAdapter.setBudgetItems(budgets)
        budgetsAdapter.notifyDataSetChanged()
        // For example, five budgets show three rows plus see-all while collapsed; three budgets
        // show all three with no see-all.
        setBudgetsListVisibility(true, budgets.size > CARDS_LIMIT)
    }

    override fun toggleBudgetsExpanded() {
        // The flag is flipped first, so the expand or collapse helper refreshes the list with the
        // new row count. The listener is then told the resulting state.
        budgetsAdapter.setExpanded(!budgetsAdapter.isExpanded())

        if (budgetsAdapter.isExpanded()){
            expandBudgets()
        } else {
            collapseBudgets()
        }
        listener.onExpandStateChanged(budgetsAdapter.isExpanded())
    }

    /**
     * Unlike toggleBudgetsExpanded, this sets the flag without calling
     * listener.onExpandStateChanged. The listener can therefore push state here without a loop.
     */
    override fun setExpandState(expand: Boolean){
        budgetsAdapter.setExpanded(expand)
        if (expand){
            expandBudgets()
        } else {
            collapseBudgets()
        }
    }

    override fun setNoBudgetsNoAccountsEmptyState(show: Boolean) {
        // The overlay and the cards container are mutually exclusive, so showing the empty state
        // hides every card.
        reports_dashboard_empty_state_description.text = ReportStrings.noContentPlaceholder()
        reports_dashboard_empty_state_overlay_layout.setVisible(show)
        reports_dashboard_cards_container_layout.setVisible(!show)

    }

    override fun setTagReport(tagReport: TagReport) {
        // A report without transactions shows the no-data layout and keeps the balance frames in
        // grayed mode.
        if(!tagReport.hasTransactions){
            setTagsCardState(isEnabled = false, hasData = false)
        } else {
            // The order matters: reset clears old tags, buildTagItems pads to three slots,
            // setTagItems fills the tag views, updateTagCards shows or hides each slot, and the
            // card is enabled last.
            resetTagCards()
            val tags = buildTagItems(tagReport)
            setTagItems(tags)
            updateTagCards(tags, tagReport)

            setTagsCardState(true, true)
        }
    }

    override fun showCategoryReport(categoryReport: CategoryReport, categoryType: CategoryReportType) {
        // The pie chart is updated first, then the matching card's balance text and no-data title.
        updateCategoryChart(categoryReport, categoryType)

        when (categoryType) {
            CategoryReportType.INCOMING -> {
                setIncomingBalance(categoryReport.category.value)
                setIncomingCardHasData(categoryReport.hasData)
            }
            CategoryReportType.OUTGOING -> {
                setOutgoingBalance(categoryReport.category.value)
                setOutgoingCardHasData(categoryReport.hasData)
            }
        }
    }

    /**
     * Fills only the period description of the matching card; the balance value is set separately
     * by showCategoryReport.
     */
    override fun showPeriodReport(reportPeriod: ReportPeriod, categoryType: CategoryReportType){
        when (categoryType) {
            CategoryReportType.INCOMING -> setIncomingLongDescription(reportPeriod)
            CategoryReportType.OUTGOING -> setOutgoingLongDescription(reportPeriod)
        }
    }

    override fun showReportValues(reportPeriods: List<ReportPeriod>, maxValue: ReportValue, reportPeriod: String) {
        // The last bar is marked inactive before the periods are passed to the chart.
        bar_chart_graph.setLastElementInactive(true)
        bar_chart_graph.setReportPeriods(reportPeriods, maxValue, reportPeriod)
    }

    /**
     * The color and the icon are chosen from the same state: leafy text and an up icon for
     * POSITIVE, rust text and a down icon for NEGATIVE, ash text and the empty icon for
     * EMPTY_STATE.
     */
    override fun showTrendsAverage(text: String, type: ReportState) {
        reports_dashboard_trends_card_average_details_layout.visibility = View.VISIBLE
        reports_dashboard_trends_card_average_details_text.text = text
        reports_dashboard_trends_card_average_details_text.setTextColor(
            when(type){
                ReportState.POSITIVE -> resources.getColor(R.color.leafy)
                ReportState.NEGATIVE -> resources.getColor(R.color.rust)
                ReportState.EMPTY_STATE -> resources.getColor(R.color.ash)

            }
        )
        reports_dashboard_trends_card_average_icon.setImageDrawable(
            when(type){
                ReportState.POSITIVE -> resources.getDrawable(R.drawable.ic_ui_trend_up)
                ReportState.NEGATIVE -> resources.getDrawable(R.drawable.ic_ui_trend_down)
                ReportState.EMPTY_STATE -> resources.getDrawable(R.drawable.ic_ui_trend_empty)

            }
        )
    }

    /**
     * Returns one single-name list per tag in listData, padded to at least three lists, with every
     * empty list holding "". For example, one tag gives [[name], [""], [""]]. No tags gives three
     * [""] lists. Five tags give five lists, of which only the first three are displayed.
     */
    private fun buildTagItems(tagReport: TagReport): ArrayList<ArrayList<String>>{
        val itemList = arrayListOf<ArrayList<String>>()

        val listLength = tagReport.listData.size
        // Last valid index into listData; it is -1 when listData is empty, which makes the ranges
        // below empty.
        val tempElemList = listLength - 1

        (0..tempElemList).forEach { _ ->
            itemList.add(arrayListOf<String>())
        }

        // Adds 2 - tempElemList = 3 - listLength more lists. For example, a listLength of 1 adds
        // two lists, for a total of three.
        if(itemList.size < 3) {
            (0 until (2-tempElemList)).forEach { _ ->
                itemList.add(arrayListOf<String>())
            }
        }

        (0..tempElemList).forEach { index ->
            val data = tagReport.listData[index] as TagReportListData
            itemList[index].add(data.name)
        }

        (0..itemList.size-1).forEach { index ->
            if(itemList[index].size == 0){
                itemList[index].add("")
            }
        }

        return itemList
    }

    /**
     * Slot i of reportData lines up with listData[i], because buildTagItems filled the names in
     * index order. Indices above 2 fall through both when blocks and change nothing.
     */
    private fun updateTagCards(reportData: ArrayList<ArrayList<String>>, tagReport: TagReport){

        (0..reportData.size-1).forEach { index ->

            if(org.apache.commons.lang3.StringUtils.isEmpty(reportData[index][0])){
                // Padding slots are made INVISIBLE rather than GONE, so the layout keeps its
                // spacing.
                when(index){
                    0 -> {
                        tagsCardView.reports_dashboard_tags_card_tag_one_layout.visibility = View.INVISIBLE
                        tagsCardView.reports_dashboard_tags_card_balance_line_one.visibility = View.INVISIBLE
                    }
                    1 -> {
                        tagsCardView.reports_dashboard_tags_card_tag_two_layout.visibility = View.INVISIBLE
                        tagsCardView.reports_dashboard_tags_card_balance_line_two.visibility = View.INVISIBLE
                    }
                    2 -> {
                        tagsCardView.reports_dashboard_tags_card_tag_three_layout.visibility = View.INVISIBLE
                        tagsCardView.reports_dashboard_tags_card_balance_line_three.visibility = View.INVISIBLE
                    }
                }
            } else {
                // Only reached for a non-empty name, which exists only for indices below
                // listData.size, so this cast lookup stays in range.
                val data = tagReport.listData[index] as TagReportListData
                val color: Int
                // Incoming tags are drawn in leafy; every other type is drawn in rust.
                color = if(data.type == TagReportListDataType.INCOMING) resources.getColor(R.color.leafy)
                else resources.getColor(R.color.rust)

                // The percentage is passed to UiFormatter.setBalanceLineWidth, which sizes the
                // colored balance line for each slot.
                val percentage = data.percentage

                when(index){
                    0 -> {
                        tagsCardView.reports_dashboard_tags_card_balance_value_one.text = data.value
                        tagsCardView.reports_dashboard_tags_card_balance_value_one.setTextColor(color)
                        tagsCardView.reports_dashboard_tags_card_balance_line_one.setBackgroundColor(color)
                        UiFormatter.setBalanceLineWidth(tagsCardView.reports_dashboard_tags_card_balance_line_one, context, percentage)
                        tagsCardView.reports_dashboard_tags_card_tag_one_layout.visibility = View.VISIBLE
                        tagsCardView.reports_dashboard_tags_card_balance_line_one.visibility = View.VISIBLE
                    }
                    1 -> {
                        tagsCardView.reports_dashboard_tags_card_balance_value_two.text = data.value
                        tagsCardView.reports_dashboard_tags_card_balance_value_two.setTextColor(color)
                        tagsCardView.reports_dashboard_tags_card_balance_line_two.setBackgroundColor(color)
                        UiFormatter.setBalanceLineWidth(tagsCardView.reports_dashboard_tags_card_balance_line_two, context, percentage)
                        tagsCardView.reports_dashboard_tags_card_tag_two_layout.visibility = View.VISIBLE
                        tagsCardView.reports_dashboard_tags_card_balance_line_two.visibility = View.VISIBLE
                    }
                    2 -> {
                        tagsCardView.reports_dashboard_tags_card_balance_value_three.text = data.value
                        tagsCardView.reports_dashboard_tags_card_balance_value_three.setTextColor(color)
                        tagsCardView.reports_dashboard_tags_card_balance_line_three.setBackgroundColor(color)
                        UiFormatter.setBalanceLineWidth(tagsCardView.reports_dashboard_tags_card_balance_line_three, context, percentage)
                        tagsCardView.reports_dashboard_tags_card_tag_three_layout.visibility = View.VISIBLE
                        tagsCardView.reports_dashboard_tags_card_balance_line_three.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun updateCategoryChart(categoryReport: CategoryReport, categoryType: CategoryReportType) {
        val chartView = when (categoryType) {
            CategoryReportType.OUTGOING -> outgoingCardView.reports_dashboard_card_chart
            CategoryReportType.INCOMING -> incomingCardView.reports_dashboard_card_chart
        }
        // With no data the chart shows an empty pie of the card's own type, instead of the untyped
        // empty pie set up in setupCategoryCard.
        if(!categoryReport.hasData){
            chartView.showEmptyChart(
                    if(categoryType == CategoryReportType.INCOMING) EmptyPieChartType.EMPTY_PIE_CHART_INCOMING
                    else EmptyPieChartType.EMPTY_PIE_CHART_OUTGOING)
        } else {
            chartView.setReport(categoryReport, categoryType)
        }
    }

    /**
     * Puts a category card into its placeholder state: an untyped empty pie, grayed value and
     * description frames of dp_100 width, and a hidden no-data title.
     */
    private fun setupCategoryCard(card: View, categoryType: CategoryReportType) {
        //initial values
        card.reports_dashboard_card_type_label.apply {
            text = when (categoryType) {
                CategoryReportType.OUTGOING -> ReportStrings.categoryOutgoingTitle()
                else -> ReportStrings.categoryIncomingTitle()
            }
        }
        // The click handler captures categoryType, so the listener can tell the two cards apart.
        card.setOnClickListener { listener.onCategoryCardClicked(categoryType) }
        card.reports_dashboard_card_categories_label.text = ReportStrings.categoryCardTitle()
        card.reports_dashboard_card_chart.apply {
            showEmptyChart(EmptyPieChartType.EMPTY_PIE_CHART_NO_TYPE)
            setBorderRadius(PieChartRadius.RADIUS_FOR_DASHBOARD_SCREEN)
        }

        card.reports_dashboard_card_frame_balance_value.background = resources.getDrawable(R.drawable.reports_dashboard_card_grayed_out_background)
        UiFormatter.setViewWidth(card.reports_dashboard_card_frame_balance_value, resources.getDimension(R.dimen.dp_100))

        card.reports_dashboard_card_frame_balance_description.background = resources.getDrawable(R.drawable.reports_dashboard_card_grayed_out_background)
        UiFormatter.setViewWidth(card.reports_dashboard_card_frame_balance_description, resources.getDimension(R.dimen.dp_100))

        // The title's text is set once here, and its visibility is later switched by
        // setIncomingCardHasData or setOutgoingCardHasData.
        val noDataTitle = card.reports_dashboard_card_no_data_title
        noDataTitle.text = UiFormatter.getDefaultIdentifier()
        noDataTitle.visibility = View.GONE
    }

    /**
     * Clears the grayed placeholder backgrounds and widens the description frame to dp_120. The
     * value frame keeps the dp_100 width set in setupCategoryCard. Incoming amounts are drawn in
     * leafy.
     */
    private fun setIncomingBalance(value: ReportValue) {
        incomingCardView.reports_dashboard_card_frame_balance_description.background = resources.getDrawable(R.drawable.transparent)
        incomingCardView.reports_dashboard_card_frame_balance_value.background = resources.getDrawable(R.drawable.transparent)

        UiFormatter.setViewWidth(incomingCardView.reports_dashboard_card_frame_balance_description, resources.getDimension(R.dimen.dp_120))
        incomingCardView.reports_dashboard_card_balance_value.setTextColor(resources.getColor(R.color.leafy))

        incomingCardView.reports_dashboard_card_balance_value.text = value.localized
    }

    private fun setIncomingCardHasData(hasData: Boolean) {
        incomingCardView.reports_dashboard_card_no_data_title.visibility = if (hasData) View.GONE else View.VISIBLE
    }

    /**
     * Also clears the placeholder look of the description frame, so it renders correctly even if
     * the balance has not been set yet.
     */
    private fun setIncomingLongDescription(reportPeriod: ReportPeriod){
        incomingCardView.reports_dashboard_card_frame_balance_description.background = resources.getDrawable(R.drawable.transparent)
        UiFormatter.setViewWidth(incomingCardView.reports_dashboard_card_frame_balance_description, resources.getDimension(R.dimen.dp_120))
        incomingCardView.reports_dashboard_card_balance_description.text = reportPeriod.longDescription
    }

    /**
     * Same as setIncomingBalance for the outgoing card, but with rust text.
     */
    private fun setOutgoingBalance(value: ReportValue) {
        outgoingCardView.reports_dashboard_card_frame_balance_description.background = resources.getDrawable(R.drawable.transparent)
        outgoingCardView.reports_dashboard_card_frame_balance_value.background = resources.getDrawable(R.drawable.transparent)

        UiFormatter.setViewWidth(outgoingCardView.reports_dashboard_card_frame_balance_description, resources.getDimension(R.dimen.dp_120))
        outgoingCardView.reports_dashboard_card_balance_value.setTextColor(resources.getColor(R.color.rust))

        outgoingCardView.reports_dashboard_card_balance_value.text = value.localized
    }

    private fun setOutgoingCardHasData(hasData: Boolean) {
        outgoingCardView.reports_dashboard_card_no_data_title.visibility = if (hasData) View.GONE else View.VISIBLE
    }

    private fun setOutgoingLongDescription(reportPeriod: ReportPeriod){
        outgoingCardView.reports_dashboard_card_frame_balance_description.background = resources.getDrawable(R.drawable.transparent)
        UiFormatter.setViewWidth(outgoingCardView.reports_dashboard_card_frame_balance_description, resources.getDimension(R.dimen.dp_120))
        outgoingCardView.reports_dashboard_card_balance_description.text = reportPeriod.longDescription
    }

    /**
     * The list shows at most maxVisibleItems budgets unless expanded. Swiping is turned off for
     * every row.
     */
    private inner class BudgetsCardAdapter(private val layoutInflater: LayoutInflater) : SwipeAdapter(){

        /**
         * Stays null until setBudgets passes a non-empty list; getItemCount and getItemId
         * dereference it with !!.
         */
        private var budgets: List<BankAccountRecord>? = null
        private var expanded = false

        /**
         * The only view type, so every row is a BudgetViewHolder.
         */
        private val viewTypeBudget = 1
        private val maxVisibleItems = 3

        fun setBudgetItems(budgetItems: List<BankAccountRecord>){
            budgets = budgetItems
        }

        fun setExpanded(isExpanded: Boolean){
            expanded = isExpanded
        }

        /**
         * For example, with five budgets the count is 3 while collapsed and 5 when expanded; with
         * two budgets it is 2 either way.
         */
        override fun getItemCount(): Int{
            return if(budgets!!.size > maxVisibleItems && !expanded) maxVisibleItems
            else budgets!!.size
        }

        override fun isSwipeable(position: Int): Boolean = false

        override fun getItemViewType(position: Int): Int = viewTypeBudget

        /**
         * The id comes from the record's hashCode, so two records with equal hashes get the same
         * id.
         */
        override fun getItemId(position: Int): Long {
            return when (getItemViewType(position)) {
                viewTypeBudget -> budgets!![position].hashCode().toLong()
                else -> super.getItemId(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val budgetAccountView = layoutInflater.inflate(R.layout.budget_list_item_view, parent, false)

            return BudgetViewHolder(budgetAccountView)
        }

        fun isExpanded(): Boolean{
            return expanded
        }

        /**
         * The safe call skips binding when budgets is null; the cast holds because
         * onCreateViewHolder only creates BudgetViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            budgets?.get(position)?.let {
                (holder as BudgetViewHolder).bind(it)
            }
        }

        inner class BudgetViewHolder(budgetItemView: View) : RecyclerView.ViewHolder(budgetItemView) {

            @SuppressLint("SetTextI18n")
            fun bind(budget: BankAccountRecord) = with(context) {
                itemView.budget_list_item_alias_name.text = budget.alias

                itemView.budget_list_item_category_icon.setFinancialCategoryIcon(budget.obstID)
                // balanceBudget is called with the current month's start and end from
                // Date().monthRange. first is read as the balance and second as the remaining
                // amount.
                val balanceLimitPair = budget.balanceBudget(Date().monthRange.first, Date().monthRange.second, ReportPeriodType.MONTHLY)
                val remaining = balanceLimitPair.second
                val balance = balanceLimitPair.first

                itemView.budget_list_item_views_layout.setOnClickListener {
                    // The label is needed because this is bound to context inside with(context),
                    // so a plain this would point elsewhere.
                    this@ReportsDashboardView.listener.onBudgetClicked(budget)
                }

                // The remaining amount is formatted in EUR and turns rust when it drops below
                // zero.
                itemView.budget_list_item_balance.text = remaining.formatAmount("EUR")
                itemView.budget_list_item_balance.setTextColor(
                    if(remaining < BigDecimal.ZERO) resources.getColor(R.color.rust)
                    else resources.getColor(R.color.coal)
                )

                // The percentage is computed as balance divided by the budget amount, rounded to
                // two decimals with HALF_UP, then multiplied by 100 and truncated to an Int. For
                // example, 45 / 70 = 0.642857 rounds to 0.64, giving 64. Values over 100 are
                // passed to the progress bar unchanged.
                val progress = ((balance.divide(budget.toBigDecimal(), 2, RoundingMode.HALF_UP)) * BigDecimal.valueOf(100)).toInt()
                itemView.budget_list_item_progress.setProgress(progress)
                // The spent amount and the budget amount, both in EUR, are inserted into the
                // budget_spent_scoff_text string resource.
                itemView.budget_list_item_scoff_text.text = resources.getString(R.string.budget_spent_scoff_text,
                        "${balance.formatAmount("EUR")}",
                        "${budget.toBigDecimal().formatAmount("EUR")}")
            }
        }
    }
}
