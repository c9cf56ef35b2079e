package app.veldelix

import app.account.offline.AccountQueries
import app.data.model.Account2

/**
 * The account with this id; an inactive or deleted account only when [includeInvalidAccounts] is set.
 */
fun AccountQueries.findById(id: String, includeInvalidAccounts: Boolean): Account2? =
        findById(id)?.takeIf { includeInvalidAccounts || (it.isActive && !it.isDeleted) }

/**
 * Whether the account refreshes by itself (its own flag; the exclusion from the global refresh is a setting of its own).
 */
fun Account2.setRefreshable(refreshable: Boolean) {
    autoRefresh = refreshable
}
