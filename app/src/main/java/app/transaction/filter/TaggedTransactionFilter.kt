/*
 * Restricts transactions to those whose tags field is set when tagged is true, or to those where
 * it is null otherwise.
 */
package app.transaction.filter

import app.data.model.Transaction2
import io.realm.RealmQuery

data class TaggedTransactionFilter(val tagged: Boolean) : TransactionFilter() {
    enum class Type(val value: Boolean) {
        ALL(false),
        TAGGED(true),
        UNTAGGED(false),
    }

    override fun applyTo(query: RealmQuery<Transaction2>): RealmQuery<Transaction2> {
        if (tagged) {
            query.isNotNull("tags")
        } else {
            query.isNull("tags")
        }
        return query
    }

    /**
     * Calls the data-class copy with the same value, returning an equal new instance.
     */
    override fun copy(): TransactionFilter = copy(tagged = tagged)
}
