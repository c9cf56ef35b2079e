package de.veldadex.ui.view

import app.data.model.Category3

interface ChildCategoriesView : VisibleView {

    interface ChildCategoriesListener {
        fun onAddClicked()
        fun onBackClicked()
        /**
         * Child categories are passed by id, not as Category3.
         */
        fun onChildCategoryRemoved(categoryId: String)
        fun onChildCategoryClicked(categoryId: String?)
    }

    var childCategories: List<Category3>
    var parentCategory: Category3?
    fun onParentCategoryClicked()
    var listener: ChildCategoriesListener?
    fun onExpandedChanged(expanded: Boolean)
    /**
     * Sets one category id for the view to leave out.
     */
    var excludingCategoryId: String
}
