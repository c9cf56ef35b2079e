/*
 * Orders accounts for display by their group's sort order and creation time, then by the account's
 * own priority and selection state.
 */
package app.util

import app.data.model.Account2

// Sort order descending, then creation time ascending, then flags descending, then selection ascending
internal object AccountComparator : Comparator<Account2> {

    /**
     * Each key is compared only when all earlier keys tie. For example, sort orders 5 and 3 put
     * the 5 first, and equal orders fall back to the older timestamp first.
     */
    override fun compare(account1: Account2, account2: Account2): Int {
        return when {
            account1.groupSortOrderInformation.sortOrder > account2.groupSortOrderInformation.sortOrder -> -1
            account1.groupSortOrderInformation.sortOrder < account2.groupSortOrderInformation.sortOrder -> 1
            account1.groupSortOrderInformation.createdTimeStamp < account2.groupSortOrderInformation.createdTimeStamp -> -1
            account1.groupSortOrderInformation.createdTimeStamp > account2.groupSortOrderInformation.createdTimeStamp -> 1
            account1.sortPriority > account2.sortPriority -> -1
            account1.sortPriority < account2.sortPriority -> 1
            account1.selected < account2.selected -> -1
            account1.selected > account2.selected -> 1
            else -> 0
        }
    }
}
