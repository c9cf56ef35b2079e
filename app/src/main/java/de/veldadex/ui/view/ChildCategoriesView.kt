package de.veldadex.ui.view

import app.data.model.Category3

interface ChildCategoriesView : VisibleView {

    interface ChildCategoriesListener {
        fun onCancelClicked()
        fun onMoveClicked()
        /**
         * A new category is passed by its name; a child category by id, not as Category3.
         */
        fun onCategoryAdded(name: String)
        fun onChildCategoryClicked(categoryId: String?)
    }

    var childCategories: List<Category3>
    var parentCategory: Category3?
    fun showAddCategoryDialog()
    var listener: ChildCategoriesListener?
    fun setMoveEnabled(enabled: Boolean)
    /**
     * Sets one category id for the view to leave out.
     */
    var excludingCategoryId: String
}
