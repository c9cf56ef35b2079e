/*
 * Declares the two-way contract of the transaction filter screen. The presenter sets listener and
 * pushes the combined filter with applyFilters. The view reports edits through FiltersListener:
 * one callback per filter kind, plus calls for whole-filter changes, dates and the buttons.
 */
package de.veldadex.ui.view

import app.transaction.filter.AmountRangeTransactionFilter
import app.transaction.filter.BalanceTransactionFilter
import app.transaction.filter.CategorizedTransactionFilter
import app.transaction.filter.ContractedTransactionFilter
import app.transaction.filter.TaggedTransactionFilter
import app.transaction.filter.TimeframeTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.UpcomingTransactionFilter
import java.util.Date

/**
 * The filters screen as FiltersPresenter drives it; FiltersView implements it. Each filter change
 * hands over the new filter of that kind, or null to drop it.
 */
interface FiltersContract {

    /**
     * Nullable, so an implementation has to check it before reporting an event.
     */
    var listener: FiltersListener?

    fun applyFilters(transactionFilter: TransactionFilter, transactionScreen: TransactionListView2.ScreenType)
    fun hideKeyboard()
    fun hide()
    fun show()

    interface FiltersListener {
        // isLive defaults to false only for Kotlin callers; Java callers of this interface method
        // must pass it.
        fun onFilterChanged(transactionFilter: TransactionFilter, isLive: Boolean = false)
        // The result is nullable, so callers must handle the case where no filter comes back for
        // the date.
        fun createFilterForDate(date: Date, isStartDate: Boolean): TransactionFilter?
        fun onAmountRangeFilterChanged(filter: AmountRangeTransactionFilter?)
        fun onBalanceFilterChanged(filter: BalanceTransactionFilter?)
        fun onTagFilterChanged(filter: TaggedTransactionFilter?)
        fun onCategorizedFilterChanged(filter: CategorizedTransactionFilter?)
        fun onUpcomingFilterChanged(filter: UpcomingTransactionFilter?)
        fun onContractedFilterChanged(filter: ContractedTransactionFilter?)
        fun onTimeframeFilterChanged(filter: TimeframeTransactionFilter?)
        fun onAccountsClicked()
        fun onApplyClicked()
        fun onResetClicked()
    }
}
