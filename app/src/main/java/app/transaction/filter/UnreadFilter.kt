/*
 * Finds the UnreadTransactionFilter within a filter, giving null when the lookup yields no
 * instance of that type.
 */
package app.transaction.filter

val TransactionFilter.unreadFilter : UnreadTransactionFilter?
    get() = findFilter(UnreadTransactionFilter::class.java) as? UnreadTransactionFilter
