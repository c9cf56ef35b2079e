/*
 * Limits transactions to those with at least one of the given tag ids. An empty list leaves the
 * query untouched rather than matching nothing.
 */
package app.transaction.filter

import app.data.model.Transaction2
import io.realm.RealmQuery
import io.realm.kotlin.oneOf

data class TagsTransactionFilter(private val tagIds: List<String>): TransactionFilter() {
	override fun applyTo(query: RealmQuery<Transaction2>): RealmQuery<Transaction2> {
		if (tagIds.isEmpty()) return query
		query.oneOf("tags.id",
				tagIds.toTypedArray())
		return query
	}
	override fun copy(): TransactionFilter = copy(tagIds = tagIds)
}
