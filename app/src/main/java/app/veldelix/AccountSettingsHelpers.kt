package app.veldelix

import app.account.offline.AccountQueries
import app.data.model.Account2
import app.data.model.SettingKey
import app.data.model.setSetting

/**
 * The account with this id; an inactive or deleted account only when [includeInvalidAccounts] is set.
 */
fun AccountQueries.findById(id: String, includeInvalidAccounts: Boolean): Account2? =
        findById(id)?.takeIf { includeInvalidAccounts || (it.isActive && !it.isDeleted) }

/**
 * A refreshable account takes part in the global refresh: this writes the account's exclusion setting.
 */
fun Account2.setRefreshable(refreshable: Boolean) {
    setSetting(SettingKey.AccountExcludedFromGlobalRefresh, !refreshable)
}
