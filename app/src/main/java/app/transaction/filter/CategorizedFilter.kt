/*
 * Looks up the CategorizedTransactionFilter within a filter, giving null when the lookup yields no
 * instance of that type.
 */
package app.transaction.filter

val TransactionFilter.categorizedFilter: CategorizedTransactionFilter?
    get() = findFilter(CategorizedTransactionFilter::class.java) as? CategorizedTransactionFilter
