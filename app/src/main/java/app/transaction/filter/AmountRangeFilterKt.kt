/*
 * Returns the amount-range filter held by this filter, or null if there is none.
 */
package app.transaction.filter

fun TransactionFilter.asAmountRangeFilter(): AmountRangeTransactionFilter? {
    return this.findFilter(AmountRangeTransactionFilter::class.java) as? AmountRangeTransactionFilter
}
