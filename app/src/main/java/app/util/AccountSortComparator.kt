package app.util

import app.data.model.Account2

object AccountSortComparator : Comparator<Account2> {

    /**
     * A higher sortPriority comes first. Equal priorities order by descending sortIndex, as the
     * sort order saves it (the first account gets the highest).
     */
    override fun compare(one: Account2, two: Account2): Int {
        return if (one.sortPriority <= two.sortPriority) {
            when {
                one.sortPriority < two.sortPriority -> 1
                one.sortIndex > two.sortIndex -> -1
                one.sortIndex < two.sortIndex -> 1
                else -> 0
            }
        } else {
            -1
        }
    }
}
