/*
 * Carries an optional transaction filter with an optional goal that says whether navigation opens
 * search or dismisses with a result.
 */
package de.veldadex.ui.model

import app.transaction.filter.TransactionFilter

data class FiltersNavigationModel(
    val transactionFilter: TransactionFilter?,
    val filterNavigationGoal: FilterNavigationGoal?
) {
    enum class FilterNavigationGoal {
        GOAL_OPEN_SEARCH,
        GOAL_DISMISS_WITH_RESULT
    }
}
