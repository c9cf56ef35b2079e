/*
 * Combines several filters, holding at most one per concrete class in an insertion-ordered map,
 * and applies them all to the same query, so their conditions join by AND. The and and
 * withoutFilter methods change a copy and leave this instance as it was.
 */
package app.transaction.filter

import app.data.model.Transaction2
import io.realm.RealmQuery

class CompositeTransactionFilter(vararg filterList: TransactionFilter) : TransactionFilter() {

    private val filters = mutableMapOf<Class<*>, TransactionFilter>()

    init {
        // With two filters of one class, the later one wins.
        filterList.forEach { filters[it::class.java] = it }
    }

    override fun and(filter: TransactionFilter): TransactionFilter {
        return copy().also { it.filters[filter::class.java] = filter }
    }

    override fun withoutFilter(filterClass: Class<*>): TransactionFilter {
        return copy().also { it.filters.remove(filterClass) }
    }

    override fun findFilter(filterClass: Class<*>): TransactionFilter? {
        return filters[filterClass]
    }

    override fun applyTo(query: RealmQuery<Transaction2>): RealmQuery<Transaction2> {
        filters.forEach { it.value.applyTo(query) }
        return query
    }

    override fun copy(): CompositeTransactionFilter {
        return CompositeTransactionFilter(*filters.map { it.value.copy() }.toTypedArray())
    }
}
