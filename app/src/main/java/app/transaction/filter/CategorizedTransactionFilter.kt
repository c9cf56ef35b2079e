/*
 * Restricts transactions by whether their category link is set or empty; copy returns a new
 * instance holding the same flag.
 */
package app.transaction.filter

import app.data.model.Transaction2 as Transaction
import io.realm.RealmQuery

data class CategorizedTransactionFilter(var categorized: Boolean) : TransactionFilter() {

    /**
     * ALL and UNCATEGORIZED both carry false, so mapping a Type to its value loses the difference
     * between them.
     */
    enum class Type(val value: Boolean) {
        ALL(false),
        CATEGORIZED(true),
        UNCATEGORIZED(false)
    }

    override fun applyTo(query: RealmQuery<Transaction>): RealmQuery<Transaction> {
        return query.apply {
            if (categorized) {
                isNotNull("category")
            } else {
                isNull("category")
            }
        }
    }

    override fun copy(): TransactionFilter {
        return copy(categorized = categorized)
    }
}
