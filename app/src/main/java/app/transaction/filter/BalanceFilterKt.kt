/*
 * Returns the credit/debit filter held by this filter, or null if there is none.
 */
package app.transaction.filter

fun TransactionFilter.asBalanceFilter(): BalanceTransactionFilter? {
    return this.findFilter(BalanceTransactionFilter::class.java) as? BalanceTransactionFilter
}
