/*
 * Lets the user choose which accounts a transaction filter covers, then passes the updated filter
 * to the navigator. On resume it makes sure the filter has an account part, then registers a live
 * listener on the user groups and, inside it, another on the accounts. Each account change
 * rebuilds the display groups that the view renders together with the current selection. The
 * selection is a list of account identifiers kept in the serializable FilterSelection state and
 * seeded from the filter's existing account ids. View callbacks edit that list and redraw, and
 * apply or back produces the resulting filter.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.Account2
import app.data.model.UserGroupRecord
import app.format.token.AccountGroupNameProvider
import app.navigation2.Navigator
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.asAccountFilter
import app.util.accountRepository
import app.util.cleanedAccounts
import app.util.groupRepository
import app.util.isTransactions
import app.util.onListChange
import app.util.toRealmList
import de.veldadex.ui.model.GroupType
import de.veldadex.ui.view.SelectableItemsView
import de.veldadex.ui.view.SelectableItemsView.SelectableItemsListener
import de.veldadex.util.LocalizedStrings
import io.realm.OrderedRealmCollection
import io.realm.RealmList
import io.realm.RealmResults
import java.io.Serializable

class FilterAccountsPresenter(
        private val isNewFilter: Boolean,
        private var transactionFilter: TransactionFilter,
        private val filterAccountsView: SelectableItemsView,
        defaultGroupNamesProvider: AccountGroupNameProvider,
        private val filterAccountsNavigator: Navigator,
        private val filterAccountsSettings: FilterAccountsSettings,
        serialized: Serializable?,
        realmWriter: RealmWriter?
) : BasePresenter<FilterAccountsPresenter.FilterSelection>(realmWriter, serialized), SelectableItemsListener {

    /**
     * Set in FilterGroupsCallback to the latest account query result.
     */
    private var accounts: OrderedRealmCollection<Account2>? = null
    /**
     * Display groups rebuilt by FilterGroupsCallback. Selection, counting and drawing all read
     * this list, so before the first callback select-all selects nothing and applySelection counts
     * zero accounts.
     */
    private var groups: List<UserGroupRecord> = listOf()

    /**
     * Registers the listener and applies the settings before any lifecycle callback can reach the
     * view.
     */
    init {
        filterAccountsView.setListener(this)
        filterAccountsView.setupUiComponents(filterAccountsSettings)
    }

    override fun onResume2() {
        loadGroups()
        filterAccountsView.show2()
    }

    override fun onPause() {
        filterAccountsView.hide()
    }

    /**
     * With the bottom toolbar shown, back cancels. Without it, back applies the current selection.
     * It always returns true, so the event is consumed.
     */
    override fun onBackPressed3(): Boolean {
        filterAccountsView.clear()
        if (filterAccountsSettings.showBottomToolbar) {
            filterAccountsNavigator.navigate("NAVIGATE_CANCEL_FILTER_ACCOUNTS")
        } else {
            applySelection()
        }

        return true
    }

    /**
     * Clears the list first, so selecting takes every account of every display group exactly once,
     * and deselecting leaves nothing selected.
     */
    override fun onSelectAllChanged(isSelected: Boolean) {
        getOrCreateState().selectedAccounts.clear()
        if (isSelected) {
            getOrCreateState().selectedAccounts.addAll(groups.map { it.accounts }.flatten().map { it.identifier })
        }

        updateView()
    }

    /**
     * Removing all of the group's ids first means deselecting clears the whole group and
     * reselecting adds no duplicates. Only accounts that pass showAllAccounts or isTransactions
     * are added back.
     */
    override fun onGroupToggled(clickedGroup: UserGroupRecord, isSelected: Boolean) {
        getOrCreateState().selectedAccounts.removeAll(clickedGroup.accounts.map { it.identifier })
        if (isSelected) {
            getOrCreateState().selectedAccounts.addAll(
                clickedGroup.accounts.mapNotNull {
                    if (showAllAccounts() || it.isTransactions) it else null
                }.map { it.identifier })
        }
        updateView()
    }

    override fun onAccountToggled(clickedAccount: Account2, isSelected: Boolean) {
        // Removing before adding keeps each id in the list at most once.
        getOrCreateState().selectedAccounts.remove(clickedAccount.identifier)
        if (isSelected) {
            getOrCreateState().selectedAccounts.add(clickedAccount.identifier)
        }
        updateView()
    }

    override fun onApplyClicked() {
        applySelection()
    }

    private fun loadGroups() {
        // Adds an empty AccountTransactionFilter when none exists, so that createInitialState and
        // applySelection find an account filter. If session is null, no data is loaded and groups
        // stays as it was.
        if (transactionFilter.asAccountFilter() == null) {
            transactionFilter = transactionFilter.and(AccountTransactionFilter())
        }
        session?.let { session ->
            val result = session.groupRepository().findAll(true)
            result.onListChange(onUpdate = FilterGroupsCallback(session))
        }
    }

    /**
     * A filter with no account ids, or no account filter at all, starts with an empty selection.
     */
    override fun createInitialState(): FilterSelection = FilterSelection(
            transactionFilter.asAccountFilter()?.accountIds?.toMutableList() ?: mutableListOf()
    )

    private fun applySelection() {
        // Counts only the accounts the user could select. Example: with 5 such accounts, all 5
        // selected and emptySelectionMeansAll true, an empty id list is sent, meaning no account
        // restriction. With 4 selected, those 4 ids are sent. The check compares sizes only.
        val accountsCount = groups.map { group ->
            group.accounts.mapNotNull { if (showAllAccounts() || it.isTransactions) it else null }
        }.flatten().size
        val accountIds = if (getOrCreateState().selectedAccounts.size == accountsCount && filterAccountsSettings.emptySelectionMeansAll) listOf() else getOrCreateState().selectedAccounts
        val accountFilter = transactionFilter.asAccountFilter()
        accountFilter?.let { filter ->
            filterAccountsNavigator.navigate(transactionFilter.and(filter.copy(accountIds)))
        }
    }

    private fun updateView() {
        filterAccountsView.setItems(groups, getOrCreateState().selectedAccounts, filterAccountsSettings)
    }

    // Accounts without transaction support are only offered for a new filter that isn't limited to transaction-capable accounts
    private fun showAllAccounts(): Boolean {
        // Elvis binds tighter than &&. A new filter with no account filter, or with a null flag,
        // gives true. A filter that is not new always gives false.
        return isNewFilter && transactionFilter.asAccountFilter()?.onlyTransactionCapable?.not() ?: true
    }

    /**
     * allSelected works as a one-shot flag. It starts true, the first account callback may select
     * everything, and then it becomes false so later data changes keep the user's choices.
     */
    class FilterSelection(
            var selectedAccounts: MutableList<String> = mutableListOf(),
            var allSelected: Boolean = true
    ) : Serializable

    /**
     * Settings used by the views to apply specific configuration for their use cases
     * @param emptySelectionMeansAll Defines that either nothing selected or all selected is considered
     * as same selection state. This is used e.g. in filter view to make selection of all accounts a inactive filter
     */
    data class FilterAccountsSettings(
            val emptySelectionMeansAll: Boolean = true,
            val showBottomToolbar: Boolean = true,
            val applyButtonText: String? = null,
            val selectingAllEnabled: Boolean = true,
            val ungroupedAccountsSelectable: Boolean = true,
            val emptySelectionPossible: Boolean = false
    ) : Serializable

    /**
     * Runs on each group change. It picks one of four account queries from showAllAccounts and
     * includeDisconnectedAccounts, then listens to that query.
     */
    inner class FilterGroupsCallback(private val realm: RealmWriter) : Function1<RealmResults<UserGroupRecord>, Unit> {
        override fun invoke(groups: RealmResults<UserGroupRecord>) {
            val accountFilter = transactionFilter.asAccountFilter()

            val accountsResults = when (showAllAccounts()) {
                true -> {
                    if (accountFilter?.includeDisconnectedAccounts == true) {
                        realm.accountRepository().findVisibleAccounts(true)
                    } else {
                        realm.accountRepository().findActiveAccounts(true)
                    }
                }
                false -> {
                    if (accountFilter?.includeDisconnectedAccounts == true) {
                        realm.accountRepository().findVisibleTransactionAccounts(true)
                    } else {
                        realm.accountRepository().findTransactionAccounts(true)
                    }
                }
            }

            // Each account change copies every user group with only its allowed accounts and drops
            // groups left empty.
            accountsResults.onListChange { accounts ->
                val groupsAmount = groups.map { group ->
                    val nestedAccounts = group.cleanedAccounts.mapNotNull {
                        if (showAllAccounts() || it.isTransactions) it else null
                    }.toRealmList()
                    val id = group.identifier
                    val aliasName = group.aliasNameValue
                    UserGroupRecord(
                            kernelObjectID = id,
                            aliasName = aliasName,
                            accounts = nestedAccounts
                    )
                }.filter { it.accounts.isNotEmpty() }

                // Accounts in no group are split by isUngrouped. Those for which it is true go
                // first at index 0, and the others are appended last.
                this@FilterAccountsPresenter.groups = groupsAmount.toMutableList().apply {
                    val groupedAccounts = map { it.cleanedAccounts }.flatten().map { it.identifier }
                    val notGroupedAccounts = accounts.filter { it.identifier !in groupedAccounts }

                    val connectedAccounts = notGroupedAccounts.filter { it.isUngrouped().not() }
                    val disconnectedAccounts = notGroupedAccounts.filter { it.isUngrouped() }

                    if (disconnectedAccounts.isNotEmpty()) {
                        val aliasName = LocalizedStrings.AccountPickerStrings.notGroupedAccounts()
                        val accountsList = RealmList(*disconnectedAccounts.toTypedArray())
                        this.add(0, UserGroupRecord(
                                aliasName = aliasName, accounts = accountsList, groupType = GroupType.GROUP_TYPE_CONNECTED)
                        )
                    }
                    if (connectedAccounts.isNotEmpty()) {
                        val aliasName = LocalizedStrings.AccountPickerStrings.disconnectedAccounts()
                        val accountsList = RealmList(*connectedAccounts.toTypedArray())
                        this.add(UserGroupRecord(
                                aliasName = aliasName, accounts = accountsList, groupType = GroupType.GROUP_TYPE_DISCONNECTED)
                        )
                    }
                }

                // Only on the first account callback, and only when the filter names no accounts
                // and emptySelectionMeansAll is set, every displayed account is selected, so "no
                // filter" shows as "all selected".
                if (getOrCreateState().allSelected) {
                    val asFilter = transactionFilter.asAccountFilter()
                    if ((asFilter == null || asFilter.accountIds.isNullOrEmpty()) && filterAccountsSettings.emptySelectionMeansAll) {
                        getOrCreateState().selectedAccounts = this@FilterAccountsPresenter.groups.map { it.accounts }.flatten().map { it.identifier }.toMutableList()
                    }
                    getOrCreateState().allSelected = false
                }
                updateView()
            }
            // The reference is stored after the listener is registered.
            accounts = accountsResults
        }
    }

    companion object Defaults
}
