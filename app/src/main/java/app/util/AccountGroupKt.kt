/*
 * Extensions on UserGroupRecord: one narrows a group's accounts to those that are active, not
 * marked deleted and not hidden, and the other reads from SharedPreferences whether the group is
 * shown open.
 */
package app.util

import android.content.SharedPreferences
import app.data.model.Account2
import app.data.model.UserGroupRecord
import de.veldadex.ui.model.GroupType

val UserGroupRecord.cleanedAccounts: List<Account2>
    get() {
        return accounts.filter { it.isActive && !it.markedAsDeleted && !it.hidden }
    }

fun UserGroupRecord.isOpen(preferences: SharedPreferences): Boolean {
    // Connected and disconnected default groups share fixed keys; any other group has its own key
    // built from its identifier. A missing key reads as true, so groups start open.
    val finalKey = when (getGroupTypeValue()) {
        GroupType.GROUP_TYPE_CONNECTED -> "DEFAULTGROUPCONNECTEDACCOUNTSSHOWN"
        GroupType.GROUP_TYPE_DISCONNECTED -> "DEFAULTGROUPDISCONNECTEDACCOUNTSSHOWN"
        else -> "group_state_$identifier"
    }
    return preferences.getBoolean(finalKey, true)
}
