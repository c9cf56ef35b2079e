/*
 * Returns the date-range filter held by this filter, or null if there is none.
 */
package app.transaction.filter

fun TransactionFilter.asTimeframeFilter() : TimeframeTransactionFilter? {
    return this.findFilter(TimeframeTransactionFilter::class.java) as? TimeframeTransactionFilter
}
