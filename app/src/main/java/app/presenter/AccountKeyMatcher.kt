/*
 * Matches a pair against a group record by comparing only the pair's first string with the
 * record's identifier; the list is ignored.
 */
package app.presenter

import app.data.model.UserGroupRecord

internal object AccountKeyMatcher : (Pair<String, List<String>>, UserGroupRecord) -> Boolean {

    override fun invoke(p1: Pair<String, List<String>>, p2: UserGroupRecord): Boolean {
        return matchesAccount(p1, p2)
    }

    private fun matchesAccount(left: Pair<String, List<String>>, right: UserGroupRecord): Boolean {
        return left.first == right.identifier
    }
}
