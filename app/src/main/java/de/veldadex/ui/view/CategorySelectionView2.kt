/*
 * Describes a category picker whose behaviour is fixed by its mode, with search, an uncategorized
 * flag and an add-category dialog whose results reach the listener.
 */
package de.veldadex.ui.view

import app.data.model.Category3

interface CategorySelectionView2 : VisibleView {

    interface CategorySelectionListener {
        /**
         * The category may be null; the typed name and the close flag are passed with it either
         * way.
         */
        fun onCategoryAdded(category: Category3?, name: String, closeAfterSave: Boolean)
        fun onUncategorizedClicked()
    }

    /**
     * Each mode sets four traits at once: BudgetCategorySelection allows several picks, hides
     * most-used categories, forbids uncategorization and searches as a tree, while the other two
     * modes search flat.
     */
    enum class CategorySelectionMode(
        val isMultiSelection: Boolean,
        val mostUsedVisible: Boolean,
        val allowsUncategorization: Boolean,
        val searchMode: SearchMode
    ) {
        TransactionCategorization(isMultiSelection = false, mostUsedVisible = true, allowsUncategorization = true, searchMode = SearchMode.Flat),
        BudgetCategorySelection(isMultiSelection = true, mostUsedVisible = false, allowsUncategorization = false, searchMode = SearchMode.Tree),
        CategorySearchSelection(isMultiSelection = false, mostUsedVisible = false, allowsUncategorization = false, searchMode = SearchMode.Flat);

        enum class SearchMode {
            Tree,
            Flat
        }
    }

    var mode: CategorySelectionMode
    
    var searchActive: Boolean
    
    fun showAddCategoryDialog(category: Category3?)
    
    var uncategorized: Boolean
    
    var listener: CategorySelectionListener?
}
