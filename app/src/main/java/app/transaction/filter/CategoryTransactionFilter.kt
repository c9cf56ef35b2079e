/*
 * Limits transactions to a set of category ids, optionally widened through the category repository
 * of the query's own Realm. applyTo resolves the id list each time it is called, then adds one
 * membership condition.
 */
package app.transaction.filter

import app.data.model.Transaction2 as Transaction
import app.util.categoryRepository
import app.util.flattened
import app.util.getReader
import io.realm.RealmQuery

data class CategoryTransactionFilter(
    private val categoryIdList: List<String>,
    private val deepFilter: Boolean = false
) : TransactionFilter() {
    override fun applyTo(query: RealmQuery<Transaction>): RealmQuery<Transaction> {
        return query.apply {
            // An empty id list selects uncategorized transactions only; it does not mean no
            // restriction.
            if (categoryIdList.isEmpty()) {
                isNull("category")
            } else {
                // Deep mode loads the given categories, passes them through flattened() and
                // matches on the id of every category in the result.
                val categoryIds = if (deepFilter) {
                    val realm = realm
                    val repository = realm.getReader().categoryRepository()
                    val categories = repository.findByIds(categoryIdList)
                        .flattened()
                    categories.map { category -> category.id }
                } else {
                    categoryIdList
                }

                `in`("category.id", categoryIds.toTypedArray())
            }
        }
    }

    /**
     * The id list is shared with the new instance, since a data class copy does not duplicate it.
     */
    override fun copy(): TransactionFilter {
        return copy(
            categoryIdList = categoryIdList,
            deepFilter = deepFilter
        )
    }
}
