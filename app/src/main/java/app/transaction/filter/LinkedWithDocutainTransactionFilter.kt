/*
 * Selects booked transactions from offline logins that carry a field entry matching the given
 * access key. The four conditions are chained without or(), so Realm joins them all with AND.
 */
package app.transaction.filter

import app.data.model.Transaction2 as Transaction
import io.realm.RealmQuery

data class LinkedWithDocutainTransactionFilter(private val docutainAccessKey: String) : TransactionFilter() {
    override fun applyTo(query: RealmQuery<Transaction>): RealmQuery<Transaction> {
        return query.apply {
            equalTo("expected", false)
            equalTo("accounts.logins.bankID", "offline")
            equalTo("fields.type", "__!!DocutainAccessKey")
            equalTo("fields.string", docutainAccessKey)
        }
    }

    override fun copy(): TransactionFilter {
        return copy(docutainAccessKey = docutainAccessKey)
    }
}
