/*
 * Applies the held map as the account order on whichever repository it is invoked with.
 */
package app.presenter

import app.account.offline.GroupRepository

internal class MapAppender(private val map: Map<String, List<String>>) : (GroupRepository) -> Unit {

    override fun invoke(groupRepository: GroupRepository) {
        groupRepository.updateAccountOrder(map)
    }
}
