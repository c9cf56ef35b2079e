/*
 * Narrows the query to booked transactions whose linked account logins have the bank id offline.
 */
package app.transaction.filter

import app.data.model.Transaction2 as Transaction
import io.realm.RealmQuery

class OfflineTransactionFilter : TransactionFilter() {
    override fun applyTo(query: RealmQuery<Transaction>): RealmQuery<Transaction> {
        return query.apply {
            equalTo("expected", false)
            and()
            equalTo("accounts.logins.bankID", "offline")
        }
    }

    /**
     * The filter holds no state, so copy hands back the same instance.
     */
    override fun copy(): TransactionFilter {
        return this
    }
}
