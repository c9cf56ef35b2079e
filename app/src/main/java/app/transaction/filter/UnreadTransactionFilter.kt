/*
 * When unread is set, keeps booked unread transactions plus any that are temporarily marked as
 * read. The outer group makes surrounding conditions apply to the whole disjunction.
 */
package app.transaction.filter

import app.data.model.Transaction2 as Transaction
import io.realm.RealmQuery

data class UnreadTransactionFilter(var unread: Boolean = true) : TransactionFilter() {
    override fun applyTo(query: RealmQuery<Transaction>): RealmQuery<Transaction> {
        return query.apply {
            // With unread false, no condition is added.
            if (unread) {
                // ((notExpected & unread) | tempMarkedAsRead)
                beginGroup()
                beginGroup()
                    equalTo("unread", true)
                    equalTo("expected", false)
                endGroup()
                or()
                    equalTo("tempMarkedAsRead", true)
                endGroup()
            }
        }
    }

    /**
     * Returns true whatever value unread holds.
     */
    override fun isUnreadOnly(): Boolean {
        return true
    }

    override fun copy(): TransactionFilter {
        return copy(unread = unread)
    }
}
