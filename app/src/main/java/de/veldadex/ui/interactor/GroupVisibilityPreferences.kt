/*
 * Stores the negation of group.isOpen(preferences) under a key chosen by group type. The connected
 * and disconnected default groups use fixed keys, and every other group uses a key built from its
 * identifier.
 */
package de.veldadex.ui.interactor

import android.content.SharedPreferences
import app.data.model.UserGroupRecord
import app.util.isOpen
import de.veldadex.ui.model.GroupType

class GroupVisibilityPreferences(private val preferences: SharedPreferences) {
    fun saveGroupVisibility(group: UserGroupRecord) {
        when (group.getGroupTypeValue()) {
            GroupType.GROUP_TYPE_CONNECTED -> {
                // commit writes synchronously and blocks until the value is stored, so a read
                // right after this returns sees the new value.
                preferences
                    .edit()
                    .putBoolean("DEFAULTGROUPCONNECTEDACCOUNTSSHOWN", !group.isOpen(preferences))
                    .commit()
            }
            GroupType.GROUP_TYPE_DISCONNECTED -> {
                preferences
                    .edit()
                    .putBoolean("DEFAULTGROUPDISCONNECTEDACCOUNTSSHOWN", !group.isOpen(preferences))
                    .commit()
            }
            else -> {
                // The key includes the identifier, so identifier 7 gives group_state_7. Each
                // custom group keeps its own flag.
                preferences
                    .edit()
                    .putBoolean("group_state_${group.identifier}", !group.isOpen(preferences))
                    .commit()
            }
        }
    }
}
