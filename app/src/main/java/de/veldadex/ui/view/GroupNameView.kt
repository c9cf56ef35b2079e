/*
 * Declares an editor for a group's name and member accounts. preSelectedItems are plain strings,
 * and each account toggle reports its new included state.
 */
package de.veldadex.ui.view

import app.data.model.Account2

interface GroupNameView : VisibleView {
    interface GroupNameListener {
        fun onGroupNameChanged(newName: String)
        fun onAccountToggled(account: Account2, included: Boolean)
    }

    fun setListener(groupNameListener: GroupNameListener)
    fun setItems(items: List<Account2>, preSelectedItems: List<String>)
    fun clearItems()
    fun setNameEditable(isEditable: Boolean)
    var groupName: String
}
