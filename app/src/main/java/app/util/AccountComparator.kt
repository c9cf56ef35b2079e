package app.util

import app.data.model.Account2

// Sort order descending, then creation time ascending, then flags descending, then selection ascending
internal object AccountComparator : Comparator<Account2> {

    /**
     * The result is 0 only when all four keys match. sortedWith is stable, so those accounts keep
     * their query order.
     */
    override fun compare(account1: Account2, account2: Account2): Int {
        return when {
            account1.getGroupSortOrderInformation().sortOrder > account2.getGroupSortOrderInformation().sortOrder -> -1
            account1.getGroupSortOrderInformation().sortOrder < account2.getGroupSortOrderInformation().sortOrder -> 1
            account1.getGroupSortOrderInformation().createdTimeStamp < account2.getGroupSortOrderInformation().createdTimeStamp -> -1
            account1.getGroupSortOrderInformation().createdTimeStamp > account2.getGroupSortOrderInformation().createdTimeStamp -> 1
            account1.flagsOf > account2.flagsOf -> -1
            account1.flagsOf < account2.flagsOf -> 1
            account1.selected < account2.selected -> -1
            account1.selected > account2.selected -> 1
            else -> 0
        }
    }
}
