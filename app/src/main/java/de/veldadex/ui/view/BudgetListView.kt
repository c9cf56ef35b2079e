/*
 * Shows a list of budgets with a totals header, per-budget rows and an optional footer, and swaps
 * to an empty-state layout when there are no budgets. Callers push data through budgetListData and
 * showBudgetPeriod, and user actions (create, tap, swipe) go back out through listener. The inner
 * BudgetAdapter reads the outer view's resources and listener, and uses the stored start and end
 * dates when it computes each row's spent and remaining amounts.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.model.BankAccountRecord
import app.banking.mapping.toBigDecimal
import app.util.formatAmount
import app.util.balanceBudget
import app.util.monthRange
import app.util.setBudgetIcon
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.ReportPeriodType
import de.veldadex.ui.interactor.budgetBalances
import de.veldadex.ui.interactor.budgeted
import de.veldadex.ui.interactor.budgets
import de.veldadex.ui.interactor.left
import de.veldadex.ui.interactor.spent
import de.veldadex.ui.view.report_period_component.budget.BudgetReportPeriodBinder
import de.veldadex.ui.view.report_period_component.budget.BudgetReportPeriodSelectionView
import de.veldadex.ui.widget.ProgressBar
import de.veldadex.ui.widget.swipe.DeleteSwipeCallback
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.ui.widget.swipe.SwipeCallbackBase
import de.veldadex.util.LocalizedStrings.ReportStrings
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Inflates its own layout into itself at construction, so every findViewById call below depends on
 * the ids in budget_list_view.
 */
class BudgetListView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), BudgetListView3 {

    /**
     * Nullable, and every call site uses a safe call, so clicks and swipes before a listener is
     * set do nothing.
     */
    override var listener: BudgetListView3.BudgetListListener? = null

    /**
     * Created lazily on the first getCachedView call.
     */
    private var viewCache: HashMap<Int, View>? = null
    private val layoutInflater = LayoutInflater.from(context)
    private val adapter: BudgetAdapter

    init {
        // Attaches the inflated layout to this FrameLayout, so the child lookups that follow
        // search it directly.
        layoutInflater.inflate(R.layout.budget_list_view, this, true)

        findViewById<TextView>(ViewIds.budget_list_view_empty_title).text = this.resources.getString(R.string.FinancialPlan_InboxContracts_Empty_Title)
        findViewById<TextView>(ViewIds.budget_list_view_empty_text).text = ReportStrings.instance.budgetsNoDataMessage()
        findViewById<Button>(ViewIds.budget_list_view_add_budget_button).text = ReportStrings.instance.addBudgetButtonTitle()

        findViewById<Button>(ViewIds.budget_list_view_add_budget_button).setOnClickListener {
            listener?.onCreateClicked()
        }

        // Assigned here and never replaced, so the swipe callback and the RecyclerView share this
        // one adapter instance.
        adapter = BudgetAdapter(layoutInflater)
        findViewById<RecyclerView>(ViewIds.budget_list_view_budgets_list).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.budget_list_view_budgets_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(ViewIds.budget_list_view_budgets_list).adapter = adapter
        // The delete swipe callback gets the adapter, which decides through isSwipeable which rows
        // can move and reports finished swipes in onItemSwiped.
        ItemTouchHelper(DeleteSwipeCallback(adapter, this.context)).attachToRecyclerView(findViewById(ViewIds.budget_list_view_budgets_list))
    }

    /**
     * Stores the period but does not notify the adapter, so rows show the new dates only on their
     * next bind, for example after budgetListData is set again.
     */
    override fun showBudgetPeriod(startDate: Date, endDate: Date, periodName: String) {
        adapter.startDate = startDate
        adapter.endDate = endDate
        adapter.monthName = periodName
    }

    override fun show() {
        this.visibility = View.VISIBLE
    }

    override fun hide() {
        this.visibility = View.GONE
    }

    /**
     * The getter passes through to the adapter, so the adapter's copy is the single stored value.
     */
    override var budgetListData: Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BankAccountRecord>>?
        get() = adapter.budgetListData
        set(value) {
            adapter.budgetListData = value
            // The footer row is shown only if at least one budget has tags, and null data gives
            // false.
            adapter.hasFooter = value?.budgets?.any { it.tags.isNotEmpty() } ?: false
            // Must come before the visibility checks, which read the value just stored in the
            // adapter.
            adapter.notifyDataSetChanged()
            // Null data and an empty budget list both count as empty, so the empty layout is shown
            // and the list and period selector are hidden.
            findViewById<RelativeLayout>(ViewIds.budget_list_view_empty_layout).setVisible(!(budgetListData?.budgets?.isNotEmpty() ?: false))
            findViewById<RecyclerView>(ViewIds.budget_list_view_budgets_list).setVisible(budgetListData?.budgets?.isNotEmpty() ?: false)
            findViewById<BudgetReportPeriodSelectionView>(ViewIds.budget_list_view_period_selection_component).setVisible(budgetListData?.budgets?.isNotEmpty() ?: false)
        }

    /**
     * The cast needs the cached view to exist and to implement BudgetReportPeriodBinder, or it
     * throws.
     */
    override val periodComponent: BudgetReportPeriodBinder
        get() = getCachedView(ViewIds.budget_list_view_period_selection_component) as BudgetReportPeriodBinder

    /**
     * Row layout: position 0 is the header, positions 1 to n hold the n budgets, and position n+1
     * is the footer when hasFooter is set.
     */
    private inner class BudgetAdapter(
            private val layoutInflater: LayoutInflater
    ) : SwipeAdapter() {
        private val headerViewType = 0
        private val itemViewType = 1
        private val footerViewType = 2

        private val headerPosition = 0

        /**
         * Set by the outer budgetListData setter, and read by getItemCount.
         */
        var hasFooter: Boolean = false

        var budgetListData: Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BankAccountRecord>>? = null
        var monthName: String? = null
        /**
         * Both dates default to the pair returned by monthRange for the current date, until
         * showBudgetPeriod replaces them.
         */
        var startDate: Date = Date().monthRange.first
        var endDate: Date = Date().monthRange.second

        inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Fills the three total amounts from the extension properties on the triple, formatted
             * in EUR.
             */
            fun bind(balances: Triple<BigDecimal, BigDecimal, BigDecimal>) {
                itemView.findViewById<TextView>(ViewIds.budget_list_header_item_budgeted_value).text = formatAmount(balances.budgeted, "EUR", false)
                itemView.findViewById<TextView>(ViewIds.budget_list_header_item_spent_value).text = formatAmount(balances.spent, "EUR", false)
                itemView.findViewById<TextView>(ViewIds.budget_list_header_item_left_value).text = formatAmount(balances.left, "EUR", false)
                // A negative remaining total is shown in the rust color, and zero or more in the
                // leafy color.
                itemView.findViewById<TextView>(ViewIds.budget_list_header_item_left_value).setTextColor(
                        if (balances.left.compareTo(BigDecimal.ZERO) < 0) {
                            resources.getColor(R.color.rust)
                        } else {
                            resources.getColor(R.color.leafy)
                        })
                // Without a period name, this falls back to the current month's name from
                // DateFormatSymbols for the default locale.
                val monthNameInterim = monthName ?: DateFormatSymbols().months[Calendar.getInstance().get(Calendar.MONTH)]
                itemView.findViewById<TextView>(ViewIds.budget_list_header_item_left_title).text = resources.getString(R.string.budget_remaining_for_month, monthNameInterim)
            }
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @SuppressLint("SetTextI18n")
            fun bind(budget: BankAccountRecord) {
                itemView.findViewById<TextView>(ViewIds.budget_list_item_alias_name).text = budget.alias
                itemView.findViewById<ImageView>(ViewIds.budget_list_item_category_icon).setBudgetIcon(budget.obstID)
                // The first value of the returned pair is used as the amount spent and the second
                // as what is left, for the stored period.
                val budgetAmounts = budget.balanceBudget(startDate, endDate, ReportPeriodType.MONTHLY)
                val spent = budgetAmounts.first
                val left = budgetAmounts.second
                itemView.findViewById<RelativeLayout>(ViewIds.budget_list_item_views_layout).setOnClickListener { listener?.onItemClicked(budget) }
                itemView.findViewById<TextView>(ViewIds.budget_list_item_balance).text = formatAmount(left, "EUR", false)
                // Negative remaining amounts are shown in rust, and the rest in coal.
                itemView.findViewById<TextView>(ViewIds.budget_list_item_balance).setTextColor(
                        if (left.compareTo(BigDecimal.ZERO) < 0) {
                            resources.getColor(R.color.rust)
                        } else {
                            resources.getColor(R.color.coal)
                        })
                // Spent divided by the budget amount, rounded HALF_UP to two decimals, then scaled
                // to a percent. For example, 45 spent of 120 gives 0.375, which rounds to 0.38 and
                // becomes 38.
                val progress = spent.divide(budget.toBigDecimal(), 2, RoundingMode.HALF_UP)
                        .multiply(BigDecimal.valueOf(100))
                        .toInt()
                itemView.findViewById<ProgressBar>(ViewIds.budget_list_item_progress).setProgress(progress)
                itemView.findViewById<TextView>(ViewIds.budget_list_item_scoff_text).text =
                        resources.getString(R.string.budget_spent_scoff_text,
                                formatAmount(spent, "EUR", false),
                                formatAmount(budget.toBigDecimal(), "EUR", false))
            }
        }

        inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


        /**
         * The header and footer get fixed ids, and each budget row uses its record's hashCode.
         */
        override fun getItemId(position: Int): Long =
                when (getItemViewType(position)) {
                    headerViewType -> 0L

                    footerViewType -> Int.MAX_VALUE.toLong()

                    itemViewType -> budgetListData!!.budgets[position - 1].hashCode().toLong()

                    else -> super.getItemId(position)
                }

        /**
         * Uses !! on the data, which holds because getItemCount is zero while the data is null, so
         * no position is queried then. With 3 budgets, positions 1 to 3 are items and position 4
         * is the footer.
         */
        override fun getItemViewType(position: Int) =
                if (position == headerPosition) {
                    headerViewType
                } else if ((position - 1) < budgetListData!!.budgets.size) {
                    itemViewType
                } else {
                    footerViewType
                }

        /**
         * Each view type inflates its own layout, and an unknown type throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                when (viewType) {
                    headerViewType -> {
                        val view = layoutInflater.inflate(R.layout.budget_list_header_item, parent, false)
                        HeaderViewHolder(view)
                    }

                    itemViewType -> {
                        val view = layoutInflater.inflate(R.layout.budget_list_item_view, parent, false)
                        ItemViewHolder(view)
                    }

                    footerViewType -> {
                        val view = layoutInflater.inflate(R.layout.budget_financial_plan_footer_item_view, parent, false)
                        FooterViewHolder(view)
                    }

                    else -> throw IllegalStateException()
                }

        // header row, one row per budget and an optional footer row
        override fun getItemCount(): Int =
                budgetListData?.budgets?.size?.let { it + 1 + (if (hasFooter) 1 else 0) } ?: 0

        /**
         * Subtracts 1 to skip the header. The record is only reported to the listener, and the
         * list itself is not changed here.
         */
        override fun onItemSwiped(position: Int, direction: SwipeCallbackBase.SwipeDirection) {
            budgetListData?.let {
                listener?.onItemRemoved(it.budgets[position - 1])
            }
        }

        /**
         * Footer rows need no binding, so only the header and item types are handled.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            if (viewType == headerViewType) {
                (holder as HeaderViewHolder).bind(budgetListData!!.budgetBalances)
            } else if (viewType == itemViewType) {
                (holder as ItemViewHolder).bind(budgetListData!!.budgets[position - 1])
            }
        }

        /**
         * Keeps the header and footer from being swiped.
         */
        override fun isSwipeable(position: Int): Boolean =
                getItemViewType(position) == itemViewType

    }

    /**
     * Looks up a view by id once and then serves it from the map. A null result is stored but
     * still counts as a miss, so the next call searches again.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()

        val outputView = viewCache!![id]
        return if (outputView == null) {
            val view = this.findViewById<View>(id)
            viewCache!![id] = view
            view
        } else {
            outputView
        }
    }
}
