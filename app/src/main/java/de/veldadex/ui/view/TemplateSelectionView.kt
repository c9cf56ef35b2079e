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
        fun onItemAdded(category: Category2)
        fun onItemClicked(i: Category2)
        fun onItemEdited(category: Category2)
        fun onItemRemoved(category: Category2)
        fun onItemRenamed(category: Category2, name: String)
        fun onItemsSwapped(first: Category2, second: Category2)
        fun onItemToggled(category: Category2, didSnap: Boolean)
    }

    var listener: TemplateSelectionView.Listener?
}
