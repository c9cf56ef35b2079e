/*
 * Keeps two balance-graph display settings in a PreferenceStore: a timeline flag and a
 * comma-separated list of account ids hidden from the graph. Each toggle reads the current value
 * and writes back its opposite.
 */
package de.veldadex.ui.interactor

import app.backup.PreferenceStore
import de.veldadex.util.StringLists

class BalanceGraphPreferences(
    private val preferencesKeyValueStorage: PreferenceStore
) {
    fun isTimelineEnabled(): Boolean {
        return preferencesKeyValueStorage.getOrStore(timelineKey, true)
    }

    fun toggleTimeline() {
        preferencesKeyValueStorage.storeValue(timelineKey, !isTimelineEnabled())
    }

    fun isAccountShownInBalanceGraph(accountId: String): Boolean {
        // The default "" splits into one empty entry, which dropLastWhile removes, so with nothing
        // stored every account is shown. Whitespace around commas is ignored.
        val hiddenAccountIds = preferencesKeyValueStorage.getOrStore(hiddenAccountsKey, "").split("\\s*,\\s*".toRegex())
            .dropLastWhile { it.isEmpty() }
        return !hiddenAccountIds.contains(accountId)
    }

    fun toggleAccountInBalanceGraph(accountId: String) {
        val hiddenAccountIds = StringLists.splitCsv(preferencesKeyValueStorage.getOrStore(hiddenAccountsKey, "")).toMutableList()
        if (hiddenAccountIds.any { it == accountId }) {
            // removeAll drops every copy of the id, so the account is shown again even if it had
            // been stored more than once.
            hiddenAccountIds.removeAll { it == accountId }
        } else {
            hiddenAccountIds.add(accountId)
        }
        preferencesKeyValueStorage.storeValue(hiddenAccountsKey, StringLists.joinCsv(hiddenAccountIds))
    }

    // constants
    companion object {
        private const val hiddenAccountsKey = "BALANCE_GRAPH_HIDDEN_ACCOUNTS_PREFERENCES_KEY"
        private const val timelineKey = "BALANCE_GRAPH_TIMELINE_PREFERENCES_KEY"
    }
}
