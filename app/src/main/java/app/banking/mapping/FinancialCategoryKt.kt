/*
 * Helpers for kernel financial categories: one looks up a category's parent through the banking
 * API, the other flattens a list into category and parent pairs.
 */
package app.banking.mapping

import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.FinancialCategory

fun FinancialCategory.parentCategory(): FinancialCategory? {
    return BankingKernelProvider.bankingAPI
        .financialCategory(parentCategoryIdentifier)
}

fun List<FinancialCategory>.flattenCategories(): List<Pair<FinancialCategory, FinancialCategory?>> {
    val result = mutableListOf<Pair<FinancialCategory, FinancialCategory?>>()
    // A leaf category pairs with null. A category with subcategories is dropped and replaced by
    // its children, so A{B,C} gives (B,A),(C,A). Only one level is expanded.
    forEach { category ->
        val list = if (category.subCategories.isEmpty()) {
            listOf(category to null)
        } else {
            category.subCategories.map { it to category }
        }
        result.addAll(list)
    }
    return result
}
