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
        fun onChildCategoryClicked(categoryId: String)
    }

    fun setChildCategories(childCategories: List<Category3>)
    fun setParentCategory(parentCategory: Category3)
    fun onParentCategoryClicked()
    fun setListener(listener: ChildCategoriesListener)
    fun onExpandedChanged(expanded: Boolean)
    /**
     * Sets one category id for the view to leave out.
     */
    fun setExcludingCategoryId(categoryId: String)
}
