/*
 * Defines the contract for a transaction list screen and the per-screen configuration behind it. A
 * caller feeds Realm-backed transaction collections, display settings and balance data into the
 * view, and receives user actions through Listener. ScreenType gives each use of the list one
 * ScreenSettings, which decides the filters, switches and gestures shown and which filter classes
 * count as additional filters. Those additional filters decide the badge flags that
 * calculateFilterBadgeState returns and the classes that resetFilter strips. The nested updater
 * objects either rewrite a filter or store parts of it as settings on the Realm writer thread.
 */
package de.veldadex.ui.view

import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.AmountRangeTransactionFilter
import app.transaction.filter.BalanceTransactionFilter
import app.transaction.filter.CategorizedTransactionFilter
import app.transaction.filter.CategoryTransactionFilter
import app.transaction.filter.ContractedTransactionFilter
import app.transaction.filter.MaxHistoryDaysFilter
import app.transaction.filter.TaggedTransactionFilter
import app.transaction.filter.TimeframeTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.UpcomingTransactionFilter
import app.transaction.filter.asAccountFilter
import app.transaction.filter.unreadFilter
import app.data.model.SettingKey
import app.model.CategoryNavigationModel
import app.data.model.Transaction2
import app.account.offline.RealmWriter
import app.util.settingRepository
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.BalanceReport
import de.veldadex.kernel.banking.BalanceReportPeriod
import de.veldadex.kernel.banking.BalanceReportPeriodValue
import de.veldadex.ui.model.DisplaySettings
import de.veldadex.ui.model.ExportFormat
import de.veldadex.util.LocalizedStrings
import io.realm.OrderedRealmCollection
import io.realm.RealmList
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

interface TransactionListView2 : VisibleView {
    /**
     * Only secondaryTransactionList and displaySettings lack defaults; otherwise the main list is
     * an empty RealmList, balance is null, no ids are selected, no refresh is forced and filtering
     * is on.
     */
    fun setData(
        transactionList: OrderedRealmCollection<Transaction2> = RealmList(),
        secondaryTransactionList: OrderedRealmCollection<Transaction2>,
        displaySettings: DisplaySettings,
        balance: Pair<BigDecimal, String>? = null,
        shouldRefreshList: Boolean = false,
        selectedTransactionIds: List<String> = emptyList(),
        filterEnabled: Boolean = true
    )

    fun setDate(date: Date)

    /**
     * The selection is held as transaction ids, the same form that setData accepts through
     * selectedTransactionIds.
     */
    var selectedTransactions: List<String>

    /**
     * The ScreenType this list follows; its ScreenSettings decides which filters and gestures are
     * offered.
     */
    var screen: ScreenType

    /**
     * Bit set of FilterBadge flags in the form calculateFilterBadgeState returns: 0 none, 1
     * unread, 2 filtered, 3 both.
     */
    var filterBadgeState: Int

    fun scrollToTop()

    fun refreshList()

    fun setEditMode(editMode: Boolean)

    var listener: Listener?

    var balanceGraphData: BalanceReport?

    var balanceGraphVisible: Boolean

    var searchActive: Boolean

    fun showBalancePeriod(
        period: BalanceReportPeriod,
        balance: BalanceReportPeriodValue
    )

    var showMoreButtonClicked: Boolean

    fun showShareFormats()

    /**
     * Callbacks the view raises for user actions; per-row actions pass the affected Transaction2,
     * while deleteTransactions passes a whole batch.
     */
    interface Listener {
        fun onCategorizeTransaction(transaction: Transaction2)
        fun onTransactionClicked(transaction: Transaction2)
        fun onToggleReadState(transaction: Transaction2)
        // The date is nullable, so implementers must handle a call without a date.
        fun onBalanceGraphDateSelected(date: Date?)
        fun onTagTransaction(transaction: Transaction2)
        fun deleteTransactions(transactions: List<Transaction2>)
        fun onGoToFinancialPlan(transaction: Transaction2)
        fun onDuplicateTransaction(transaction: Transaction2)
        fun onFilterBadgeClicked()
        fun onUnlinkFinancialPlan(sitTransaction: Transaction2)
        fun onShowContract(sitTransaction: Transaction2)
        // Reports one row at a time with its new state, not the whole selection.
        fun onTransactionSelectionChanged(transaction: Transaction2, selected: Boolean)
        fun onShareFormatSelected(format: ExportFormat)
        fun onDeepFilterToggled(enabled: Boolean)
        fun onShowMoreClicked()
        fun onBalanceGraphToggled()
        fun onRefresh()
        fun onSearchActiveChanged(active: Boolean)
        fun onSearchTextChanged(searchString: String)
        fun markTransactionsRead()
        fun onCategoryAssigned(categoryNavigationModel: CategoryNavigationModel)
        fun onEditModeToggled(editMode: Boolean)
    }

    /**
     * Each constant holds one fixed ScreenSettings and passes only the flags that differ from the
     * ScreenSettings defaults.
     */
    enum class ScreenType(val screenSettings: ScreenSettings) : Serializable {
        /**
         * Opens in search and offers all eight additional filters, so any of them sets the
         * filtered badge; multi-select stays off, so unread never adds to the badge here.
         */
        SEARCH(screenSettings = ScreenSettings(
            startsWithSearch = true, resetsFilterOnBack = true,
            isSearchShown = true,
            isTypeFilterShown = true,
            isTagFilterShown = true,
            isDateFilterShown = true,
            additionalFilters = listOf(
                AccountTransactionFilter::class.java,
                BalanceTransactionFilter::class.java,
                TaggedTransactionFilter::class.java,
                CategorizedTransactionFilter::class.java,
                UpcomingTransactionFilter::class.java,
                ContractedTransactionFilter::class.java,
                TimeframeTransactionFilter::class.java,
                AmountRangeTransactionFilter::class.java
            ),
            isSwitchShown = true
        )),
        /**
         * Same eight additional filters as SEARCH, but the search field, tag filter and switch are
         * hidden, swipe actions are off and unread state is kept on open.
         */
        SEARCH_TO_LINK_ATTACHMENT(screenSettings = ScreenSettings(
            startsWithSearch = true, resetsFilterOnBack = true, keepsUnreadOnOpen = true, isSwipeActionsEnabled = false,
            isSearchShown = false,
            isTypeFilterShown = true,
            isTagFilterShown = false,
            isDateFilterShown = true,
            additionalFilters = listOf(
                AccountTransactionFilter::class.java,
                BalanceTransactionFilter::class.java,
                TaggedTransactionFilter::class.java,
                CategorizedTransactionFilter::class.java,
                UpcomingTransactionFilter::class.java,
                ContractedTransactionFilter::class.java,
                TimeframeTransactionFilter::class.java,
                AmountRangeTransactionFilter::class.java
            ),
            isSwitchShown = false
        )),
        /**
         * A single-account screen, so AccountTransactionFilter is left out of its seven additional
         * filters.
         */
        ACCOUNT_TRANSACTIONS(screenSettings = ScreenSettings(
            isBalanceGraphEnabled = true, isMonthBalanceEnabled = true, isSeparatorEnabled = true, isSingleAccountMode = true, isSwipeRefreshEnabled = true, resetsFilterOnBack = true,
            isStatusFilterShown = true,
            isCategoryFilterShown = true,
            isSearchShown = true,
            isTagFilterShown = true,
            isDateFilterShown = true,
            additionalFilters = listOf(
                BalanceTransactionFilter::class.java,
                TaggedTransactionFilter::class.java,
                CategorizedTransactionFilter::class.java,
                UpcomingTransactionFilter::class.java,
                ContractedTransactionFilter::class.java,
                TimeframeTransactionFilter::class.java,
                AmountRangeTransactionFilter::class.java
            ),
            isAccountFilterShown = true,
            isSearchFilterShown = true,
            isSwitchShown = true
        )),
        /**
         * The only constant with isMultiSelectShown set, so the only one where
         * calculateFilterBadgeState can report UNREAD; its sole additional filter is the account
         * filter, filtering starts off, and doOnFilterUpdate hands updates to
         * TimelineFilterUpdater.
         */
        TIMELINE(screenSettings = ScreenSettings(
            isBalanceGraphEnabled = true, isMonthBalanceEnabled = true, isSeparatorEnabled = true, isSwipeRefreshEnabled = true, updatesBalanceReportFilter = true,
            isMultiSelectShown = true,
            isStatusFilterShown = false,
            isCategoryFilterShown = true,
            isSearchShown = true,
            isTagFilterShown = true,
            isDateFilterShown = true,
            additionalFilters = listOf(
                AccountTransactionFilter::class.java
            ),
            isFilterEnabledByDefault = false,
            doOnFilterUpdate = TimelineFilterUpdater::applyTimelineFilter,
            isAccountFilterShown = true,
            isSearchFilterShown = true,
            isShowMoreEnabled = true,
            isSwitchShown = true
        )),
        /**
         * Picker in selection mode with a footer and its own title; its show-more action strips
         * only MaxHistoryDaysFilter from the current filter.
         */
        FINANCIALPLAN_TRANSACTION_PICKER(screenSettings = ScreenSettings(
            isSelectionMode = true, keepsUnreadOnOpen = true, isSwipeActionsEnabled = false,
            isMultiSelectShown = false,
            isTypeFilterShown = true,
            isDateFilterShown = false,
            isFooterShown = true,
            titleResId = R.string.FinancialPlan_SearchForTransaction_ShowAllButton_Title,
            showMoreAction = { FinancialPlanFilterRemover.removeBudgetFilter(it) }
        )),
        /**
         * No additional filters and no multi-select, so for this constant and the next three
         * calculateFilterBadgeState always returns NOTHING and resetFilter returns the filter
         * unchanged.
         */
        BUDGET_CONNECTED_TRANSACTIONS(screenSettings = ScreenSettings(
            isDateFilterShown = false
        )),
        FINANCIAL_PLAN_CONNECTED_TRANSACTIONS(screenSettings = ScreenSettings(
            isTypeFilterShown = true,
            isDateFilterShown = false
        )),
        REPORT_TRANSACTIONS(screenSettings = ScreenSettings(
            isSearchShown = true,
            isDateFilterShown = false
        )),
        TAG_TRANSACTIONS(screenSettings = ScreenSettings(
            isSearchShown = true,
            isDateFilterShown = false
        )),
        /**
         * Adds a switch that starts off and whose action sets deepFilter on an existing category
         * filter; the title is read from LocalizedStrings once, when the enum constants are
         * created.
         */
        CATEGORY_TRANSACTIONS(screenSettings = ScreenSettings(
            isSearchShown = true,
            isDateFilterShown = false,
            switchInfo = AdditionalSwitchInfos(
                title = LocalizedStrings.CategoryManagementStrings.showSubcategoryTransactionsSwitch(),
                default = false,
                action = CategoryFilterUpdater::updateCategoryFilter
            )
        )),
        /**
         * Like ACCOUNT_TRANSACTIONS but without swipe refresh, the tag filter or the switch, and
         * its six additional filters also drop ContractedTransactionFilter.
         */
        OFFLINE_TRANSACTIONS(screenSettings = ScreenSettings(
            isBalanceGraphEnabled = true, isMonthBalanceEnabled = true, isSeparatorEnabled = true, isSingleAccountMode = true, resetsFilterOnBack = true,
            isStatusFilterShown = true,
            isCategoryFilterShown = true,
            isSearchShown = true,
            isTagFilterShown = false,
            isDateFilterShown = true,
            additionalFilters = listOf(
                BalanceTransactionFilter::class.java,
                TaggedTransactionFilter::class.java,
                CategorizedTransactionFilter::class.java,
                UpcomingTransactionFilter::class.java,
                TimeframeTransactionFilter::class.java,
                AmountRangeTransactionFilter::class.java
            ),
            isAccountFilterShown = true,
            isSearchFilterShown = true,
            isSwitchShown = false
        )),
        /**
         * Filtering starts off, the account filter is the only additional filter, and
         * UncategorizedFilterUpdater stores updates; without multi-select, only an account filter
         * holding ids can light the badge.
         */
        UNCATEGORIZED_TRANSACTIONS(screenSettings = ScreenSettings(
            isCategoryFilterShown = false,
            isSearchShown = true,
            isTypeFilterShown = true,
            isTagFilterShown = false,
            isDateFilterShown = true,
            additionalFilters = listOf(
                AccountTransactionFilter::class.java
            ),
            isFilterEnabledByDefault = false,
            doOnFilterUpdate = UncategorizedFilterUpdater::applyUncategorizedFilter
        ));

        // Combines the unread state and the active additional filters into FilterBadge flags
        fun calculateFilterBadgeState(filter: TransactionFilter): Int {
            // Unread counts only when three things hold: an unread filter exists, its
            // unread flag is true, and the screen shows multi-select. A missing unread
            // filter gives false.
            val showUnreadBadge = filter.unreadFilter
                ?.unread
                ?.let { noFilter ->
                    noFilter && screenSettings.isMultiSelectShown
                } ?: false

            // One flag per configured filter class, in list order. The account filter counts only
            // when it holds account ids, so one with no ids selected leaves the badge off; any
            // other class counts as soon as a filter of that class is present.
            val filterFlags = screenSettings.additionalFilters.map { filterClass ->
                if (filterClass == AccountTransactionFilter::class.java) {
                    filter.asAccountFilter()?.hasAccountIds() ?: false
                } else {
                    filter.findFilter(filterClass) != null
                }
            }

            // reduce throws on an empty list, so takeIf turns a screen without additional filters
            // into false; otherwise the result is true when any flag is true.
            val showFilterBadge = filterFlags.takeIf { it.isNotEmpty() }?.reduce { acc, value -> acc || value } ?: false

            // Example on TIMELINE: an unread filter with unread true plus an account filter
            // holding two ids gives UNREAD 1 or FILTERED 2, which is 3. With no account ids it
            // gives 1.
            return when {
                !showUnreadBadge && !showFilterBadge -> FilterBadge.NOTHING.flag
                showUnreadBadge && !showFilterBadge -> FilterBadge.UNREAD.flag
                !showUnreadBadge && showFilterBadge -> FilterBadge.FILTERED.flag
                else -> FilterBadge.UNREAD.flag or FilterBadge.FILTERED.flag
            }
        }

        /**
         * Removes each additional filter class in turn and keeps the rest of the filter. On
         * TIMELINE only the account filter goes; with no additional filters, the input comes back
         * as is.
         */
        fun resetFilter(filter: TransactionFilter): TransactionFilter = screenSettings.additionalFilters
            .fold(filter) { currentFilter, filterClass -> currentFilter.withoutFilter(filterClass) }

        /**
         * Serves as the action of the CATEGORY_TRANSACTIONS switch, receiving the current filter
         * and the switch state.
         */
        object CategoryFilterUpdater {
            fun updateCategoryFilter(filter: TransactionFilter, deep: Boolean): TransactionFilter {
                // The safe cast yields null when no filter of that class is found.
                val categoryFilter = filter.findFilter(CategoryTransactionFilter::class.java) as? CategoryTransactionFilter

                // A copy with deepFilter set to the switch state is passed to filter.and; without
                // a category filter, the input filter is returned unchanged.
                return categoryFilter?.copy(deepFilter = deep)?.let(filter::and) ?: filter
            }
        }

        /**
         * Supplies the showMoreAction of FINANCIALPLAN_TRANSACTION_PICKER.
         */
        object FinancialPlanFilterRemover {
            /**
             * Only MaxHistoryDaysFilter is removed; every other filter stays in place.
             */
            fun removeBudgetFilter(currentFilter: TransactionFilter) = currentFilter.withoutFilter(MaxHistoryDaysFilter::class.java)
        }

        /**
         * Referenced as TIMELINE's doOnFilterUpdate; the write runs inside
         * RealmWriter.runOnWriterThread with the session that call provides.
         */
        object TimelineFilterUpdater {
            // Stores the unread state and the account ids of the filter as a setting
            fun applyTimelineFilter(newFilter: TransactionFilter) = RealmWriter.runOnWriterThread { session ->
                val realm = session.database.realm

                // Loads the stored timeline setting or a default one, then overwrites both values
                // from the new filter.
                val setting = settingRepository(realm)
                    .findOrDefault(SettingKey.TimelineFilterStringBool)
                    .apply {
                        // A filter without an unread part stores false.
                        enabled = newFilter.unreadFilter?.unread ?: false
                        // Account ids are joined with single spaces, so ids a1 and b2 become "a1
                        // b2"; a filter without an account part stores no ids.
                        stringValue = newFilter.asAccountFilter()?.accountIds?.joinToString(" ") ?: ""
                    }

                if (setting.isEnabledFlag) session.update(setting) else session.insert(setting)
            }
        }

        /**
         * Referenced as UNCATEGORIZED_TRANSACTIONS's doOnFilterUpdate; it stores the same two
         * values as TimelineFilterUpdater under its own key.
         */
        object UncategorizedFilterUpdater {
            // Stores the unread state and the account ids of the filter as a setting
            fun applyUncategorizedFilter(newFilter: TransactionFilter) = RealmWriter.runOnWriterThread { session ->
                val realm = session.database.realm

                // A separate key, so the uncategorized screen and the timeline keep separate
                // stored filters.
                val setting = settingRepository(realm)
                    .findOrDefault(SettingKey.UncategorizedTransactionsAccountFilter)
                    .apply {
                        enabled = newFilter.unreadFilter?.unread ?: false
                        stringValue = newFilter.asAccountFilter()?.accountIds?.joinToString(" ") ?: ""
                    }

                if (setting.isEnabledFlag) {
                    session.update(setting)
                } else {
                    session.insert(setting)
                }
            }
        }
    }

    /**
     * Configuration for one ScreenType. By default the date filter is shown, filtering and swipe
     * actions are on, all other flags are off, showMoreAction returns its input and
     * doOnFilterUpdate does nothing.
     */
    class ScreenSettings(
        val isMultiSelectShown: Boolean = false,
        val isStatusFilterShown: Boolean = false,
        val isCategoryFilterShown: Boolean = false,
        val isSearchShown: Boolean = false,
        val isTypeFilterShown: Boolean = false,
        val isTagFilterShown: Boolean = false,
        val additionalFilters: kotlin.collections.List<Class<*>> = emptyList(),
        val isFilterEnabledByDefault: Boolean = true,
        val doOnFilterUpdate: (filter: TransactionFilter) -> Unit = {},
        val isDateFilterShown: Boolean = true,
        val isFooterShown: Boolean = false,
        val titleResId: Int? = null,
        val isAccountFilterShown: Boolean = false,
        val isSearchFilterShown: Boolean = false,
        val showMoreAction: (TransactionFilter) -> TransactionFilter = { it },
        val isShowMoreEnabled: Boolean = false,
        val isSwitchShown: Boolean = false,
        val isBalanceGraphEnabled: Boolean = false,
        val isMonthBalanceEnabled: Boolean = false,
        val isSeparatorEnabled: Boolean = false,
        val isSingleAccountMode: Boolean = false,
        val isSwipeRefreshEnabled: Boolean = false,
        val isSwipeActionsEnabled: Boolean = true,
        val isSelectionMode: Boolean = false,
        val startsWithSearch: Boolean = false,
        val resetsFilterOnBack: Boolean = false,
        val updatesBalanceReportFilter: Boolean = false,
        val keepsUnreadOnOpen: Boolean = false,
        val switchInfo: AdditionalSwitchInfos? = null
    ) : Serializable {
        // the names the list screen reads for the flags above
        val showsBalanceGraph: Boolean get() = isBalanceGraphEnabled
        val showsBalanceReport: Boolean get() = isMonthBalanceEnabled
        val splitsExpectedTransactions: Boolean get() = isSeparatorEnabled
        val fetchesSingleAccount: Boolean get() = isSingleAccountMode
        // Only SEARCH and SEARCH_TO_LINK_ATTACHMENT set startsWithSearch, so only they return true
        // here.
        val shouldNotCollapseAfterSearching: Boolean get() = startsWithSearch
        // the badge marks active filters only where the screen offers additional filters
        val isFilterBadgeEnabled: Boolean get() = additionalFilters.isNotEmpty()
    }

    /**
     * Each flag is a distinct bit, so UNREAD 1 and FILTERED 2 combine with or into 3 and can still
     * be tested apart; NOTHING is 0.
     */
    enum class FilterBadge(var flag: Int) {
        NOTHING(0),
        UNREAD(1),
        FILTERED(2)
    }

    /**
     * Describes the optional extra switch a screen can show: its label, its starting state, and a
     * function that maps the current filter and the new state to a new filter, as
     * CategoryFilterUpdater.updateCategoryFilter does.
     */
    data class AdditionalSwitchInfos(
        val title: String,
        val default: Boolean,
        val action: (filter: TransactionFilter, state: Boolean) -> TransactionFilter
    )
}
