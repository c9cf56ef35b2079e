/*
 * Declares the contract for a visible, indented tree list. Items are flat ListItem entries that
 * carry their own level, expansion and check state. Check changes and clicks are reported to an
 * optional listener.
 */
package de.veldadex.ui.widget

import de.veldadex.ui.view.VisibleView

interface TreeItemList : VisibleView {

    /**
     * TreeItemListView reads this when sizing indentation: below 3 each level steps 24dp,
     * otherwise 14dp.
     */
    var currentMaximumLevel: Int

    var singleSelection: Boolean

    var listItems: List<ListItem>

    var listener: TreeItemListener?

    interface ListItem {
        abstract val key: String
        abstract val name: String
        abstract val checkState: CheckState
        abstract val hasCheckbox: Boolean
        abstract val level: Int
        abstract val additionalInfo: AdditionalInfo?
        abstract val hasChildren: Boolean
        abstract val isCheckable: Boolean
        abstract val isExpanded: Boolean
    }

    interface TreeItemListener {
        fun onItemCheckedChanged(item: ListItem, checked: Boolean)
        fun onItemClicked(item: ListItem)
    }

    data class AdditionalInfo(val text: String, val stroke: Boolean = false, val isWarning: Boolean = false)

    /**
     * IndeterminateSelected marks a partial selection and is drawn as a checked box in its
     * indeterminate state.
     */
    enum class CheckState {
        NotSelected, IndeterminateSelected, Selected
    }
}
