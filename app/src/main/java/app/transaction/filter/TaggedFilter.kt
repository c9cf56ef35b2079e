/*
 * Gives the filter's TaggedTransactionFilter part, or null if it has none.
 */
package app.transaction.filter

val TransactionFilter.taggedFilter: TaggedTransactionFilter?
    get() = findFilter(TaggedTransactionFilter::class.java) as? TaggedTransactionFilter
