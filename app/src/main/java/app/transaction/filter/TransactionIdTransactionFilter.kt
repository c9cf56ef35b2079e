/*
 * Limits the query to transactions whose id is in the list; an empty list adds no condition, so
 * everything matches rather than nothing.
 */
package app.transaction.filter

import app.data.model.Transaction2
import io.realm.RealmQuery

data class TransactionIdTransactionFilter(private var transactionIdList: List<String>) : TransactionFilter() {

    override fun applyTo(query: RealmQuery<Transaction2>): RealmQuery<Transaction2> {
        if (transactionIdList.isNotEmpty()) {
            query.`in`("id", transactionIdList.toTypedArray())
        }
        return query
    }

    override fun copy(): TransactionFilter = copy(transactionIdList = transactionIdList)
}
