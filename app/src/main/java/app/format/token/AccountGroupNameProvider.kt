/*
 * Maps a group type to its localized default group name from app resources; only connected and
 * disconnected groups have a name, and every other type gets an empty string.
 */
package app.format.token

import android.content.res.Resources
import com.norvonor.veldadex.android.R
import de.veldadex.ui.model.GroupType

class AccountGroupNameProvider(private val resources: Resources) {

    fun getDefaultGroupName(type: GroupType): String = when (type) {
        GroupType.GROUP_TYPE_CONNECTED -> resources.getString(R.string.my_accounts_default_group_name)
        GroupType.GROUP_TYPE_DISCONNECTED -> resources.getString(
            R.string.disconnected_accounts_default_group_name
        )
        else -> ""
    }
}
