package de.veldadex.ui.view

import app.data.model.Category2

/**
 * List of Category2 items that can be shown as empty, loading, one item, a pair, or a full list.
 */
interface TemplateSelectionView : VisibleView {
    fun showEmpty()
    fun showItem(item: Category2)
    fun showLoading()
    fun showItemPair(firstItem: Category2, secondItem: Category2)
    /**
     * emptyCard is a flag passed along with the items and search results.
     */
    fun showItems(items: List<Category2>, searchResults: List<String>, emptyCard: Boolean)
    fun showMoreItems(items: List<Category2>)

    interface Listener {
        fun onItemDeleted(category: Category2)
        fun onRenameClicked(category: Category2)
        fun onMergeTargetSelected(category: Category2)
        fun onItemClicked(category: Category2)
        fun onItemRenamed(category: Category2, name: String)
        fun onMergeConfirmed(category: Category2, target: Category2)
        fun onItemToggled(category: Category2, checked: Boolean)
    }

    var listener: TemplateSelectionView.Listener?
}
