package de.veldadex.ui.view

import app.data.model.Category3

interface CategoriesView : VisibleView {

    interface CategoriesListener {
        fun onSearchChanged(text: String)
        fun onRecoverTreeClicked()
        fun onAddRuleClicked()
        fun onAddClicked()
        /**
         * A rename passes the new text and an id. Delete, move and click pass the whole category.
         */
        fun onCategoryRenamed(text: String, categoryId: String)
        fun onCategoryDeleted(category: Category3)
        fun onCategoryMoved(category: Category3)
        fun onCategorySelected(category: Category3)
        fun onCategoriesClosed()
    }

    var listener: CategoriesListener?

    var categories: List<Category3>

    var showRecoverToOldTreeButton: Boolean

    var uncategorizedTransactionsCount: Int
}
