/*
 * Shows transactions as a scrolling list with a balance graph, a month balance strip, a filter
 * badge and empty or no-results screens, and passes every user action to an outside listener.
 * Callers push data in with setData, which hands the expected and regular collections to the inner
 * adapter, rebinds all rows and switches the empty views. The screen, search and filter state that
 * the adapter reads decides which extra rows appear. The adapter lays out expected transactions
 * first, then a separator or search header, then the transaction list, an optional show-more row
 * and a bottom spacer, and it maps list positions back to collection indexes. Scrolling reports
 * the top row's date to the listener and the graph, while setDate goes the other way, from a date
 * to a row, and row bottom fields wait on a one-shot event fired after the first layout.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.model.Transaction2
import app.banking.mapping.toBigDecimal
import app.model.SubscriptionType
import app.di.core.FeatureFlags
import app.screens.TransactionListFragment
import app.util.asUnreadIndicator
import app.util.balanceWithCurrency
import app.util.bindAccount
import app.util.contractFinancialPlan
import app.util.dateQuery2
import app.util.describeCategoryList
import app.util.formatAmount
import app.util.todayPrefixSimpleDate as formatBalancePrefixDate
import app.util.partnerAccountNumber
import app.util.payeeForUI
import app.util.setAmountAndColor
import app.util.setFormattedTags
import app.util.setVisible
import app.util.shortDateString
import app.util.sortedByName
import app.util.trackDisposable
import app.util.transferReasonForUI
import app.util.treePath
import app.util.expectedTransactionType
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.BalanceReport
import de.veldadex.kernel.banking.BalanceReportPeriod
import de.veldadex.kernel.banking.BalanceReportPeriodValue
import de.veldadex.ui.model.DisplaySettings
import de.veldadex.ui.model.ExportFormat
import de.veldadex.ui.model.drawableFor
import de.veldadex.ui.view.balancechart.BalanceGraph
import de.veldadex.ui.view.balancereport.BalanceReportProvider
import de.veldadex.ui.widget.CircleImageView
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonItem
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAlertDialog
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.ui.widget.swipe.TransactionAction as TransactionSwipeActions
import de.veldadex.ui.widget.swipe.TransactionSwipeCallback
import de.veldadex.ui.widget.swipe2.SwipeListener
import de.veldadex.util.configuration.AppThemeManager
import de.veldadex.util.queue.Event
import de.veldadex.util.LocalizedStrings.ContractSuggestionStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.realm.OrderedRealmCollection
import io.realm.RealmList
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

/**
 * Implements TransactionListView2 on top of the inflated transaction_list_view layout; child views
 * are looked up by id each time they are used rather than kept in fields.
 */
class TransactionListView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), TransactionListView2 {
    /**
     * Read by the adapter's row counts and by the visibility rules: while true, a search header
     * replaces the separator, and the month balance, empty view and arrow switch to their search
     * form.
     */
    override var searchActive: Boolean = false
    /**
     * Once true, the show-more row drops out of the count and the layout; a screen without a
     * titleResId never shows that row either.
     */
    override var showMoreButtonClicked: Boolean = false
    /**
     * Set only through filterBadgeState; when choosing between the separator and the search header
     * it counts the same as searchActive.
     */
    private var filtersActive: Boolean = false
    /**
     * Computed in setData when both collections are empty; balanceGraphVisible reads it, so
     * setData has to run first for an empty list to hide the graph.
     */
    private var noTransactions: Boolean = false
    /**
     * Kept so that setDate can query the same collection the adapter shows.
     */
    private var transactions: OrderedRealmCollection<Transaction2>? = null
    /** Keep track of the last date update, so that we do not call the listener twice  */
    private var lastDate: Date? = null
    /**
     * A non-null report builds a fresh BalanceReportProvider and binds the chart with main-thread
     * and io schedulers and the current app theme; assigning null only clears the field and does
     * not touch the chart.
     */
    override var balanceGraphData: BalanceReport? = null
        set(value) {
            if (value != null) {
                val provider = BalanceReportProvider(value)
                findViewById<BalanceGraph>(R.id.balance_chart)
                        .bind(provider, AndroidSchedulers.mainThread(), Schedulers.io(), AppThemeManager.getAppTheme(context))
            }
            field = value
        }
    /**
     * The getter reports the chart's actual visibility, which can be false even after true was
     * assigned, because the setter still hides the chart during search, when the screen disables
     * the graph, or when there are no transactions. The arrow follows the requested value instead
     * (0 degrees when shown, 180 when hidden) and is itself hidden during search.
     */
    override var balanceGraphVisible: Boolean
        get() = findViewById<BalanceGraph>(R.id.balance_chart).visibility == View.VISIBLE
        set(value) {
            findViewById<BalanceGraph>(R.id.balance_chart).visibility = if (!value || searchActive || !screen.screenSettings.isBalanceGraphEnabled || noTransactions) View.GONE else View.VISIBLE
            findViewById<ImageView>(R.id.arrow).rotation = if (value) 0f else 180f
            findViewById<ImageView>(R.id.arrow).visibility = if (searchActive) View.GONE else View.VISIBLE
        }
    /**
     * Receives every outward event; all calls go through ?., so while no listener is set, clicks,
     * swipes and refreshes are dropped.
     */
    override var listener: TransactionListView2.Listener? = null
    /**
     * Replaced on each setData; rows bound while this is false show no contract suggestion, even
     * for an unhandled contract.
     */
    private var contractSuggestionsEnabled: Boolean = true
    /**
     * Takes the FilterBadge flags, possibly or-ed together. filtersActive ignores the unread-only
     * state, so unread-only keeps the separator, while any other non-empty state counts as a
     * filter when the screen enables the badge. The adapter reads filtersActive on its next
     * rebind, so set this before setData for the rows to match.
     */
    override var filterBadgeState: Int
        get() = 0
        set(filterState) {
            filtersActive = filterState != TransactionListView2.FilterBadge.NOTHING.flag && filterState != TransactionListView2.FilterBadge.UNREAD.flag && screen.screenSettings.isFilterBadgeEnabled

            // The badge is shown for every state except NOTHING, including unread only.
            findViewById<LinearLayout>(R.id.filter_indicator_badge).visibility = if (filterState == TransactionListView2.FilterBadge.NOTHING.flag) View.GONE else View.VISIBLE

            // A state that matches none of the three combinations below keeps whatever icon and
            // text the badge had before.
            if (filterState == TransactionListView2.FilterBadge.UNREAD.flag) {
                findViewById<ImageView>(R.id.filter_indicator_icon).setImageResource(R.drawable.ic_unread_active)
                findViewById<TextView>(R.id.filter_indicator_text).setText(R.string.filter_badge_text_unread_only)
            } else if (filterState == TransactionListView2.FilterBadge.FILTERED.flag) {
                findViewById<ImageView>(R.id.filter_indicator_icon).setImageResource(R.drawable.ic_filter_dark)
                findViewById<TextView>(R.id.filter_indicator_text).setText(R.string.filter_badge_text_filters_applied)
            } else if (filterState == TransactionListView2.FilterBadge.FILTERED.flag or TransactionListView2.FilterBadge.UNREAD.flag) {
                findViewById<ImageView>(R.id.filter_indicator_icon).setImageResource(R.drawable.ic_filter_dark)
                findViewById<TextView>(R.id.filter_indicator_text).setText(R.string.filter_badge_text_filters_and_unread)
            }
        }
    /**
     * The initializer writes the backing field without running the setter, so the swipe-refresh,
     * month balance and extra switch settings of the default SEARCH screen are not applied until a
     * screen is assigned.
     */
    override var screen: TransactionListView2.ScreenType = TransactionListView2.ScreenType.SEARCH
        set(screen) {
            field = screen
            findViewById<SwipeRefreshLayout>(R.id.swipe).isEnabled = screen.screenSettings.isSwipeRefreshEnabled
            findViewById<FrameLayout>(R.id.month_balance).visibility = if (screen.screenSettings.isMonthBalanceEnabled) View.VISIBLE else View.GONE

            // The extra switch row appears only when the screen supplies switchInfo; its toggle is
            // forwarded to the listener as a deep-filter change.
            findViewById<RelativeLayout>(R.id.additional_switch_layout).setVisible(screen.screenSettings.switchInfo != null)
            findViewById<TextView>(R.id.additional_switch_title).text = screen.screenSettings.switchInfo?.title
            findViewById<SwitchCompat>(R.id.additional_switch_switch).setOnCheckedChangeListener { _, isChecked ->
                listener?.onDeepFilterToggled(isChecked)
            }
        }
    /**
     * Only its searchText is read here, for the no-results message; without a fragment that part
     * of the message is empty.
     */
    var fragment: TransactionListFragment? = null
    /**
     * Delegates to the adapter; setting it does not rebind rows, so visible checkboxes change only
     * on the next notifyDataSetChanged or setData.
     */
    override var selectedTransactions: List<String>
        get() {
            return adapter.selectedTransactions
        }
        set(value) {
            adapter.selectedTransactions = value
        }

    /**
     * Acts as a one-shot layout signal: the global layout listener emits once, and because a
     * BehaviorSubject replays its latest value to new subscribers, rows bound after that emission
     * fill their bottom fields at once.
     */
    private val eventSubject = BehaviorSubject.create<Event>()
    /**
     * Declared above init so they exist when init wires up the list; Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    private val layoutManager = LinearLayoutManager(context)
    private val adapter = TransactionAdapter(LayoutInflater.from(context)).also { it.setHasStableIds(true) }
    /**
     * The same callback instance drives the swipe gesture through ItemTouchHelper and draws
     * through the item decoration in init.
     */
    private val swipeCallback = TransactionSwipeCallback(adapter)

    init {
        // Attaches the layout directly to this FrameLayout; every findViewById in this class
        // depends on it.
        LayoutInflater.from(context).inflate(R.layout.transaction_list_view, this, true)

        val swipe = findViewById<SwipeRefreshLayout>(R.id.swipe)

        swipe.setOnRefreshListener { listener?.onRefresh() }

        // Pull-to-refresh is switched off while a row swipe is active and switched back on when it
        // ends, so the two gestures do not both react.
        swipeCallback.setListener(object : SwipeListener {
            override fun onSwipeChanged(active: Boolean) {
                val swipe = findViewById<SwipeRefreshLayout>(R.id.swipe)
                swipe.isEnabled = !active
            }
        })
        ItemTouchHelper(swipeCallback).attachToRecyclerView(findViewById<RecyclerView>(R.id.transaction_recycler_view))

        // ItemDecoration.onDraw runs before the rows are drawn, so whatever the swipe callback
        // paints ends up beneath the row content.
        findViewById<RecyclerView>(R.id.transaction_recycler_view).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                swipeCallback.onDraw(c)
            }
        })

        val recyclerView = findViewById<RecyclerView>(R.id.transaction_recycler_view)
        // Tells RecyclerView that adapter changes do not alter the list's own size, so it can skip
        // relayout of the view itself.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // Global layout can fire before the list has a size; the listener waits for a non-zero
        // width and height, then removes itself so the event is emitted exactly once.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (recyclerView.measuredWidth > 0 && recyclerView.measuredHeight > 0) {
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    eventSubject.onNext(Event.create())
                }
            }
        })

        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = rv.layoutManager

                if (layoutManager is LinearLayoutManager) {
                    val item = layoutManager.findFirstVisibleItemPosition()
                    // An empty list yields position -1, separator and header rows have no
                    // transaction, and locked transactions are skipped; in all these cases the
                    // current time is used. Example: with the separator at the top, the graph
                    // points at now.
                    val date = adapter.getTransaction(item)?.takeIf { it.locked.not() }?.date ?: Date()

                    // The listener is told only when the date differs from the last one, by Date
                    // equality, while the chart below is updated on every scroll event.
                    if (date != lastDate) {
                        listener?.onBalanceGraphDateSelected(date)
                        lastDate = date
                    }

                    findViewById<BalanceGraph>(R.id.balance_chart).setSelectedDate(date)
                }
                super.onScrolled(rv, dx, dy)
            }
        }
        findViewById<RecyclerView>(R.id.transaction_recycler_view).addOnScrollListener(scrollListener)
        // The arrow only notifies the listener; graph visibility changes when balanceGraphVisible
        // is assigned.
        findViewById<ImageView>(R.id.arrow).setOnClickListener { listener?.onBalanceGraphToggled() }
        findViewById<LinearLayout>(R.id.filter_indicator_badge).setOnClickListener { listener?.onFilterBadgeClicked() }

        findViewById<BalanceGraph>(R.id.balance_chart).setTransactionView(this)
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun scrollToTop() {
        // Scrolls so that the row right after the expected transactions sits at the top: the
        // separator, the search header or the first transaction. When expected transactions exist,
        // this does not reach position 0.
        adapter.notifyExpectedChanged()
    }

    /**
     * Clears the selection whenever the mode changes and rebinds every row, since checkbox
     * visibility and tap handling are decided in bind.
     */
    override fun setEditMode(editMode: Boolean) {
        adapter.editMode = editMode
        adapter.selectedTransactions = emptyList()
        adapter.notifyDataSetChanged()
    }

    /**
     * PDF and CSV are always offered, and JSON is added only when the JSON export flag is on; the
     * chosen element's item goes to the listener.
     */
    override fun showShareFormats() {
        val builder = RadioButtonListAlertDialog.Builder<RadioButtonItem>(context)
        builder.setOnSelectedListener { element: RadioButtonItem ->
            listener?.onShareFormatSelected(element.item)
        }
        builder.setTitleResId(R.string.Export_Dialog_Title)
        val dialog = builder.build()

        if (FeatureFlags.BillingPreferences.isJsonExportEnabled()) {
            dialog.setElements(listOf(RadioButtonItem(ExportFormat.PDF), RadioButtonItem(ExportFormat.CSV), RadioButtonItem(ExportFormat.JSON)))
        } else {
            dialog.setElements(listOf(RadioButtonItem(ExportFormat.PDF), RadioButtonItem(ExportFormat.CSV)))
        }

        dialog.show()
    }

    override fun show2() {
        visibility = View.VISIBLE
    }

    override fun refreshList() {
        // Only stops the pull-to-refresh spinner; it does not reload or rebind the list.
        findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
    }

    /**
     * These ints are the adapter's view types; getItemId also turns them into negative ids for
     * rows that are not transactions.
     */
    private enum class ItemViewType(val viewType: Int) {
        TRANSACTION(0),
        SEPARATOR(1),
        BOTTOM_SPACER(2),
        EXPECTED_TRANSACTION(3),
        SEARCH_HEADER(4),
        SHOW_MORE(5)
    }

    /**
     * With E expected and T regular transactions, rows run: E expected rows, one separator or
     * search header if enabled, T transaction rows, an optional show-more row, then the bottom
     * spacer. All counts and positions are computed on the fly from the outer view's state, so
     * changing searchActive, filtersActive, screen or showMoreButtonClicked shifts positions and
     * needs a notifyDataSetChanged.
     */
    inner class TransactionAdapter(private val layoutInflater: LayoutInflater) : SwipeAdapter() {
        // One bottom spacer row is always shown
        private val headerCount: Int = 1
        var expectedTransactions: OrderedRealmCollection<Transaction2> = RealmList<Transaction2>()
        var transactionList: OrderedRealmCollection<Transaction2> = RealmList<Transaction2>()
        private var separatorAmount: Pair<BigDecimal, String>? = null
        var displaySettings: DisplaySettings? = null
        var editMode: Boolean = false
        var selectedTransactions: List<String> = emptyList()

        /**
         * A separator appears only when the screen enables it and neither search nor filters are
         * active; in those cases the search header takes its place, whether or not separators are
         * enabled.
         */
        private val separatorItemCount: Int
            get() = if (screen.screenSettings.isSeparatorEnabled && !searchActive && !filtersActive) 1 else 0

        private val searchHeaderCount: Int
            get() = if (searchActive || filtersActive) 1 else 0

        private val showMoreCount: Int
            get() = if (!showMoreButtonClicked && screen.screenSettings.titleResId != null) 1 else 0

        /**
         * Stable ids are turned on, so a transaction row keeps its id by identifier hash. The
         * separator, header, show-more and spacer rows each report a negative id from their view type.
         */
        override fun getItemId(position: Int): Long {
            // Example: the separator has view type 1, so its id is -2; the bottom spacer gets -3,
            // the search header -5 and show-more -6. Expected transactions also resolve through
            // getTransaction, so they get hash ids too.
            return getTransaction(position)?.identifier?.hashCode()?.toLong() ?: -(getItemViewType(position) + 1).toLong()
        }

        /**
         * Worked example with 2 expected rows, the separator enabled, no search or filter, 5
         * transactions and a show-more row: positions 0 and 1 are expected, 2 is the separator, 3
         * to 7 are transactions, 8 is show-more and 9 is the bottom spacer, which matches the
         * count of 10 from getItemCount. At position E, both header branches yield the search
         * header whenever search or filters are active.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                position < expectedTransactions.size -> ItemViewType.EXPECTED_TRANSACTION

                position == expectedTransactions.size && screen.screenSettings.isSeparatorEnabled -> {
                    if (searchActive || filtersActive) ItemViewType.SEARCH_HEADER else ItemViewType.SEPARATOR
                }

                position == expectedTransactions.size && (searchActive || filtersActive) -> ItemViewType.SEARCH_HEADER

                (position == expectedTransactions.size + separatorItemCount + searchHeaderCount + transactionList.size) && showMoreCount > 0 -> ItemViewType.SHOW_MORE

                (position == expectedTransactions.size + separatorItemCount + searchHeaderCount + showMoreCount + transactionList.size) -> ItemViewType.BOTTOM_SPACER

                else -> ItemViewType.TRANSACTION
            }.viewType
        }

        /**
         * The position is not consulted, so every row gives the same answer; swipes are allowed
         * only when the screen enables them and edit mode is off.
         */
        override fun isSwipeable(position: Int): Boolean {
            return screen.screenSettings.isSwipeActionsEnabled && !editMode
        }

        /*
         * Converts from the view item index, which may be
         * interspersed with headers, separators and expected transactions, to the
         * 0..n transaction index.
         */
        private fun toDataIndex(i: Int) =
            when (getItemViewType(i)) {
                // Continuing the layout above: position 3 becomes 3 - 2 - 1 - 0 = 0, the first
                // transaction. Expected rows start at position 0, so their index passes through
                // unchanged.
                ItemViewType.TRANSACTION.viewType -> {
                    i - expectedTransactions.size - separatorItemCount - searchHeaderCount
                }
                else -> i
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // Expected and regular transactions share one layout and holder; only the
                // collection they are read from differs.
                ItemViewType.TRANSACTION.viewType, ItemViewType.EXPECTED_TRANSACTION.viewType -> {
                    val view = layoutInflater.inflate(R.layout.transaction_list_item_view, parent, false)

                    TransactionViewHolder(view)
                }

                ItemViewType.SEPARATOR.viewType -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.expected_separator_item_view, parent, false)
                    SeparatorViewHolder(view)
                }

                ItemViewType.BOTTOM_SPACER.viewType -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.list_view_bottom_spacer, parent, false)

                    BottomSpacerViewHolder(view)
                }

                ItemViewType.SEARCH_HEADER.viewType -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.search_result_header_item_view, parent, false)

                    SearchHeaderViewHolder(view)
                }

                ItemViewType.SHOW_MORE.viewType -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.showmore_button, parent, false)

                    ShowMoreViewHolder(view)
                }

                else -> throw IllegalStateException()
            }
        }

        /**
         * Example: 5 transactions, 2 expected, the separator and show-more give 1 + 5 + 2 + 1 + 1
         * + 0 = 10; with no data the count is still at least one, the bottom spacer.
         */
        override fun getItemCount(): Int {
            return headerCount + transactionList.size + expectedTransactions.size + separatorItemCount + showMoreCount + searchHeaderCount
        }

        override fun onActionClicked(action: Enum<*>?, position: Int) {
            // Swipes on rows without a transaction do nothing. The action is cast to
            // TransactionSwipeActions, so the swipe callback has to supply values of that enum;
            // any other value fails the cast.
            val transaction = getTransaction(position) ?: return

            val actionEnum = action as TransactionSwipeActions
            when (actionEnum) {
                TransactionSwipeActions.CHANGE_READ_STATE -> this@TransactionListView.listener?.onToggleReadState(transaction)
                TransactionSwipeActions.GO_TO_CATEGORY_PICKER -> this@TransactionListView.listener?.onCategorizeTransaction(transaction)
                TransactionSwipeActions.TAG_TRANSACTION -> this@TransactionListView.listener?.onTagTransaction(transaction)
                TransactionSwipeActions.GO_TO_FINANCIAL_PLAN -> this@TransactionListView.listener?.onGoToFinancialPlan(transaction)
                TransactionSwipeActions.DELETE_TRANSACTION -> this@TransactionListView.listener?.deleteTransactions(listOf(transaction))
                TransactionSwipeActions.DUPLICATE_TRANSACTION -> this@TransactionListView.listener?.onDuplicateTransaction(transaction)
                else -> Unit
            }
        }

        /**
         * The bottom spacer has nothing to bind.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is TransactionViewHolder -> getTransaction(position)?.let { holder.bind(it) }

                is SeparatorViewHolder -> holder.bindSeparator(separatorAmount)

                is SearchHeaderViewHolder -> holder.bind()

                is ShowMoreViewHolder -> holder.bind()
            }
        }

        /**
         * Negative positions, such as the -1 that RecyclerView reports when nothing is visible,
         * return null; so do empty collections and every row that is not a transaction.
         */
        fun getTransaction(i: Int): Transaction2? {
            if (i < 0) return null

            return when (getItemViewType(i)) {
                ItemViewType.TRANSACTION.viewType -> {
                    try {
                        if (transactionList.isNotEmpty()) transactionList[toDataIndex(i)] else null
                    } catch (ex: Exception) {
                        throw RuntimeException()
                    }
                }

                ItemViewType.EXPECTED_TRANSACTION.viewType -> if (expectedTransactions.isNotEmpty()) expectedTransactions[toDataIndex(i)] else null

                else -> null
            }
        }

        /**
         * Only stored; the separator text changes the next time that row is bound.
         */
        fun setSeparatorAmount(separatorAmount: Pair<BigDecimal, String>?) {
            this.separatorAmount = separatorAmount
        }

        /**
         * Scrolls without notifying: the data index is shifted past the expected rows and the
         * separator or header, and that row is placed at the top. Example: index 40 with 2
         * expected rows and a separator scrolls to position 43.
         */
        fun notifyItemInsertedAt(index: Int) {
            layoutManager.scrollToPositionWithOffset(index + expectedTransactions.size + separatorItemCount + searchHeaderCount, 0)
        }

        fun notifyExpectedChanged() {
            layoutManager.scrollToPositionWithOffset(expectedTransactions.size, 0)
        }

        inner class TransactionViewHolder(transactionListItemView: View) : RecyclerView.ViewHolder(transactionListItemView) {

            /**
             * Each of the three slots is filled from the current display settings; while no
             * settings are set, nothing is written.
             */
            private fun setBottomFields(transaction: Transaction2) {
                displaySettings?.let {
                    val bottomLeftTextView = itemView.findViewById<TextView>(R.id.bottom_left)
                    bindTransactionField(it, transaction, DisplaySettings.SettingLocation.BOTTOM_LEFT, bottomLeftTextView)
                }

                displaySettings?.let {
                    val bottomRightTextView = itemView.findViewById<TextView>(R.id.bottom_right)
                    bindTransactionField(it, transaction, DisplaySettings.SettingLocation.BOTTOM_RIGHT, bottomRightTextView)
                }

                displaySettings?.let {
                    val topRightTextView = itemView.findViewById<TextView>(R.id.top_right)
                    bindTransactionField(it, transaction, DisplaySettings.SettingLocation.TOP_RIGHT, topRightTextView)
                }
            }

            /**
             * Returns early for a transaction whose Realm object is no longer valid or that has no
             * account, because later steps dereference the account.
             */
            @SuppressLint("SetTextI18n")
            fun bind(transaction: Transaction2) {
                if (transaction.isValid.not() || transaction.account == null) return

                context.resources.getColor(R.color.ash, null)
                // Locked transactions get a distinct timestamp color.
                val lockedColor = context.resources.getColor(if (transaction.locked) R.color.carrot else R.color.ash, null)

                itemView.findViewById<TextView>(R.id.timestamp).setTextColor(lockedColor)
                // Example: with several accounts the timestamp reads the short date, a comma and
                // the account name; single-account mode shows the date alone.
                itemView.findViewById<TextView>(R.id.timestamp).text = StringBuilder().append(transaction.date.shortDateString(context))
                        .append(if (screen.screenSettings.isSingleAccountMode) "" else ", " + (transaction.account?.name ?: "")).toString()

                itemView.findViewById<CircleImageView>(R.id.unread_mark).asUnreadIndicator()

                // Single-account mode replaces the bank logo with a left-hand marker: locked
                // transactions show the drawable for their expected type, others show the unread
                // drawable when isReadOnly2 is true and no image otherwise, since resource 0
                // clears the image.
                if (screen.screenSettings.isSingleAccountMode) {
                    itemView.findViewById<RelativeLayout>(R.id.logo).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.left_info_holder).visibility = View.VISIBLE
                    if (transaction.locked) {
                        itemView.findViewById<ImageView>(R.id.unread_mark_single_account).setImageDrawable(transaction.expectedTransactionType().drawableFor(context))
                    } else {
                        itemView.findViewById<ImageView>(R.id.unread_mark_single_account).setImageResource(if (transaction.isReadOnly2()) R.drawable.transaction_unread else 0)
                    }
                } else {
                    // With several accounts the bank logo is bound from the account's primary
                    // account, and the round unread mark shows only for unlocked transactions
                    // where isReadOnly2 is true.
                    itemView.findViewById<RelativeLayout>(R.id.logo).visibility = View.VISIBLE
                    itemView.findViewById<RelativeLayout>(R.id.left_info_holder).visibility = View.GONE
                    itemView.findViewById<CircleImageView>(R.id.bank_logo).bindAccount(transaction.account!!.primaryAccount)
                    itemView.findViewById<CircleImageView>(R.id.unread_mark).visibility = if (transaction.isReadOnly2() && !transaction.locked) View.VISIBLE else View.GONE
                }

                itemView.findViewById<TextView>(R.id.payee).text = transaction.payeeForUI(context)

                // The bottom fields are filled once the list has been laid out
                trackDisposable(eventSubject.subscribe { setBottomFields(transaction) })

                itemView.findViewById<TextView>(R.id.amount).setAmountAndColor(transaction.toBigDecimal(), transaction.currency)

                // In edit mode a row tap toggles the checkbox through performClick, so the
                // selection listener fires as if the box itself were tapped, and locked rows
                // ignore the tap. Outside edit mode the tap is sent to the listener as a
                // transaction click.
                itemView.setOnClickListener {
                    if (editMode) {
                        if (!transaction.locked) itemView.findViewById<CheckBox>(R.id.checkBox).performClick()
                    } else {
                        this@TransactionListView.listener?.onTransactionClicked(transaction)
                    }
                }

                if (editMode && !transaction.locked) {
                    // The old listener is removed before isChecked is set; otherwise a recycled
                    // holder would report a selection change for the transaction it showed before.
                    itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener(null)
                    itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = selectedTransactions.contains(transaction.identifier)
                    itemView.findViewById<CheckBox>(R.id.checkBox).visibility = View.VISIBLE

                    itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener({ _, isChecked ->
                        this@TransactionListView.listener?.onTransactionSelectionChanged(transaction, isChecked)
                    })

                } else {
                    // Rows outside edit mode, and locked rows, get an unchecked, hidden box with
                    // no listener.
                    itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener(null)
                    itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = false
                    itemView.findViewById<CheckBox>(R.id.checkBox).visibility = View.GONE
                }

                // Contract suggestions
                itemView.findViewById<ImageView>(R.id.transaction_list_item_contract_indicator).setVisibility(View.GONE)
                // Holders are reused, so the background and suggestion panel, like the indicator
                // just above, are reset on every bind; a transaction without a contract stops at
                // the next line with these defaults.
                itemView.findViewById<RelativeLayout>(R.id.transaction_list_item_layout).setBackground(context.getDrawable(R.drawable.white_list_item_bg))
                itemView.findViewById<RelativeLayout>(R.id.transaction_list_item_suggest_contract_layout).visibility = View.GONE

                val contract = transaction.contractFinancialPlan() ?: return

                // An unhandled contract shows the full suggestion panel only while suggestions are
                // enabled: no unlinks the plan and yes opens the contract. A regular contract
                // shows just the indicator; other statuses, and an unhandled one with suggestions
                // off, keep the reset state.
                if (contract.statusCode == SubscriptionType.UNHANDLED_CONTRACT.typeRaw && contractSuggestionsEnabled) {
                    itemView.findViewById<ImageView>(R.id.transaction_list_item_contract_indicator).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.transaction_list_item_suggest_contract_text).text = ContractSuggestionStrings.message()
                    itemView.findViewById<RelativeLayout>(R.id.transaction_list_item_layout).setBackground(context.getDrawable(R.drawable.contract_suggestion_highlighted_list_item_bg))
                    itemView.findViewById<RelativeLayout>(R.id.transaction_list_item_suggest_contract_layout).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.transaction_list_item_suggest_contract_button_no).setOnClickListener {
                        this@TransactionListView.listener?.onUnlinkFinancialPlan(transaction)
                    }
                    itemView.findViewById<LinearLayout>(R.id.transaction_list_item_suggest_contract_button_yes).setOnClickListener {
                        this@TransactionListView.listener?.onShowContract(transaction)
                    }
                } else if (contract.statusCode == SubscriptionType.REGULAR.typeRaw) {
                    itemView.findViewById<ImageView>(R.id.transaction_list_item_contract_indicator).visibility = View.VISIBLE
                }
            }
        }

        private inner class SeparatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindSeparator(amount: Pair<BigDecimal, String>?) {
                // The date label always uses the current date, not any transaction's date.
                itemView.findViewById<TextView>(R.id.separator_timestamp).text = Date().formatBalancePrefixDate(context)

                // A null amount clears the text.
                itemView.findViewById<TextView>(R.id.separator_amount).text = amount?.let { (value, currency) -> value.formatAmount(currency) }
                // INVISIBLE keeps the indicator's space, so the row layout stays the same when
                // there are no expected transactions.
                itemView.findViewById<ImageView>(R.id.expected_transactions_indicator).visibility = if (expectedTransactions.size > 0) View.VISIBLE else View.INVISIBLE
            }
        }

        private inner class BottomSpacerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        private inner class SearchHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind() {
                // Count and balance are taken over the whole transactionList, so they describe all
                // current results and leave expected transactions out.
                itemView.findViewById<TextView>(R.id.search_header_count).text = resources.getQuantityString(R.plurals.n_results, transactionList.size, transactionList.size)
                val balance = transactionList.balanceWithCurrency()
                itemView.findViewById<TextView>(R.id.search_header_amount).text = balance.first.formatAmount(balance.second)
            }
        }

        private inner class ShowMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind() {
                // A screen without titleResId never gets this row from getItemViewType, so the 0
                // fallback is not reached that way.
                itemView.findViewById<Button>(R.id.show_more_button).setText(screen.screenSettings.titleResId ?: 0)
                itemView.findViewById<Button>(R.id.show_more_button).setOnClickListener { this@TransactionListView.listener?.onShowMoreClicked() }
            }
        }
    }

    override fun setDate(date: Date) {
        // Scroll to the first transaction at or before the end of the given day
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Example: any time on a day becomes 23:59:59.999 of that day in the default time zone, so
        // the query includes every transaction of that day.
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)

        val dateSelection = calendar.time

        this@TransactionListView.transactions?.let { transactions ->
            val selection = transactions.dateQuery2(endDate = dateSelection)

            // The index is the total size minus the size of the dateQuery2 selection. Example: 100
            // transactions with 60 selected give index 40, which notifyItemInsertedAt then shifts
            // past the rows above the list. Nothing happens before setData has supplied a
            // collection.
            val newIndex = transactions.size - selection.size
            adapter.notifyItemInsertedAt(newIndex)
        }
    }

    /**
     * Pushes all row data and edit state into the adapter before one full rebind, then derives
     * noTransactions and the empty views from the new collections; searchActive, filtersActive and
     * screen should already be set, since the rebind and the visibility rules read them.
     */
    override fun setData(expectedTransactions: OrderedRealmCollection<Transaction2>, transactions: OrderedRealmCollection<Transaction2>, transactionDisplaySettingsViewModel: DisplaySettings, separatorAmount: Pair<BigDecimal, String>?, editMode: Boolean, selectedTransactions: List<String>, contractSuggestionsEnabled: Boolean) {
        this.transactions = transactions
        this.contractSuggestionsEnabled = contractSuggestionsEnabled

        adapter.expectedTransactions = expectedTransactions
        adapter.transactionList = transactions
        adapter.displaySettings = transactionDisplaySettingsViewModel
        adapter.setSeparatorAmount(separatorAmount)
        adapter.editMode = editMode
        adapter.selectedTransactions = selectedTransactions
        adapter.notifyDataSetChanged()

        // Expected transactions alone are enough to keep the list visible.
        noTransactions = expectedTransactions.isEmpty() && transactions.isEmpty()
        findViewById<RecyclerView>(R.id.transaction_recycler_view).visibility = (if (noTransactions) View.GONE else View.VISIBLE)
        // The month balance strip needs no active search, a screen that enables it, and at least
        // one row of data.
        findViewById<FrameLayout>(R.id.month_balance).visibility = (if (!searchActive && screen.screenSettings.isMonthBalanceEnabled && !noTransactions) View.VISIBLE else View.GONE)
        // With no data, the plain empty screen shows outside search and the no-results screen
        // shows during search.
        findViewById<ScrollView>(R.id.empty_view).visibility = (if (noTransactions && !searchActive) View.VISIBLE else View.GONE)
        findViewById<ScrollView>(R.id.no_results_layout).visibility = (if (noTransactions && searchActive) View.VISIBLE else View.GONE)
        // The no-results message is filled on every call, even while it is hidden.
        findViewById<TextView>(R.id.no_results_for_transactions_search_text).text = resources.getString(R.string.search_transactions_no_results, fragment?.searchText ?: "")
    }

    override fun showBalancePeriod(period: BalanceReportPeriod, periodValue: BalanceReportPeriodValue) {
        // Fills the period caption and the outgoing and incoming texts as given, with no
        // formatting here.
        findViewById<TextView>(R.id.period_description).text = period.shortLabel()
        findViewById<TextView>(R.id.period_outgoing).text = periodValue.outgoing
        findViewById<TextView>(R.id.period_incoming).text = periodValue.incoming
    }

    /**
     * Writes the field chosen for one slot into its TextView; invalid Realm objects and settings
     * not listed below leave the view untouched.
     */
    private fun bindTransactionField(transactionDisplaySettings: DisplaySettings, transaction: Transaction2, settingLocation: DisplaySettings.SettingLocation, textView: TextView) {
        if (!(transaction.isValid)) return
        when (transactionDisplaySettings.getSetting(settingLocation)) {

            DisplaySettings.SettingCategoryType.TOP_LEVEL_CATEGORY -> {
                val firstCategory = transaction.category
                // Uses the name of the last node returned by treePath; a transaction without a
                // category gets empty text.
                val concatenatedPath = firstCategory?.treePath()?.lastOrNull()?.name
                textView.text = concatenatedPath?.describeCategoryList() ?: ""
            }

            DisplaySettings.SettingCategoryType.APPLIED_CATEGORY -> {
                textView.text = transaction.category?.name?.describeCategoryList() ?: ""
            }

            DisplaySettings.SettingCategoryType.TAGS -> {
                // Tags are sorted by name before formatting.
                textView.setFormattedTags(transaction.tags.sortedByName())
            }

            DisplaySettings.SettingCategoryType.TRANSFER_REASON -> {
                textView.text = transaction.transferReasonForUI(context)
            }

            DisplaySettings.SettingCategoryType.ACCOUNT_NUMBER -> {
                textView.text = transaction.partnerAccountNumber()
            }
            else -> return
        }
    }

    companion object
}
