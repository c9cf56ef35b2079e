package de.veldadex.ui.view

import app.data.model.Category2

/**
 * The tag list with its rename, merge and name-error dialogs.
 */
interface TemplateSelectionView : VisibleView {
    fun showEmptyNameError()
    fun showRenameDialog(tag: Category2)
    fun showTooFewTagsToMerge()
    fun showMergeConfirmation(tag: Category2, existingTag: Category2)
    /**
     * selectedIds are the identifiers of the ticked tags; selectionMode shows the checkboxes.
     */
    fun showItems(tags: List<Category2>, selectedIds: List<String>, selectionMode: Boolean)
    fun showMergeTargetPicker(tags: List<Category2>)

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
