/*
 * Presenter for a screen that names a group and picks which active accounts belong to it. It
 * creates a new group, or edits the group found for originalGroupId. onResume2 loads accounts and
 * the edited group from the session, fills the view and subscribes to menu actions, and onPause
 * disposes that subscription. Name edits and account toggles live in a serializable state object
 * held in presenterState. On the done action, validateSelection checks the name, the selection and
 * which existing groups would lose all their accounts, then createGroup writes the assignment and
 * closes the screen.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.Account2
import app.data.model.UserGroupRecord
import app.di.presenters.AlertQueue
import app.menu.MenuStateView
import app.menu.ToolbarController
import app.menu.BaseMenuPresenter.MenuAction
import app.navigation2.Navigator
import app.util.accountRepository
import app.util.groupRepository
import de.veldadex.ui.model.InfoAlertAdditionalInformation
import de.veldadex.ui.view.GroupNameView
import de.veldadex.ui.view.alerts.ErrorMessages.ErrorType
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable
import org.apache.commons.lang3.StringUtils

/**
 * savedState must be null or a CreateGroupPresenterState, because any other non-null type fails
 * the cast in init.
 */
class CreateGroupPresenter(database: RealmWriter, private val view: GroupNameView,
                           private val createGroupNavigator: Navigator,
                           private val menuController: MenuStateView<Any>,
                           private val actionBarController: ToolbarController,
                           private val infoAlertQueue: AlertQueue,
                           savedState: Serializable?,
                           private val originalGroupId: String?
) : PresenterBase(database), GroupNameView.GroupNameListener {

    /**
     * Holds the active accounts loaded on resume. Toggling and validation only look at these.
     */
    private var accounts: List<Account2> = emptyList()
    /**
     * Stays null unless originalGroupId finds a group, and null makes createGroup create rather
     * than update.
     */
    private var selectedGroup: UserGroupRecord? = null
    /**
     * A new instance is made on each subscribe, because a disposed CompositeDisposable also
     * disposes anything added to it later.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    init {
        // A null savedState starts with no name and an empty selection.
        presenterState = savedState as CreateGroupPresenterState? ?: CreateGroupPresenterState()
        view.setListener(this)
    }

    override fun onResume2() {
        view.show()
        // Without a session nothing is loaded, but the menu subscription below still happens.
        session?.let { session ->
            accounts = accountRepository(session).findActiveAccounts()

            originalGroupId?.let {
                selectedGroup = groupRepository(session).findById(it)
            }
            // When editing, any restored name wins over the stored one. The selection is taken
            // from the group's current accounts only while no selection is held.
            selectedGroup?.let { group ->
                view.groupName = (presenterState as CreateGroupPresenterState).groupName
                        ?: group.name
                actionBarController.setTitle(group.name)
                // A restored selection such as [a] is kept even if the group holds [a, b]. An
                // empty selection, including one the user cleared, is refilled from the group.
                if ((presenterState as CreateGroupPresenterState).selectedAccounts.isEmpty()) {
                    presenterState = (presenterState as CreateGroupPresenterState)
                            .copy(selectedAccounts = group.accounts.map { account -> account.identifier }.toMutableList())
                }
                menuController.publishState(true)
            }
            view.setItems(accounts, (presenterState as CreateGroupPresenterState).selectedAccounts)
        }
        subscribeToMenu()
    }

    override fun onPause() {
        disposables.dispose()
    }

    private fun subscribeToMenu() {
        disposables = CompositeDisposable()
        disposables.add(menuController.actionEvents().subscribe { action ->
            when (action) {
                MenuAction.ACTION_DONE -> {
                    // This returns from the lambda only. The item list is cleared only once
                    // validation passes.
                    if (!validateSelection()) { return@subscribe }
                    view.clearItems()
                    createGroup()
                }
                else -> {
                }
            }
        })
    }

    /**
     * Always returns false.
     */
    override fun onBackPressed3(): Boolean =
            false

    override fun onGroupNameChanged(newGroupName: String) {
        presenterState = (presenterState as CreateGroupPresenterState).copy(groupName = newGroupName)
    }

    override fun onAccountToggled(account: Account2, selected: Boolean) {
        val state = presenterState as CreateGroupPresenterState
        // The list inside the state is changed in place. data class copy is shallow, so earlier
        // copies share this list.
        val selectedAccounts = state.selectedAccounts
        if (selected) {
            selectedAccounts.add(account.identifier)
        } else {
            selectedAccounts.remove(account.identifier)
        }
        // The name is editable only if a selected account belongs to a group other than the edited
        // one. When creating, any grouped account counts. For example, editing G with a (in G) and
        // b (ungrouped) makes it not editable, while b in H makes it editable.
        val allSelectedAccountsInGroup = accounts.filter { selectedAccounts.contains(it.identifier) }
        if (allSelectedAccountsInGroup.isNotEmpty()) {
            val anySelectedAccountInOtherGroup =
                    allSelectedAccountsInGroup.any { it.group != null && it.group!!.identifier != originalGroupId }
            view.setNameEditable(anySelectedAccountInOtherGroup)
        } else {
            view.setNameEditable(false)
        }
    }

    private fun validateSelection(): Boolean {
        // The name is read from the view, not from the state.
        val isInvalidName = StringUtils.isBlank(view.groupName)
        if (isInvalidName) {
            infoAlertQueue.showInfoType(ErrorType.INVALID_GROUP_NAME)
            return false
        }
        if ((presenterState as CreateGroupPresenterState).selectedAccounts.isEmpty()) {
            infoAlertQueue.showInfoType(ErrorType.NO_ACCOUNT_SELECTED)
            return false
        }
        // Each account is keyed by its group record, so the keys depend on UserGroupRecord
        // equality.
        val accountsWithGroups = accounts
                .filter { it.group != null }
                .groupBy { it.group!! }

        // Existing groups whose accounts are all selected get deleted (except the group being edited)
        val groupsToDelete = accountsWithGroups.keys.filter {
            (presenterState as CreateGroupPresenterState).selectedAccounts.containsAll(
                    it.accounts.map { account -> account.identifier }) && (originalGroupId == null ||
                    originalGroupId != it.identifier)
        }
        // Here the done handler stops, and createGroup runs from the alert's positive button
        // without view.clearItems being called.
        if (groupsToDelete.map { it.name }.isNotEmpty()) {
            showGroupsDeletionAlert(groupsToDelete.map { it.name })
            return false
        }
        return true
    }

    private fun showGroupsDeletionAlert(names: List<String>) {
        val infoAlert = InfoAlertAdditionalInformation(names, List::class.java)
        infoAlertQueue.showAlert(
                AlertQueue.InfoAlert(
                        infoType = ErrorType.GROUPS_WILL_BE_DELETED,
                        additionalInformation = infoAlert,
                        positiveButtonAction = { createGroup() }
                )
        )

    }

    private fun createGroup() {
        // selectedGroup's identifier is null when creating. Navigation below happens even without
        // a session.
        session?.let { session ->
            groupRepository(session)?.assignAccounts(view.groupName, (presenterState as CreateGroupPresenterState).selectedAccounts, selectedGroup?.identifier)
        }
        createGroupNavigator.navigate("NAVIGATE_CLOSE")
    }

    /**
     * A null groupName means the name was never edited, so onResume2 falls back to the group's
     * stored name.
     */
    private data class CreateGroupPresenterState(val groupName: String? = null, val selectedAccounts: MutableList<String> = ArrayList()) : Serializable
}
