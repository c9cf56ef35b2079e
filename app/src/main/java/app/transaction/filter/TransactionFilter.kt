/*
 * Base of the transaction filters: each subclass adds its conditions to a Realm query in applyTo,
 * while the default and, withoutFilter and findFilter treat one filter as a set of one, which
 * CompositeTransactionFilter overrides for many. findResults starts from transactions linked to at
 * least one account, then applies the filter and runs the query.
 */
package app.transaction.filter

import app.backup.RealmWriter
import app.data.model.Transaction2
import app.util.findAll
import app.banking.mapping.asRawValue
import de.veldadex.kernel.banking.TransactionType
import io.realm.RealmQuery
import io.realm.RealmResults
import java.io.Serializable

abstract class TransactionFilter : Serializable {

    abstract fun applyTo(query: RealmQuery<Transaction2>): RealmQuery<Transaction2>
    abstract fun copy(): TransactionFilter

    open fun isUnreadOnly(): Boolean = false

    fun findResults(db: RealmWriter, negative: Boolean = false): RealmResults<Transaction2> {
        val query = db.query(Transaction2::class.java)
        query.isNotEmpty("accounts")
        // sent transactions are left out unless a NoOpTransactionFilter is part of this filter
        if (findNoOpFilter() == null) {
            query.notEqualTo("typeRaw", TransactionType.SENT.asRawValue())
        }
        return applyTo(query).findAll(negative)
    }

    open fun and(filter: TransactionFilter): TransactionFilter {
        // A filter of the same class replaces this one rather than merging, e.g. combining one
        // timeframe with another returns the other.
        return if (this::class.java != filter::class.java) CompositeTransactionFilter(copy(), filter) else filter
    }

    open fun withoutFilter(filterClass: Class<*>): TransactionFilter {
        return if (this::class.java == filterClass) {
            // Removing its own class leaves an empty composite that adds no conditions.
            CompositeTransactionFilter()
        } else {
            copy()
        }
    }

    open fun findFilter(filterClass: Class<*>): TransactionFilter? {
        return if (this::class.java == filterClass) {
            this
        } else {
            null
        }
    }

    private fun findNoOpFilter(): NoOpTransactionFilter? {
        return findFilter(NoOpTransactionFilter::class.java) as? NoOpTransactionFilter
    }

    companion object {
        fun empty(): TransactionFilter = CompositeTransactionFilter()
    }
}
