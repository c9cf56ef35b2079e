/*
 * Defines a view that shows categories as pairs of a category and an optional second category,
 * shows one category's detail, and reports selections and renames to its listener.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.FinancialCategory

interface FinancialCategoryView : VisibleView {
    var listener: FinancialCategoryListener?
    var financialCategories: List<Pair<FinancialCategory, FinancialCategory?>>
    fun showCategoryDetail(category: FinancialCategory)

    interface FinancialCategoryListener {
        fun onCategorySelected(category: FinancialCategory)
        fun onCategoryRenamed(category: FinancialCategory, newName: String?)
    }
}
