/*
 * Shows the add-account screen as one RecyclerView list of collapsible sections: new integrations,
 * pending logins, top picks and categories. showWallet hands a WalletModel to AddAccountAdapter,
 * which copies its data into four per-section lists and flattens the headers plus the rows of
 * expanded sections into itemTypeList. Every notifyDataSetChanged reruns that flattening through
 * an observer the adapter registers on itself. The WalletListener supplies expansion state and the
 * search term and receives the clicks. One DismissSwipeCallback built on the adapter is attached
 * through ItemTouchHelper and also drawn by AddAccountItemDecoration, and only pending-login rows
 * can be swiped, which reports the removed login to the listener.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.format.token.CardColorUtils
import app.format.token.UiFormatter
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.LoginWithDisplayParameter
import de.veldadex.kernel.banking.PromotedBankParameter
import de.veldadex.kernel.banking.WalletModel
import de.veldadex.kernel.banking.WalletProductGroup
import de.veldadex.ui.widget.CircleImageView
import de.veldadex.ui.widget.swipe.DismissSwipeCallback
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.LocalizedStrings
import java.io.Serializable

/**
 * Implements WalletView by forwarding the model and the listener to the inner adapter, so it holds
 * no wallet data itself.
 */
class AddAccountView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), WalletView {

    override var listener: WalletView.WalletListener? = null
        set(value) {
            field = value
            // The adapter reads isSectionExpanded, the search term and the click callbacks from
            // this listener, so it is forwarded on every change.
            adapter.listener = value
        }
    private val adapter: AddAccountAdapter
    private val decoration: DismissSwipeCallback

    init {
        adapter = AddAccountAdapter(LayoutInflater.from(context))
        LayoutInflater.from(context).inflate(R.layout.add_account_view, this, true)
        val smoothScroller = LinearLayoutManager(context)
        smoothScroller.isSmoothScrollbarEnabled = true
        findViewById<RecyclerView>(ViewIds.add_account_view_recycler_view).layoutManager = smoothScroller
        findViewById<RecyclerView>(ViewIds.add_account_view_recycler_view).adapter = adapter

        // The same callback instance serves the ItemTouchHelper and the decoration's onDraw, so
        // the swipe handling and its extra drawing go through one object built on this adapter.
        decoration = DismissSwipeCallback(adapter)
        findViewById<RecyclerView>(ViewIds.add_account_view_recycler_view).addItemDecoration(AddAccountItemDecoration(decoration))
        ItemTouchHelper(decoration).attachToRecyclerView(findViewById(ViewIds.add_account_view_recycler_view))
    }

    /**
     * Assigning walletModel rebuilds the rows and refreshes the list in one step.
     */
    override fun showWallet(walletModel: WalletModel) {
        adapter.walletModel = walletModel
    }

    /**
     * Keeps the current model and only refreshes; the adapter's observer rebuilds itemTypeList
     * from the same model and the listener's current expansion state.
     */
    override fun hideWallet() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Flattens sections into adapter positions: each position maps to an itemTypeList entry of
     * (view type, index, section), where the index points into that section's own list, or into
     * sectionOrder for headers.
     */
    class AddAccountAdapter(private val layoutInflater: LayoutInflater) : SwipeAdapter() {

        /**
         * value is the int handed to RecyclerView as the view type and matched again in
         * onCreateViewHolder.
         */
        enum class ItemViewType(val value: Int) {
            HeaderItem(0),
            BankItem(1),
            PendingLoginItem(2),
            CategoryItem(3)
        }

        /**
         * Declaration order is the on-screen order, because rebuildItems fills sectionOrder from
         * values().
         */
        enum class SectionType : Serializable {
            NewIntegrations,
            Pending,
            TopPicks,
            Categories
        }

        var listener: WalletView.WalletListener? = null
        /**
         * The notify call also reaches the observer registered in init, which runs rebuildItems
         * once more.
         */
        var walletModel: WalletModel? = null
            set(value) {
                field = value
                rebuildItems()
                notifyDataSetChanged()
            }
        /**
         * Sections that get a header, kept index-aligned with sectionRows: both drop Pending under
         * the same condition, so header index i names the same section in both.
         */
        private val sectionOrder = ArrayList<AddAccountAdapter.SectionType>()
        private val pendingLogins = ArrayList<LoginWithDisplayParameter>()
        private val newIntegrationBanks = ArrayList<PromotedBankParameter>()
        private val topPicksBanks = ArrayList<PromotedBankParameter>()
        private val categoryGroups = ArrayList<WalletProductGroup>()
        /**
         * Each triple is (section, view type of its rows, the list behind those rows); the lists
         * are the fields above, so clearing and refilling them in rebuildItems changes what these
         * triples hold.
         */
        private var sectionRows: MutableList<Triple<SectionType, ItemViewType, List<Any>>> = mutableListOf(
                Triple(
                SectionType.NewIntegrations, ItemViewType.BankItem, newIntegrationBanks),
                Triple(
                SectionType.Pending, ItemViewType.PendingLoginItem, pendingLogins),
                Triple(
                SectionType.TopPicks, ItemViewType.BankItem, topPicksBanks),
                Triple(
                SectionType.Categories, ItemViewType.CategoryItem, categoryGroups))

        /**
         * One entry per adapter position, replaced on every rebuildItems.
         */
        private var itemTypeList = ArrayList<Triple<ItemViewType, Int, AddAccountAdapter.SectionType>>()

        init {
            rebuildItems()
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    rebuildItems()
                }
            })
        }

        /**
         * Order matters: lists are cleared and refilled from walletModel, Pending is dropped when
         * it has no logins, and only then is itemTypeList laid out, so header indexes follow the
         * final sectionRows. With a null walletModel all lists stay empty and all four headers
         * remain, since logins()?.isEmpty() is then null rather than true.
         */
        private fun rebuildItems() {

            categoryGroups.clear()
            pendingLogins.clear()
            topPicksBanks.clear()
            newIntegrationBanks.clear()
            sectionOrder.clear()
            for (sectionType in SectionType.values()) { this.sectionOrder.add(sectionType) }
            sectionRows = mutableListOf(
                    Triple(
                    SectionType.NewIntegrations, ItemViewType.BankItem, newIntegrationBanks),
                    Triple(
                    SectionType.Pending, ItemViewType.PendingLoginItem, pendingLogins),
                    Triple(
                    SectionType.TopPicks, ItemViewType.BankItem, topPicksBanks),
                    Triple(
                    SectionType.Categories, ItemViewType.CategoryItem, categoryGroups))
            categoryGroups.addAll(walletModel?.productGroups() ?: emptyList())
            pendingLogins.addAll(walletModel?.pendingLogins()?.logins() ?: emptyList())
            // Both promoted bank lists are fetched for the listener's current search term.
            topPicksBanks.addAll(walletModel?.topPicks()?.promotedBanks()?.banks(listener?.searchTerm!!) ?: emptyList())
            newIntegrationBanks.addAll(
                    walletModel?.newIntegrations()?.promotedBanks()?.banks(listener?.searchTerm!!) ?: emptyList())
            sectionOrder.removeIf {
                it == SectionType.Pending && walletModel?.pendingLogins()?.logins()?.isEmpty() == true
            }
            sectionRows.removeIf {
                it.first == SectionType.Pending && walletModel?.pendingLogins()?.logins()?.isEmpty() == true
            }
            itemTypeList = ArrayList()
            // Example: with no pending logins and only NewIntegrations expanded, holding 2 banks,
            // the entries are Header(0), Bank(0), Bank(1) for NewIntegrations, then Header(1) for
            // TopPicks and Header(2) for Categories, 5 positions.
            sectionRows.forEachIndexed { index: Int, (sectionType, itemViewType, items) ->
                itemTypeList.add(Triple(
                        ItemViewType.HeaderItem, index, sectionType))
                // Collapsed sections, or every section while listener is null, contribute only
                // their header.
                if (listener?.isSectionExpanded(sectionType) == true) {
                    itemTypeList.addAll(
                            items.map {
                                // The second value is the element's index in its section list,
                                // which onBindViewHolder and onActionClicked use to fetch it back.
                                Triple(itemViewType,
                                        items.indexOf(it),
                                        sectionType)
                            })
                }
            }
        }

        /**
         * Any view type outside ItemViewType throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                ItemViewType.HeaderItem.value -> {
                    HeaderViewHolder(
                            layoutInflater.inflate(R.layout.add_account_header_item, parent, false))
                }
                ItemViewType.BankItem.value -> {
                    BankItemViewHolder(
                            layoutInflater.inflate(R.layout.add_account_bank_item, parent, false))
                }
                ItemViewType.PendingLoginItem.value -> {
                    PendingLoginViewHolder(
                            layoutInflater.inflate(R.layout.add_account_pending_login_item, parent, false))
                }

                ItemViewType.CategoryItem.value -> {
                    CategoryViewHolder(
                            layoutInflater.inflate(R.layout.add_account_category_item, parent, false))
                }
                else -> throw IllegalStateException()
            }
        }

        /**
         * With no entries yet, 0, the HeaderItem value, is returned.
         */
        override fun getItemViewType(position: Int): Int {
            return if (itemTypeList.isEmpty()) 0 else itemTypeList[position].first.value
        }

        /**
         * Returns the current list object itself; a later rebuildItems assigns a new one to
         * sectionRows.
         */
        fun getSectionRowsList() = sectionRows

        override fun getItemCount(): Int {
            // This must equal itemTypeList.size, which is headers plus the rows of expanded
            // sections. Both ask isSectionExpanded, so its answers must not change between a
            // rebuild and this count.
            return sectionOrder.size + sectionRows.map { if (listener?.isSectionExpanded(it.first) == true) it.third.size else 0 }.sum()
        }

        /**
         * Maps the swiped position to its pendingLogins index through itemTypeList; only
         * pending-login rows are swipeable, so the entry is expected to index that list.
         */
        override fun onActionClicked(changedElement: Enum<out Enum<*>>, position: Int) {
            super.onActionClicked(changedElement, position)
            listener?.onLoginRemoved(pendingLogins[itemTypeList[position].second].getLogin())
        }

        /**
         * Looks up (index, section) for the position and binds from the list that section owns;
         * bank rows need the section because two sections share BankItem.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val index = itemTypeList[position].second
            val sectionType = itemTypeList[position].third
            if (holder is BankItemViewHolder) {
                when (sectionType) {
                    SectionType.NewIntegrations -> holder.bind(newIntegrationBanks[index])
                    SectionType.TopPicks -> holder.bind(topPicksBanks[index])
                    else -> {
                        // NOP
                    }
                }
            } else if (holder is PendingLoginViewHolder) {
                holder.bind(pendingLogins[index])
            } else if (holder is CategoryViewHolder) {
                holder.bind(categoryGroups[index])
            } else if (holder is HeaderViewHolder) {
                // A header's index is its position among the shown sections, which sectionOrder
                // keeps.
                holder.bind(sectionOrder[index])
            }
        }

        /**
         * Only pending-login rows can be swiped.
         */
        override fun isSwipeable(position: Int): Boolean {
            return getItemViewType(position) == ItemViewType.PendingLoginItem.value
        }

        inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            @SuppressLint("UseCompatLoadingForDrawables")
            fun bind(sectionType: AddAccountAdapter.SectionType) {
                // categories is the row list of this header's section, used below to ignore clicks
                // on empty sections.
                val pair = sectionRows.first { it.first == sectionType }
                val categories = pair.third
                when (sectionType) {
                    SectionType.NewIntegrations -> {
                        // Badge visibility follows isNewIntegrationsUnseen, and the badge carries
                        // no number.
                        itemView.findViewById<TextView>(ViewIds.add_account_section_header_badge_number).setVisible(
                                listener?.isNewIntegrationsUnseen() == true)
                        itemView.findViewById<TextView>(
                                ViewIds.add_account_section_header_badge_number).text = ""
                        itemView.findViewById<TextView>(
                                ViewIds.add_account_section_header_title).text = walletModel?.newIntegrations()?.title()?.uppercase()
                    }
                    SectionType.Pending -> {
                        // The badge shows the login count, for example "3" for three logins, and
                        // is hidden when there are none.
                        val numberOfPending = walletModel?.pendingLogins()?.logins()?.size ?: 0
                        if (numberOfPending > 0) {
                            itemView.findViewById<TextView>(ViewIds.add_account_section_header_badge_number).setVisibility(VISIBLE)
                            itemView.findViewById<TextView>(ViewIds.add_account_section_header_badge_number).text = numberOfPending.toString()
                        } else {
                            itemView.findViewById<TextView>(ViewIds.add_account_section_header_badge_number).setVisibility(GONE)
                        }
                        itemView.findViewById<TextView>(
                                ViewIds.add_account_section_header_title).text = walletModel?.pendingLogins()?.title()?.uppercase()
                    }
                    SectionType.TopPicks -> {
                        itemView.findViewById<TextView>(
                                ViewIds.add_account_section_header_badge_number).setVisible(false)
                        itemView.findViewById<TextView>(
                                ViewIds.add_account_section_header_title).text = walletModel?.topPicks()?.title()?.uppercase()
                    }
                    SectionType.Categories -> {
                        itemView.findViewById<TextView>(
                                ViewIds.add_account_section_header_badge_number).setVisible(false)
                        // Categories take their title from localized strings instead of the model.
                        itemView.findViewById<TextView>(
                                ViewIds.add_account_section_header_title).text = LocalizedStrings.ReportStrings.categoryCardTitle().uppercase()
                    }
                }
                // Down arrow when expanded, right arrow when collapsed.
                if (listener?.isSectionExpanded(sectionType) == true) {
                    itemView.findViewById<ImageView>(ViewIds.add_account_section_header_arrow).setBackground(
                            itemView.resources.getDrawable(R.drawable.ic_down_arrow_ash))
                } else {
                    itemView.findViewById<ImageView>(ViewIds.add_account_section_header_arrow).setBackground(
                            itemView.resources.getDrawable(R.drawable.ic_right_arrow_ash))
                }
                itemView.setOnClickListener {
                    // Clicking New Integrations marks it seen; if that returns true while the
                    // section is still collapsed, the list refreshes so the badge rebinds, even
                    // when the section has no rows to expand.
                    if (sectionType == SectionType.NewIntegrations && listener?.markNewIntegrationsSeen() == true && listener?.isSectionExpanded(sectionType) != true) {
                        this@AddAccountAdapter.notifyDataSetChanged()
                    }
                    // Clicks on empty sections do not toggle; otherwise the listener is told of
                    // the click and the refresh rebuilds itemTypeList through the observer.
                    if (categories.isNotEmpty()) {
                        listener?.onSectionHeaderClicked(sectionType)
                        this@AddAccountAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

        inner class BankItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Binds the name, the circle color converted from the card color to an ARGB long, and
             * a logo name built as institute_ followed by getLogo(); a click reports this bank to
             * the listener.
             */
            fun bind(bankParams: PromotedBankParameter) {
                itemView.findViewById<TextView>(ViewIds.add_account_bank_item_name).text = bankParams.getBankName()
                UiFormatter.setAccountCircleColor(
                        itemView.findViewById<CircleImageView>(ViewIds.add_account_bank_item_logo),
                        CardColorUtils.toArgb(bankParams.getCardColor()).toLong())
                itemView.setOnClickListener {
                    listener?.onPromotedBankSelected(bankParams)
                }

                UiFormatter.setBankLogo(
                        itemView.findViewById<CircleImageView>(ViewIds.add_account_bank_item_logo),
                        "institute_${bankParams.getLogo()}")
            }
        }

        inner class PendingLoginViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Same steps as a bank row, but read from the login's display parameters; a click
             * reports the login itself.
             */
            fun bind(loginWithDisplayParams: LoginWithDisplayParameter) {
                itemView.findViewById<TextView>(
                        ViewIds.add_account_pending_login_item_name).text = loginWithDisplayParams.getDisplayParameter().getBankName()
                UiFormatter.setAccountCircleColor(
                        itemView.findViewById<CircleImageView>(ViewIds.add_account_pending_login_item_logo),
                        CardColorUtils.toArgb(loginWithDisplayParams.getDisplayParameter().getCardColor()).toLong())
                itemView.setOnClickListener {
                    listener?.onLoginSelected(loginWithDisplayParams.getLogin())
                }
                UiFormatter.setBankLogo(
                        itemView.findViewById<CircleImageView>(ViewIds.add_account_pending_login_item_logo),
                        "institute_${loginWithDisplayParams.getDisplayParameter().getLogo()}")
            }
        }

        inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Shows only the group title; a click reports the group to the listener.
             */
            fun bind(productGroup: WalletProductGroup) {
                itemView.findViewById<TextView>(ViewIds.add_account_category_item_text).text = productGroup.title()
                itemView.setOnClickListener {
                    listener?.onWalletGroupSelected(productGroup)
                }
            }
        }
    }
}
