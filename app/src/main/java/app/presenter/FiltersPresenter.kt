/*
 * Backs the transaction filter screen by keeping the filter under edit in a serializable state
 * object, seeded from a restored state or from the initial filter. Listener callbacks replace the
 * current filter, either combining a new sub-filter with and or removing that filter type when
 * null arrives. Only live changes, resets and resume push the filter back to the view. Applying
 * navigates with the current filter and the navigation goal, while back navigates with the cancel
 * route.
 */
package app.presenter

import app.navigation2.Navigator
import app.transaction.filter.AmountRangeTransactionFilter
import app.transaction.filter.BalanceTransactionFilter
import app.transaction.filter.CategorizedTransactionFilter
import app.transaction.filter.ContractedTransactionFilter
import app.transaction.filter.TaggedTransactionFilter
import app.transaction.filter.TimeframeTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.UpcomingTransactionFilter
import app.transaction.filter.asTimeframeFilter
import de.veldadex.ui.model.FiltersNavigationModel
import de.veldadex.ui.view.FiltersContract
import de.veldadex.ui.view.TransactionListView2
import java.io.Serializable
import java.util.Date

class FiltersPresenter(
    private val initialFilter: TransactionFilter,
    private val transactionScreen: TransactionListView2.ScreenType,
    private val filtersView: FiltersContract,
    private val filtersNavigator: Navigator,
    private val filterNavigationGoal: FiltersNavigationModel.FilterNavigationGoal,
    presenterState: Serializable?
) : PresenterBase(null),
    FiltersContract.FiltersListener {

    init {
        filtersView.listener = this
        // A restored state takes precedence over initialFilter, so edits made before a restore are
        // kept.
        this.presenterState = presenterState ?: FiltersPresenterState(initialFilter)
    }

    /**
     * Reads fall back to initialFilter; writes copy the state with the new filter and only keep a
     * filter while the state is a FiltersPresenterState.
     */
    var currentFilter: TransactionFilter
        get() = (presenterState as? FiltersPresenterState)?.transactionFilter ?: initialFilter
        set(value) {
            presenterState = (presenterState as? FiltersPresenterState)?.copy(transactionFilter = value)
        }

    override fun onResetClicked() {
        // The screen type computes the reset filter from the stored one, the result is applied
        // live, and then the presenter navigates at once as if apply were pressed.
        onFilterChanged(transactionScreen.resetFilter((presenterState as? FiltersPresenterState)?.transactionFilter ?: TransactionFilter.empty()), true)
        onApplyClicked()
    }

    /**
     * Consumes back: it hides the keyboard and cancels instead of applying.
     */
    override fun onBackPressed3(): Boolean {
        filtersView.hideKeyboard()
        filtersNavigator.navigate("NAVIGATE_CANCEL_FILTERING")
        return true
    }

    override fun onPause() {
        filtersView.hide()
    }

    override fun onResume2() {
        filtersView.show()
        filtersView.applyFilters(currentFilter, transactionScreen)
    }

    override fun onFilterChanged(transactionFilter: TransactionFilter, isLive: Boolean) {
        this.currentFilter = transactionFilter
        if (isLive) filtersView.applyFilters(transactionFilter, transactionScreen)
    }

    /**
     * One bound comes from the given date and the other from the existing timeframe, defaulting to
     * Date(0) or Date(Long.MAX_VALUE); for example, picking a start date with no timeframe gives
     * start up to the maximum date. The result is and-ed in and stored, and the stored filter is
     * returned.
     */
    override fun createFilterForDate(date: Date, isStartDate: Boolean): TransactionFilter? {
        var requestedFilter = currentFilter

        val startDate: Date = if (isStartDate) date
        else currentFilter.asTimeframeFilter()?.beginDate ?: Date(0L)

        val endDate: Date = if (isStartDate) currentFilter.asTimeframeFilter()?.endDate ?: Date(Long.MAX_VALUE)
                            else date

        requestedFilter = requestedFilter.and(TimeframeTransactionFilter(startDate, endDate))
        onFilterChanged(requestedFilter)

        return (presenterState as? FiltersPresenterState)?.transactionFilter
    }

    /**
     * Each typed callback follows the same rule: a non-null filter is and-ed into the current one
     * and null removes that filter class, without pushing anything to the view.
     */
    override fun onAmountRangeFilterChanged(filter: AmountRangeTransactionFilter?) {
        currentFilter = filter?.let { currentFilter.and(it) } ?: currentFilter.withoutFilter(AmountRangeTransactionFilter::class.java)
    }

    override fun onBalanceFilterChanged(filter: BalanceTransactionFilter?) {
        currentFilter = filter?.let { currentFilter.and(it) } ?: currentFilter.withoutFilter(BalanceTransactionFilter::class.java)
    }

    override fun onTagFilterChanged(filter: TaggedTransactionFilter?) {
        currentFilter = filter?.let { currentFilter.and(it) } ?: currentFilter.withoutFilter(TaggedTransactionFilter::class.java)
    }

    override fun onCategorizedFilterChanged(filter: CategorizedTransactionFilter?) {
        currentFilter = filter?.let { currentFilter.and(it) } ?: currentFilter.withoutFilter(CategorizedTransactionFilter::class.java)
    }

    override fun onUpcomingFilterChanged(filter: UpcomingTransactionFilter?) {
        currentFilter = filter?.let { currentFilter.and(it) } ?: currentFilter.withoutFilter(UpcomingTransactionFilter::class.java)
    }

    override fun onContractedFilterChanged(filter: ContractedTransactionFilter?) {
        currentFilter = filter?.let { currentFilter.and(it) } ?: currentFilter.withoutFilter(ContractedTransactionFilter::class.java)
    }

    override fun onTimeframeFilterChanged(filter: TimeframeTransactionFilter?) {
        currentFilter = filter?.let { currentFilter.and(it) } ?: currentFilter.withoutFilter(TimeframeTransactionFilter::class.java)
    }

    override fun onAccountsClicked() {
        filtersNavigator.navigate("NAVIGATE_FILTER_ACCOUNTS_SCREEN")
    }

    override fun onApplyClicked() {
        // The goal from the constructor tells the navigation model where the chosen filter should
        // be delivered.
        filtersNavigator.navigate(FiltersNavigationModel(currentFilter, filterNavigationGoal))
    }

    private data class FiltersPresenterState(val transactionFilter: TransactionFilter) : Serializable
}
