/*
 * Keeps transactions whose linked accounts are shown, not marked as deleted and active, with the
 * three conditions joined by AND.
 */
package app.transaction.filter

import app.data.model.Transaction2 as Transaction
import io.realm.RealmQuery

class VisibleAccountTransactionFilter : TransactionFilter() {
    override fun applyTo(query: RealmQuery<Transaction>): RealmQuery<Transaction> {
        return query.apply {
            equalTo("accounts.hidden", false)
            equalTo("accounts.markedAsDeleted", false)
            equalTo("accounts.active", true)
        }
    }

    /**
     * Unlike OfflineTransactionFilter, copy builds a fresh instance.
     */
    override fun copy(): TransactionFilter {
        return VisibleAccountTransactionFilter()
    }
}
