/*
 * Finds the UpcomingTransactionFilter within a filter, giving null when the lookup yields no
 * instance of that type.
 */
package app.transaction.filter

val TransactionFilter.upcomingFilter: UpcomingTransactionFilter?
    get() = findFilter(UpcomingTransactionFilter::class.java) as? UpcomingTransactionFilter
