package app.transaction.filter

import app.backup.RealmWriter
import app.data.model.Account2
import io.realm.d1

fun findAccounts(filter: AccountTransactionFilter?, db: RealmWriter): d1<Account2> {
	val r = db.query(Account2::class.java)
	r.b("hidden", false)
	r.b("markedAsDeleted", false)
	// Explicit ids take precedence: onlyTransactionCapable and includeDisconnectedAccounts apply
	// only when no ids are given, unlike applyTo, which combines all of them.
	if (filter != null && filter.accountIds.isNotEmpty()) {
		r.b("id", filter.accountIds.toTypedArray())
	} else if (filter != null && filter.onlyTransactionCapable) {
		r.d("capabilities.type", "Transaction")
		if (!filter.includeDisconnectedAccounts) {
			r.b("active", false)
		}
	}
	return r.f()
}

fun TransactionFilter.accountFilter(): AccountTransactionFilter? {
	return findFilter(AccountTransactionFilter::class.java) as? AccountTransactionFilter
}

/**
 * Round-trips through parse only for ids without whitespace.
 */
fun AccountTransactionFilter.accountFilterString() = accountIds.joinToString(" ")

/**
 * Changes the receiver in place and returns it. Call copy() first to keep the original.
 */
fun AccountTransactionFilter.onlyTransactionCapable(onlyTransactionCapable: Boolean): AccountTransactionFilter =
		apply { this.onlyTransactionCapable = onlyTransactionCapable }
