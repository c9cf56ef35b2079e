/*
 * Declares a sortable list of UserGroupRecord items; adds, deletions, clicks, the start of sorting
 * and the full new order after a reorder reach the listener.
 */
package de.veldadex.ui.view

import app.data.model.UserGroupRecord

interface DataListView : BaseView {
    fun setData(newData: List<UserGroupRecord>)
    fun setListener(listener: DataListListener)

    interface DataListListener {
        fun onAddClicked()
        fun onItemDeleted(item: UserGroupRecord)
        fun onSortingStarted()
        fun onItemClicked(item: UserGroupRecord)
        fun onItemsReordered(newOrder: List<UserGroupRecord>)
    }
}
