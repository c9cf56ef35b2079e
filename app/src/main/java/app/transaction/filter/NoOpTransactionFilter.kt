/*
 * Adds no conditions; findResults lets sent transactions through when this filter is present.
 */
package app.transaction.filter

import app.data.model.Transaction2
import io.realm.RealmQuery

class NoOpTransactionFilter : TransactionFilter() {
    override fun copy() = this

    override fun applyTo(query: RealmQuery<Transaction2>): RealmQuery<Transaction2> = query
}
