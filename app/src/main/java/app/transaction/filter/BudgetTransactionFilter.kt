/*
 * Restricts a transaction query to one budget, loaded by id from the query's own realm. A
 * transaction matches if it has one of the budget's user-created tags or if its category is among
 * the budget's categories or their subcategories, with the two tests joined by OR in one group. An
 * unknown id leaves the query unchanged.
 */
package app.transaction.filter

import app.data.model.Category3
import app.data.model.Transaction2
import app.util.budget
import app.util.categoryRepository
import app.util.createReader
import app.util.financialPlanRepository
import app.util.userCreated as manualTags
import app.util.subcategories
import io.realm.RealmQuery
import io.realm.kotlin.oneOf

data class BudgetTransactionFilter(private val budgetId: String) : TransactionFilter() {

    override fun applyTo(query: RealmQuery<Transaction2>): RealmQuery<Transaction2> {
        val budget = query.realm.createReader().financialPlanRepository.findById(budgetId)
        if (budget != null) {
            query.beginGroup()
            val tagIds = budget.tags.manualTags().map { it.id }
            val categoryIds = budget.categories.map { it.id }
            if (tagIds.isNotEmpty()) {
                query.oneOf("tags.id", tagIds.toTypedArray())
            }
            // Despite its name, this list holds category ids, which are matched against
            // category.id.
            val transactionIds = collectTransactionIds(query.realm.createReader().categoryRepository.findByIds(categoryIds))
            if (transactionIds.isNotEmpty()) {
                if (tagIds.isNotEmpty()) {
                    // OR is added only after a tag condition, so the group never starts with it.
                    query.or()
                }
                query.oneOf("category.id", transactionIds.toTypedArray())
            }
            query.endGroup()
        }
        return query
    }

    override fun copy(): TransactionFilter = copy(budgetId = budgetId)

    // ids of the given categories and their subcategories, skipping those bound to another budget
    private fun collectTransactionIds(categories: List<Category3>): List<String> {
        return categories.flatMap {
            val list = mutableListOf<String>()

            val budget = it.budget
            // A category tied to another budget is skipped along with all its subcategories, even
            // ones tied to no budget.
            val shouldInclude = budget == null || budget.identifier == budgetId
            if (shouldInclude) {
                list.add(it.id)
                list.addAll(collectTransactionIds(it.subcategories ?: emptyList()))
            }

            list
        }
    }
}
