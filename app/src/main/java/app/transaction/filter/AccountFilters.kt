/*
 * Helpers around AccountTransactionFilter: finding the visible accounts a filter selects, and
 * reading, serialising or adjusting the filter.
 */
package app.transaction.filter

import app.backup.RealmWriter
import app.data.model.Account2
import io.realm.RealmResults

fun findAccounts(filter: AccountTransactionFilter?, db: RealmWriter): RealmResults<Account2> {
	val r = db.query(Account2::class.java)
	r.equalTo("hidden", false)
	r.equalTo("markedAsDeleted", false)
	// Explicit ids win: onlyTransactionCapable and includeDisconnectedAccounts are then ignored. A
	// null filter yields all accounts that are neither hidden nor deleted.
	if (filter != null && filter.accountIds.isNotEmpty()) {
		r.`in`("id", filter.accountIds.toTypedArray())
	} else if (filter != null && filter.onlyTransactionCapable) {
		r.equalTo("capabilities.type", "Transaction")
		if (!filter.includeDisconnectedAccounts) {
			r.equalTo("active", true)
		}
	}
	return r.findAll()
}

fun TransactionFilter.asAccountFilter(): AccountTransactionFilter? {
	// as? gives null when the found filter is missing or of another type.
	return findFilter(AccountTransactionFilter::class.java) as? AccountTransactionFilter
}

/**
 * For example, ids ["a","b"] give "a b", the form parse splits back.
 */
fun AccountTransactionFilter.joinAccountIds() = accountIds.joinToString(" ")

/**
 * Changes this instance in place and returns it.
 */
fun AccountTransactionFilter.withOnlyTransactionCapable(onlyTransactionCapable: Boolean): AccountTransactionFilter =
		apply { this.onlyTransactionCapable = onlyTransactionCapable }
