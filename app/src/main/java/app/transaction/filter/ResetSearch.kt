/*
 * Returns the filter with its search-string part removed through withoutFilter.
 */
package app.transaction.filter

fun TransactionFilter.resetSearch() = withoutFilter(SearchStringTransactionFilter::class.java)
