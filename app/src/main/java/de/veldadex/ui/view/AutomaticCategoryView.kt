/*
 * Defines the contract for a category-picking screen. The driver fills the category lists and
 * search results and sets one of three view states. The view reports taps on a category, a child
 * category or the uncategorized entry back through the Listener.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.AutomaticCategory
import de.veldadex.kernel.banking.AutomaticChildCategory

interface AutomaticCategoryView : VisibleView {

    interface Listener {
        fun onCategoryClicked(category: AutomaticCategory)
        fun onChildCategoryClicked(childCategory: AutomaticChildCategory)
        fun onUncategorizedClicked()
    }

    var allCategories: List<AutomaticCategory>
    var mainCategory: AutomaticCategory?
    var uncategorizedCategory: AutomaticCategory?
    var mostUsedCategories: List<AutomaticCategory>
    var listener: Listener?
    var viewState: ViewState
    fun showSearchHint(selectedIdentifier: String?, mainCategoryIdentifier: String?)
    var searchResult: List<AutomaticCategory>
    // Drops the view lookups cached so far.
    fun clearView()

    enum class ViewState {
        MAIN_SELECTION, SUB_SELECTION, SEARCH
    }
}
