/*
 * Restricts transactions to accounts that are neither hidden nor deleted, optionally narrowed to
 * given ids, to transaction-capable accounts or to active ones. Ids round-trip as one
 * space-separated string through joinAccountIds and parse.
 */
package app.transaction.filter

import app.data.model.Transaction2
import io.realm.RealmQuery

data class AccountTransactionFilter(
	val accountIds: List<String> = emptyList<String>(),
	val singleAccount: Boolean = false,
	var onlyTransactionCapable: Boolean = false,
	val includeDisconnectedAccounts: Boolean = true) : TransactionFilter() {

	companion object {

		fun parse(string: String): AccountTransactionFilter {
			// Splits on runs of whitespace. For example, "a  b " gives ["a","b",""]; lastNonEmpty
			// is 1, so ids become ["a","b"]. An empty string gives [""], the index is -1 and ids
			// are empty.
			val list: List<String> = Regex("\\s+").split(string, limit = 0)
			// drop trailing empty entries
			val lastNonEmpty = list.indexOfLast { it.isNotEmpty() }
			val ids = if (lastNonEmpty < 0) emptyList() else list.subList(0, lastNonEmpty + 1)
			// toList copies the sublist, so the filter does not keep a view into the split list.
			return AccountTransactionFilter(accountIds = ids.toList())
		}
	}

	/**
	 * Throws IndexOutOfBoundsException when accountIds is empty; check hasAccountIds first.
	 */
	val firstAccountId: String
		get() = accountIds[0]

	open fun hasAccountIds() = accountIds.isNotEmpty()

	/**
	 * True when every field holds its constructor default, as for the filter added when none was set.
	 */
	val isDefault: Boolean
		get() = this == AccountTransactionFilter()

	/**
	 * Adds each condition to the passed query and returns that same query. Unlike findAccounts,
	 * all enabled conditions combine.
	 */
	override fun applyTo(query: RealmQuery<Transaction2>): RealmQuery<Transaction2> {
		query.equalTo("accounts.hidden", false)
		query.equalTo("accounts.markedAsDeleted", false)

		if (accountIds.isNotEmpty()) {
			query.`in`("accounts.id", accountIds.toTypedArray())
		}

		if (onlyTransactionCapable) {
			query.equalTo("accounts.capabilities.type",
					"Transaction")
		}

		if (!includeDisconnectedAccounts) {
			query.equalTo("accounts.active", true)
		}

		return query
	}

	/**
	 * Uses the generated data-class copy, so every field keeps its current value.
	 */
	override fun copy(): TransactionFilter = copy(accountIds = accountIds)
}
