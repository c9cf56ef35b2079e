/*
 * Builds the home screen's list from the presenter's data and sends taps, swipes, drags and dialog
 * buttons back to one GlobalNewsListener. showHomeData flattens the news, the timeline and the
 * group-to-accounts map into Row entries and hands them to HomeViewAdapter, which picks a layout
 * and holder by row type. AccountSwipeCallback, through ItemTouchHelper, asks the adapter whether
 * a row may be swiped or dragged, and the sorting flag decides which of the two is possible. The
 * dialog methods build an AlertDialog on each call. The listener stays null until setListener, so
 * any event before that call is dropped.
 */
package de.veldadex.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.model.Account2
import app.data.model.UserGroupRecord
import app.fetch.state.FetchState
import app.navigation2.DeepLinkHandler
import app.util.formatAmount
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.GlobalNews
import de.veldadex.ui.model.BankNewsModel
import de.veldadex.ui.widget.ProgressBar
import de.veldadex.ui.widget.dialog.FeatureTipButton
import de.veldadex.ui.widget.dialog.RateUsPopup
import de.veldadex.ui.widget.swipe.AccountSwipeAction
import de.veldadex.ui.widget.swipe.AccountSwipeCallback
import de.veldadex.ui.widget.swipe.SwipeCallbackBase
import de.veldadex.ui.widget.swipe.SwipeListener
import java.math.BigDecimal

/**
 * The home screen's list (HomeFragment finds it as home_view, HomePresenter drives it through
 * GlobalNewsView): the global news, the timeline row and each group's accounts, with pull to
 * refresh, the swipe buttons of AccountSwipeCallback and dragging accounts while sorting.
 */
class HomeView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), GlobalNewsView {

    /** The refresh bar of the screen, shown while the home data loads. */
    var progressBar: ProgressBar? = null

    /**
     * Both are fixed at null in this implementation of GlobalNewsView.
     */
    override val webViewTitle: String? = null
    override val url: String? = null

    /**
     * Every use goes through ?., so callbacks fired before setListener do nothing.
     */
    private var listener: GlobalNewsView.GlobalNewsListener? = null
    /**
     * Created when the object is constructed, so the init block can already attach it to the list.
     */
    private val adapter = HomeViewAdapter()
    private val swipe: SwipeRefreshLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.home_view, this, true)
        swipe = findViewById(R.id.swipe)
        // Pulling the list down asks for a fetch of everything. The spinner turns off only when
        // setNewFetchState reports a state other than FETCH_RUN.
        swipe.setOnRefreshListener { listener?.onFetchAllRequested() }
        val list = findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // The callback receives the adapter as its SwipeListener. It asks the adapter which rows
        // may move and reports clicked swipe buttons back to it.
        val swipeCallback = AccountSwipeCallback(adapter)
        ItemTouchHelper(swipeCallback).attachToRecyclerView(list)
        // ItemDecoration.onDraw runs on every draw of the list, before the item views are drawn.
        // The callback's own drawing therefore lands beneath the rows.
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                swipeCallback.onDraw(c)
            }
        })
    }

    override fun setListener(listener: GlobalNewsView.GlobalNewsListener) {
        this.listener = listener
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun setRefreshEnabled(visible: Boolean) {
        // While disabled, the pull-to-refresh gesture is ignored.
        swipe.isEnabled = visible
    }

    override fun setNewFetchState(fetchState: FetchState) {
        // Only FETCH_RUN shows the spinner, and every other state hides it, so a finished or
        // failed fetch stops it.
        swipe.isRefreshing = fetchState == FetchState.FETCH_RUN
    }

    override fun setLoadingState(loading: Boolean, isTablet: Boolean) {
        // isTablet is not used. Nothing happens while progressBar has not been assigned.
        progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Rows come out in a fixed order: the news if there is any, then the timeline, then each
     * group's header followed by its accounts, in the map's iteration order. Example: news
     * present, showUncategorizedTransactions false, and two groups with 2 and 1 accounts give 1 +
     * 1 + (1 + 2) + (1 + 1) = 7 rows.
     */
    override fun showHomeData(
            globalNews: GlobalNews?,
            filter: Triple<Boolean, Int, Pair<BigDecimal, String>>,
            subscriptionsAvailable: Boolean,
            accountCategories: Map<UserGroupRecord, List<Account2>>,
            showContractsEvaluation: Boolean,
            showTaxPreparation: Boolean,
            showUncategorizedTransactions: Boolean) {
        val rows = mutableListOf<Row>()
        globalNews?.let { rows.add(Row.News(it)) }
        // The timeline row is left out whenever uncategorized transactions are to be shown.
        if (!showUncategorizedTransactions) rows.add(Row.Timeline(filter))
        accountCategories.forEach { (group, accounts) ->
            rows.add(Row.GroupHeader(group, accounts))
            accounts.forEach { rows.add(Row.Account(it)) }
        }
        // sorting is set before rows, because the rows setter rebinds everything and swiping and
        // dragging are judged by this flag. showContractsEvaluation turns sorting mode on.
        adapter.sorting = showContractsEvaluation
        adapter.rows = rows
        // The empty layout appears only when the map has no groups. A group with an empty account
        // list still hides it.
        findViewById<View>(R.id.home_empty_accounts_layout).visibility =
                if (accountCategories.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showAccountInfo(accountById: Account2) {
        // The dialog has the account's name as its title and its currency as its message. OK just
        // closes it.
        AlertDialog.Builder(context)
                .setTitle(accountById.name)
                .setMessage(accountById.currency)
                .setPositiveButton(R.string.interaction_ok, null)
                .show()
    }

    override fun showBankNews(globalNewsItem: BankNewsModel) {
        val builder = AlertDialog.Builder(context)
                .setTitle(globalNewsItem.title)
                .setMessage(globalNewsItem.message)
                .setPositiveButton(globalNewsItem.okButtonTitle ?: context.getString(R.string.interaction_ok), null)
        // The extra button appears only when the item has a link or a FAQ id. Tapping it passes
        // the whole item to the listener.
        if (globalNewsItem.url != null || globalNewsItem.faqID != null) {
            builder.setNeutralButton(globalNewsItem.helpButtonTitle ?: context.getString(R.string.Home_BankNews_More)) { _, _ ->
                listener?.onBankNewsSelected(globalNewsItem)
            }
        }
        builder.show()
    }

    override fun showDocutainConnectDialog(deepLinkData: DeepLinkHandler.DeepLinkData) {
        AlertDialog.Builder(context)
                .setTitle(R.string.Home_Docutain_Connect_Title)
                .setPositiveButton(R.string.Home_Docutain_Transaction) { _, _ -> listener?.onDeepLinkTransaction(deepLinkData) }
                .setNegativeButton(R.string.Home_Docutain_Contract) { _, _ -> listener?.onDeepLinkContract(deepLinkData) }
                .show()
    }

    override fun showDocutainTargetChooser(docutainAccessKey: String) {
        AlertDialog.Builder(context)
                .setTitle(R.string.Home_Docutain_Open_Title)
                .setPositiveButton(R.string.Home_Docutain_Transactions) { _, _ -> listener?.onDocutainTransactionsSelected(docutainAccessKey) }
                .setNegativeButton(R.string.Home_Docutain_Contracts) { _, _ -> listener?.onDocutainContractsSelected(docutainAccessKey) }
                .show()
    }

    override fun showFeatureTip() {
        AlertDialog.Builder(context)
                .setTitle(R.string.Home_FeatureTip_Title)
                .setPositiveButton(R.string.interaction_ok) { _, _ -> listener?.onFeatureTipDismissed(FeatureTipButton.FEATURE_TIP_DIALOG_BUTTON_POSITIVE) }
                .setNegativeButton(R.string.button_cancel) { _, _ -> listener?.onFeatureTipDismissed(FeatureTipButton.FEATURE_TIP_DIALOG_BUTTON_NEGATIVE) }
                .setNeutralButton(R.string.Security_Whitepaper_Title) { _, _ -> listener?.onSecurityWhitepaperClicked() }
                .show()
    }

    override fun showRatingPopup() {
        // The popup is shown only once a listener exists, and that same listener receives the
        // popup's events.
        listener?.let { RateUsPopup.Builder(context).setPopupListener(it).showPopup() }
    }

    /** One line of the home list. */
    sealed class Row {
        class News(val news: GlobalNews) : Row()
        class Timeline(val information: Triple<Boolean, Int, Pair<BigDecimal, String>>) : Row()
        class GroupHeader(val group: UserGroupRecord, val accounts: List<Account2>) : Row()
        class Account(val account: Account2) : Row()
    }

    /**
     * It is an inner class so that the adapter and its holders can reach the view's listener.
     */
    inner class HomeViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SwipeListener {

        /** While sorting, accounts are dragged within their group and swiping is off. */
        var sorting = false

        /**
         * The setter swaps in the new list and rebinds every row. onItemMove then reorders this
         * same list in place.
         */
        var rows: MutableList<Row> = mutableListOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = rows.size

        /**
         * These numbers must match the branches of onCreateViewHolder. Type 3 is served by its
         * else branch.
         */
        override fun getItemViewType(position: Int) = when (rows[position]) {
            is Row.News -> 0
            is Row.Timeline -> 1
            is Row.GroupHeader -> 2
            is Row.Account -> 3
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                0 -> NewsViewHolder(inflater.inflate(R.layout.home_news_item_view, parent, false))
                1 -> TimelineViewHolder(inflater.inflate(R.layout.home_timeline_item_view, parent, false))
                2 -> GroupHeaderViewHolder(inflater.inflate(R.layout.home_group_header_item_view, parent, false))
                else -> AccountViewHolder(inflater.inflate(R.layout.home_account_item_view, parent, false))
            }
        }

        /**
         * The casts rely on getItemViewType and onCreateViewHolder pairing each row type with its
         * holder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val row = rows[position]) {
                is Row.News -> (holder as NewsViewHolder).bind(row.news)
                is Row.Timeline -> (holder as TimelineViewHolder).bind(row.information)
                is Row.GroupHeader -> (holder as GroupHeaderViewHolder).bind(row.group)
                is Row.Account -> (holder as AccountViewHolder).bind(row.account)
            }
        }

        override fun isSwipeable(position: Int): Boolean =
                !sorting && rows.getOrNull(position).let { it is Row.Account || it is Row.Timeline || it is Row.GroupHeader }

        override fun isDraggable(position: Int): Boolean = sorting && rows.getOrNull(position) is Row.Account

        override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
            // An account moves only within its own group: the target must be another account row
            // with no group header between the two.
            val target = rows.getOrNull(toPosition)
            // The range includes both ends. With rows [Header A, acc1, acc2, Header B, acc3],
            // moving 1 to 2 covers [acc1, acc2] and is allowed. Moving 2 to 4 covers [acc2, Header
            // B, acc3] and is refused.
            val between = rows.subList(minOf(fromPosition, toPosition), maxOf(fromPosition, toPosition) + 1)
            if (!sorting || target !is Row.Account || between.any { it is Row.GroupHeader }) return false
            // Removing the row and inserting it at the target index matches the single move that
            // notifyItemMoved announces.
            rows.add(toPosition, rows.removeAt(fromPosition))
            notifyItemMoved(fromPosition, toPosition)
            // The listener receives the complete new order after every single step of a drag, not
            // only when the drag ends.
            listener?.onOrderChanged(currentOrder())
            return true
        }

        /**
         * Walks the rows and files each account under the last header seen before it. The
         * LinkedHashMap keeps groups in list order. An account with no header before it is left
         * out.
         */
        private fun currentOrder(): Map<UserGroupRecord, List<Account2>> {
            val order = LinkedHashMap<UserGroupRecord, MutableList<Account2>>()
            var group: UserGroupRecord? = null
            rows.forEach { row ->
                when (row) {
                    is Row.GroupHeader -> { group = row.group; order[row.group] = mutableListOf() }
                    is Row.Account -> group?.let { order[it]?.add(row.account) }
                    else -> Unit
                }
            }
            return order
        }

        override fun onItemSwiped(position: Int, direction: SwipeCallbackBase.SwipeDirection) {
            // The swipe only uncovers the buttons; onActionClicked does the work.
        }

        override fun onItemDragStarted(viewHolder: RecyclerView.ViewHolder) {
        }

        override fun onActionClicked(action: Enum<*>, position: Int) {
            // A stale position outside the list is ignored.
            val row = rows.getOrNull(position) ?: return
            // A single account gives its own id, and a group header gives the ids of all its
            // accounts. The timeline and news give an empty list.
            val accountIds = when (row) {
                is Row.Account -> listOf(row.account.id)
                is Row.GroupHeader -> row.accounts.map { it.id }
                else -> emptyList()
            }
            when (action) {
                AccountSwipeAction.ACCOUNT_REFRESH ->
                    if (row is Row.Timeline) listener?.onTimelineFetchRequested() else listener?.onFetchAccountsRequested(accountIds)
                AccountSwipeAction.ACCOUNT_ALL_READ ->
                    if (row is Row.Timeline) listener?.onMarkTimelineAsRead() else accountIds.forEach { listener?.onMarkAccountAsRead(it) }
                // Only the first id is used, so on a group header this copies the number of the
                // group's first account.
                AccountSwipeAction.ACCOUNT_COPY -> accountIds.firstOrNull()?.let { listener?.onCopyAccountNumber(it) }
            }
            // The row is rebound after every action, including an action that none of the branches
            // matched.
            notifyItemChanged(position)
        }

        inner class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Click listeners are set again on each bind because holders are reused for other
             * rows.
             */
            fun bind(news: GlobalNews) {
                itemView.findViewById<TextView>(R.id.news_title).text = news.title
                itemView.findViewById<TextView>(R.id.news_message).text = news.message
                itemView.setOnClickListener { listener?.onNewsSelected(news) }
                itemView.findViewById<View>(R.id.global_news_promotion_dismiss_icon).setOnClickListener {
                    listener?.onGlobalNewsDismissed(news)
                }
            }
        }

        inner class TimelineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind(information: Triple<Boolean, Int, Pair<BigDecimal, String>>) {
                // Shows the Int as the count and the pair as the amount and its currency. The
                // Boolean is not read here.
                itemView.findViewById<TextView>(R.id.timeline_home_item_count).text = information.second.toString()
                itemView.findViewById<TextView>(R.id.timeline_home_item_balance).text =
                        formatAmount(information.third.first, information.third.second)
                itemView.setOnClickListener { listener?.onTimelineClicked() }
            }
        }

        inner class GroupHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind(group: UserGroupRecord) {
                itemView.findViewById<TextView>(R.id.group_name).text = group.getAliasNameRef()
                itemView.setOnClickListener { listener?.onGroupSelected(group) }
            }
        }

        inner class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind(account: Account2) {
                itemView.findViewById<TextView>(R.id.account_name).text = account.name
                // Only the first current balance is shown, and an account without balances shows
                // an empty text. Example: mantissa 12345 with exponent -2 gives a scale of 2, so
                // the value is 123.45.
                itemView.findViewById<TextView>(R.id.balance).text =
                        account.currentBalances.firstOrNull()?.let {
                            // mantissa x 10^exponent, as the balance records keep it
                            formatAmount(BigDecimal(it.mantissa.toBigInteger(), -it.exponent.toInt()), account.currency)
                        } ?: ""
                itemView.setOnClickListener { listener?.onAccountClicked(account) }
                // while sorting, a long press lifts the row for the drag and opens nothing
                itemView.setOnLongClickListener {
                    if (!sorting) listener?.onAccountLongClicked(account)
                    // The return value says whether the long press was consumed: true outside
                    // sorting, false while sorting.
                    !sorting
                }
            }
        }
    }
}
