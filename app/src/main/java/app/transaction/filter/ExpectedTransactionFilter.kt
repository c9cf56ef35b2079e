/*
 * Matches transactions by their expected flag. For the same boolean it gives the same result as
 * UpcomingTransactionFilter.
 */
package app.transaction.filter

import app.data.model.Transaction2 as Transaction
import io.realm.RealmQuery

data class ExpectedTransactionFilter(private var expected: Boolean) : TransactionFilter() {
    override fun copy(): TransactionFilter {
        return copy(expected = expected)
    }

    override fun applyTo(query: RealmQuery<Transaction>): RealmQuery<Transaction> {
        // Each branch adds exactly one condition, so no case leaves the query unrestricted.
        if (expected) {
            return query.equalTo("expected", true)
        }

        return query.equalTo("expected", false)
    }
}
