package de.veldadex.ui.view

import de.veldadex.kernel.banking.AutomaticCategory
import de.veldadex.kernel.banking.AutomaticChildCategory

/**
 * Category picker with main and sub selection plus search; the Listener receives clicks on
 * categories and child categories and back presses.
 */
interface AutomaticCategoryView : VisibleView {

    interface Listener {
        fun onCategoryClicked(category: AutomaticCategory)
        fun onChildCategoryClicked(childCategory: AutomaticChildCategory)
        fun onBackClicked()
    }

    fun setAllCategories(categories: List<AutomaticCategory>)
    fun setMainCategory(category: AutomaticCategory)
    fun setUncategorizedCategory(category: AutomaticCategory)
    fun setMostUsedCategories(categories: List<AutomaticCategory>)
    fun setListener(listener: Listener)
    fun setViewState(state: ViewState)
    fun showSearchHint(parentCategoryTitle: String, childCategoryTitle: String)
    fun setSearchResult(categories: List<AutomaticCategory>)

    /**
     * Chooses which of the picker's panels is shown.
     */
    enum class ViewState {
        MAIN_SELECTION, SUB_SELECTION, SEARCH
    }
}
