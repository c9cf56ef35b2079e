package de.veldadex.ui.view

import app.data.model.Category3

interface CategoriesView : VisibleView {

    interface CategoriesListener {
        fun onCategoryAdded(name: String)
        fun onRunMigrationsClicked()
        fun onRecoverTreeClicked()
        fun onExportClicked()
        /**
         * A rename passes an id and the new name. Delete, move and click pass the whole category.
         */
        fun onCategoryRenamed(categoryId: String, name: String)
        fun onCategoryMoved(category: Category3)
        fun onCategorySelected(category: Category3)
        fun onCategoryDeleted(category: Category3)
        fun onUncategorizedTransactionsClicked()
    }

    var listener: CategoriesListener?

    var categories: List<Category3>

    var showRecoverToOldTreeButton: Boolean

    var uncategorizedTransactionsCount: Int
}
