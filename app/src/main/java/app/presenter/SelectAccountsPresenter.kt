/*
 * Drives a screen where the user reviews the accounts of one login, renames them or toggles their
 * hidden flag, then saves. On save, changed accounts are written to the account repository, a data
 * fetch is requested for the visible accounts, and a combined stream of the fetch state and the
 * automatic contract scanning setting decides the next step. That step is either a contract scan
 * or the final navigation. Every step goes through the serializable state object: a step updates
 * its view state, then dispatchViewState turns that value into a UI action. Two delayed timeout
 * streams watch the account fetch and the contract scan and show a dialog if either is still
 * unfinished after 20 seconds.
 */
package app.presenter

import app.presenter.SelectAccountsPresenter.SelectAccountsPresenterState.ViewState
import app.presenter.SelectAccountsPresenter.SelectAccountsPresenterState.ViewState.*
import app.backup.RealmWriter
import app.data.model.SettingKey
import app.fetch.state.FetchState
import app.format.token.ParkingTicketStore
import app.injection.factories.ProgressIndicator
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.SaveMenuItemPresenter
import app.navigation2.Navigator
import app.util.accountRepository
import app.util.getPreviewViewModel
import app.util.loginRepository
import app.util.settingRepository
import com.norvonor.veldadex.android.fetch.FetchService
import de.veldadex.ui.interactor.ContractFinancialPlanInteractor
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.model.PreviewAccountViewModel
import de.veldadex.ui.view.AccountSelectionView
import de.veldadex.ui.view.AccountSelectionView.AccountSelectionListener
import de.veldadex.util.queue.Event
import de.veldadex.util.LocalizedStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * {@link SelectAccountsPresenter} the presenter for select accounts page.
 * The view displays a list of accounts, allows saving and editing the accounts.
 * Also, the presenter checks whether automatic contract scanning is enabled and scans the selected accounts for contracts
 */
class SelectAccountsPresenter (

        private val view: AccountSelectionView,
        private val startFetchUseCase: FetchRequester,
        private val scanForContractFinancialPlansUseCase: ContractFinancialPlanInteractor,
        private val selectAccountsNavigator: Navigator,
        loginId: String,
        private val selectAccountsMenuViewController: SaveMenuItemPresenter,
        savedInstanceState: Serializable?,
        private val dataParkingLot: ParkingTicketStore,
        private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
        realmWriter: RealmWriter?
) : BasePresenter2(realmWriter), AccountSelectionListener {

    /**
     * Serializable so the whole presenter state can come back through savedInstanceState.
     * connectedAccountsList is the snapshot loaded from the database, and
     * connectedAccountsListForEditing is the edited copy that is replaced on every toggle. The two
     * are compared index by index on save.
     */
    data class SelectAccountsPresenterState(
            val viewState: ViewState = ACCOUNTS_EDITING_SCREEN,
            val connectedAccountsListForEditing: List<PreviewAccountViewModel> = arrayListOf(),
            val connectedAccountsList: List<PreviewAccountViewModel> = arrayListOf(),
            val loginId: String? = null,
            val finalSelectionOfAccountsToFetchDataFor: List<String>? = null,
            val areAllAccountsSelected: Boolean? = false,
            val saveButtonClicked: Boolean = false,
            val fetchingAccountDataFinished: Boolean = false,
            val fetchingContractsDataFinished: Boolean = false
    ) : Serializable {

        /**
         * Each value maps to exactly one UI action in dispatchViewState. A restored state re-runs
         * that action when accounts are reloaded.
         */
        enum class ViewState {
            ACCOUNTS_EDITING_SCREEN,
            FETCHING_ACCOUNTS_DATA,
            FETCHING_ACCOUNTS_DATA_TIMEOUT_EXCEEDED,
            FETCHING_CONTRACTS_DATA,
            FETCHING_CONTRACTS_DATA_TIMEOUT_EXCEEDED,
            ACCOUNTS_SAVED
        }
    }

    //------------------------------------------------------------------------------------
    //region Private properties
    //------------------------------------------------------------------------------------

    private val fetchAccountsDataTimeoutSubject = PublishProcessor.create<Event>()
    /**
     * Each Event pushed into either processor starts one 20 second delayed check in
     * startFetchTimeouts. A PublishProcessor drops events that arrive before the subscription
     * exists.
     */
    private val fetchContractsDataTimeoutSubject = PublishProcessor.create<Event>()
    /**
     * A restored state keeps its own loginId, and the constructor loginId is used only for a fresh
     * state. A non-null savedInstanceState of another type makes this cast throw.
     */
    private var state = (savedInstanceState as SelectAccountsPresenterState?) ?: SelectAccountsPresenterState(loginId = loginId)


    //endregion

    //------------------------------------------------------------------------------------
    //region Initialization
    //------------------------------------------------------------------------------------

    init {
        // The view reports toggles, back presses and run-in-background clicks to this presenter
        // from now on.
        view.listener = this

        dataParkingLot.appendForProcess(loginId, ParkingTicketStore.ParkingProcess.CONTRACT_SUGGESTION_PROCESS)
        // Timeouts must be subscribed before accounts are loaded. A restored FETCHING_* state
        // dispatched during loading pushes into the timeout processors and would otherwise be
        // lost.
        startFetchTimeouts()
        loadAccountsFromDatabase()
        observeMenuSaveAction()
    }
    //endregion

    //------------------------------------------------------------------------------------
    //region View states
    //------------------------------------------------------------------------------------

    private fun saveAndFinish() {
        // Marks the flow as finished, then navigates away through the ACCOUNTS_SAVED branch.
        updateViewState(ACCOUNTS_SAVED)
        dispatchViewState()
    }

    /**
     * Dispatch all view states to accomplish every state from ViewState enum
     */
    private fun dispatchViewState() {
        // Every call site first stores a new view state with updateViewState and then calls this.
        // The branch depends only on the stored value.
        when (state.viewState) {

            ACCOUNTS_EDITING_SCREEN -> {
                showAccountsEditor()
            }

            FETCHING_ACCOUNTS_DATA -> {
                blockingScreenLoadingIndicatorManager.showText(LocalizedStrings.AddAccountStrings.fetchProgressDescription())
                // Starts the 20 second account fetch timer. If the fetch has not reached
                // FETCH_IDLE by then, the timeout dialog is shown.
                fetchAccountsDataTimeoutSubject.onNext(Event.create())

            }

             FETCHING_ACCOUNTS_DATA_TIMEOUT_EXCEEDED -> {
                view.showFetchingAccountsDialog()
            }

            FETCHING_CONTRACTS_DATA -> {
                blockingScreenLoadingIndicatorManager.showIndicator(ProgressIndicator.IndicatorType.SCANNING_CONTRACTS)
                fetchContractsDataTimeoutSubject.onNext(Event.create())
            }

            FETCHING_CONTRACTS_DATA_TIMEOUT_EXCEEDED -> {
                view.showScanningContractsDialog()
            }

            ACCOUNTS_SAVED -> {
                navigateToSaveSelectedAccounts()
            }
        }
    }

    private fun loadAccountsFromDatabase() {

        // An empty snapshot means a fresh start, so accounts are read from the database. A
        // restored state already holds them and only re-dispatches its saved view state.
        if (state.connectedAccountsList.isEmpty()) {

            // With no session, no repository, or no login for the id, nothing is set and the
            // editor is never shown.
            session?.let { session ->

                session.loginRepository()?.let { repository ->

                    repository.findById(state.loginId!!)?.let { login ->
                        val accounts = login.accounts.map { it.getPreviewViewModel() }.toList()
                        // Both lists start as the same list. Toggles replace only the editing
                        // list, so the snapshot keeps the values from before any edit.
                        state = state.copy(
                            connectedAccountsListForEditing = accounts,
                            connectedAccountsList = accounts
                        )

                        showAccountsForEditing()
                    }
                }
            }
        } else {
            // Restoration path: the edited list is shown again, then the saved view state is
            // re-dispatched, which can restart a timeout or reopen a dialog.
            view.setAccounts(ArrayList(state.connectedAccountsListForEditing))
            dispatchViewState()
        }
    }

    private fun navigateToSaveSelectedAccounts() {
        selectAccountsNavigator.navigate("NAVIGATE_SAVE_SELECTED_ACCOUNTS")
    }

    private fun showAccountsForEditing() {
        view.setAccounts(ArrayList(state.connectedAccountsListForEditing))
        updateViewState(ACCOUNTS_EDITING_SCREEN)
        dispatchViewState()
    }

    private fun observeMenuSaveAction() {
        // Only ACTION_SAVE is acted on, and it runs the same path as saving through the back
        // button.
        val menuSubscription = selectAccountsMenuViewController.actionEvents().subscribe { action ->

            when (action) {

                MenuAction.ACTION_SAVE -> {
                    onSaveClicked()
                }
                else -> {}
            }
        }
        disposeOnDestroy(menuSubscription)
    }

    private fun showAccountsEditor() {
        view.show()
    }

    //endregion

    //------------------------------------------------------------------------------------
    //region Public methods
    //------------------------------------------------------------------------------------

    private fun startFetchTimeouts() {

        // The delay runs on the io scheduler and the check runs on the main thread. For example, a
        // fetch that ends after 5 seconds has already set fetchingAccountDataFinished, so the
        // event arriving at 20 seconds changes nothing.
        val fetchAccountsDataTimeout = fetchAccountsDataTimeoutSubject.delay(20000, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    if (!state.fetchingAccountDataFinished) {
                        updateViewState(FETCHING_ACCOUNTS_DATA_TIMEOUT_EXCEEDED)
                        dispatchViewState()
                    }
                }

        disposeOnDestroy(fetchAccountsDataTimeout)

        val fetchContractsDataTimeout = fetchContractsDataTimeoutSubject.delay(20000, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    if (!state.fetchingContractsDataFinished) {
                        updateViewState(FETCHING_CONTRACTS_DATA_TIMEOUT_EXCEEDED)
                        dispatchViewState()
                    }
                }

        disposeOnDestroy(fetchContractsDataTimeout)

        // Without a session no fetch-state subscription exists, so a save that starts a fetch
        // never moves past FETCHING_ACCOUNTS_DATA.
        session?.let { readerRealmDatabase ->

            val automaticContractScanning = readerRealmDatabase.settingRepository()
                    .getSetting(SettingKey.AutomaticContractScanningEnabledBool)
                    .asFlowable<app.data.model.Setting2>()
                    .filter { it.isLoaded && it.isValid }

            val fetchState = startFetchUseCase.state
                    .observeOn(AndroidSchedulers.mainThread())

            // combineLatest emits only after both the setting, filtered to loaded and valid
            // instances, and the fetch state have emitted once. After that it emits on every
            // change of either. Emissions before a save are ignored by the saveButtonClicked
            // guard.
            val stateSubscription = Flowables.combineLatest(automaticContractScanning, fetchState) { scanningSetting, currentFetchState -> scanningSetting.isEnabledFlag to currentFetchState }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { pair ->

                        if (state.saveButtonClicked) {
                            when (pair.second) {

                                // An idle fetch after a save means the account fetch has ended.
                                // The loader and dialogs are closed and the account flag is set so
                                // the pending timeout does nothing.
                                FetchState.FETCH_IDLE -> {
                                    blockingScreenLoadingIndicatorManager.close()
                                    view.dismissFetchingDialogs()
                                    state = state.copy(fetchingAccountDataFinished = true, fetchingContractsDataFinished = false)

                                    // A contract scan runs only if the setting is on, a login id
                                    // exists and at least one account id was selected. Otherwise
                                    // the flow finishes.
                                    if (pair.first && state.loginId != null && !state.finalSelectionOfAccountsToFetchDataFor.isNullOrEmpty()) {
                                        updateViewState(FETCHING_CONTRACTS_DATA)
                                        dispatchViewState()
                                        fetchContractsForAccounts(state.finalSelectionOfAccountsToFetchDataFor)
                                    } else {
                                        saveAndFinish()
                                    }
                                }

                                // On abort the user returns to the editor. saveButtonClicked stays
                                // true, so later fetch states are still handled.
                                FetchState.FETCH_ABORTED -> {
                                    blockingScreenLoadingIndicatorManager.close()
                                    state = state.copy(fetchingAccountDataFinished = false, fetchingContractsDataFinished = false)
                                    updateViewState(ACCOUNTS_EDITING_SCREEN)
                                    dispatchViewState()
                                }
                                else -> {}
                            }
                        }
                    }

            disposeOnDestroy(stateSubscription)
        }
    }

    fun onSaveClicked() {

        // This flag opens the fetch-state handling in startFetchTimeouts for the rest of this
        // presenter's life.
        state = state.copy(saveButtonClicked = true)

        val accountStateBeforeEditing = state.connectedAccountsList

        val accountStateAfterEditing = state.connectedAccountsListForEditing

        val changedObjectsFromSet = ArrayList<PreviewAccountViewModel>()

        // Assumes the edited list is at least as long as the snapshot, since toggles rebuild it
        // with the same length. Entries are compared with equals, so any changed field (hidden
        // flag, name, nameEdited) marks that account for a database update.
        for (accountIndex in accountStateBeforeEditing.indices) {

            if (accountStateBeforeEditing[accountIndex] != accountStateAfterEditing[accountIndex]) {
                changedObjectsFromSet.add(accountStateAfterEditing[accountIndex])
            }
        }

        for (account in changedObjectsFromSet) {

            account.id?.let { accountId ->

                session?.let { session ->

                    session.accountRepository()?.let { repository ->

                        repository.updateById(accountId) { val writerElement = this
                            // A null display name is stored as an empty alias. Accounts without an
                            // id are skipped.
                            writerElement.aliasName = account.name ?: ""
                            writerElement.hidden = account.isHidden
                        }
                    }
                }
            }
        }

        if (accountStateAfterEditing.isEmpty()) {
            saveAndFinish()
        } else {
            // Only visible accounts with an id are fetched. For example, three accounts where one
            // is hidden and one has a null id give a single id to fetch.
            state = state.copy(finalSelectionOfAccountsToFetchDataFor = accountStateAfterEditing.filter { !it.isHidden }.mapNotNull { it.id }.toList())

            // If every account is hidden or has no id, no fetch is requested and the flow finishes
            // directly.
            if (state.finalSelectionOfAccountsToFetchDataFor.isNullOrEmpty()) {
                saveAndFinish()
            } else {
                updateViewState(FETCHING_ACCOUNTS_DATA)
                dispatchViewState()
                fetchAccountsData(state.finalSelectionOfAccountsToFetchDataFor!!)
            }
        }
    }

    /**
     * A null list skips the scan and finishes. A non-null list starts the scan, whose result
     * decides between navigating with contract data and finishing.
     */
    fun fetchContractsForAccounts(selectedAccountIds: List<String>?) {

        selectedAccountIds?.let {

            val subscription = scanForContractFinancialPlansUseCase.loadContractsForSelectedAccounts(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ contractDataForSelectedAccounts ->
                        blockingScreenLoadingIndicatorManager.close()
                        // Both flags are set, so neither pending 20 second timeout can show its
                        // dialog after this.
                        state = state.copy(fetchingAccountDataFinished = true, fetchingContractsDataFinished = true)
                        view.dismissFetchingDialogs()

                        if (contractDataForSelectedAccounts.isNotEmpty()) {
                            // A non-empty scan result goes to the navigator, which shows the
                            // contract suggestions instead of the saved-accounts destination.
                            selectAccountsNavigator.navigate(contractDataForSelectedAccounts)
                        } else {
                            saveAndFinish()
                        }
                    }, { _ ->
                        blockingScreenLoadingIndicatorManager.close()
                        // On error the timeout dialog is shown at once instead of after the delay.
                        // Only the contracts flag is set.
                        state = state.copy(fetchingContractsDataFinished = true)
                        updateViewState(FETCHING_CONTRACTS_DATA_TIMEOUT_EXCEEDED)
                        dispatchViewState()
                    })
            disposeOnDestroy(subscription)

        } ?: kotlin.run {
            saveAndFinish()
        }
    }

    fun fetchAccountsData(selectedAccountIds: List<String>) {
        // The ids are copied into a mutable list before being handed to the fetch requester.
        startFetchUseCase.requestFetchForAccounts(FetchService.FetchType.FETCH_SPECIFIC_ACCOUNTS_DATA_FROM_KERNEL, selectedAccountIds.toMutableList())
    }

    /**
     * Leaves the screen while the fetch or scan keeps running. Nothing here cancels them, and the
     * subscriptions remain until destroy.
     */
    override fun onRunInBackgroundClicked() {
        blockingScreenLoadingIndicatorManager.close()
        navigateToSaveSelectedAccounts()
    }

    /**
     * Updates the view state for the {@link SelectAccountsPresenterState}
     * @param viewState the new view state to adapt the state to.
     */
    private fun updateViewState(viewState: ViewState) {
        state = state.copy(viewState = viewState)
    }

    /**
     * Callback from the {@link AccountSelectionView} when the user has toggled an account.
     * @param isAccountHidden flag for account visibility.
     * @param posInList the position in the view that was toggled.
     */
    override fun onAccountToggled(isAccountHidden: Boolean?, posInList: Int?) {

        // A non-null isAccountHidden sets every account to its negation, for example true makes
        // all accounts visible. Only a null value toggles the single row at posInList.
        var newAccountState: Boolean? = null
        // A null position becomes -1, which matches no index, so no single row is toggled.
        val newPosInList = posInList ?: -1

        if (isAccountHidden != null) {
            newAccountState = !isAccountHidden
        }

        val changedState = state.connectedAccountsListForEditing

        val currentConnectedAccountsList = ArrayList(changedState)

        val allAccounts = state.connectedAccountsList

        val initialConnectedAccountsList = ArrayList(allAccounts)

        val accountsListCopy = ArrayList<PreviewAccountViewModel>()

        for (accountIndex in currentConnectedAccountsList.indices) {

            val id = currentConnectedAccountsList[accountIndex].id
            // Names come from the adapter's edited names at the same index, so typed but unsaved
            // text is kept in every rebuilt entry.
            val name = "${view.selectableAccountsAdapter.editedNames[accountIndex]}"
            // nameEdited is true whenever the snapshot name differs from the edited text,
            // including when the snapshot name is null.
            val nameEditedFlag = initialConnectedAccountsList[accountIndex].name?.contentEquals("${view.selectableAccountsAdapter.editedNames[accountIndex]}") != true
            val balance = currentConnectedAccountsList[accountIndex].balance
            val identification = currentConnectedAccountsList[accountIndex].identification
            val accountNumber = currentConnectedAccountsList[accountIndex].accountNumber
            val currency = currentConnectedAccountsList[accountIndex].currency
            val logo = currentConnectedAccountsList[accountIndex].logo
            val bankCardColor = currentConnectedAccountsList[accountIndex].bankCardColor
            val capabilities = currentConnectedAccountsList[accountIndex].capabilities
            val isHidden = if (newAccountState != null) {
                    newAccountState
                } else {
                    if (accountIndex == newPosInList) {
                        // toggle value
                        !currentConnectedAccountsList[accountIndex].isHidden
                    } else {
                        currentConnectedAccountsList[accountIndex].isHidden
                    }
                }

            accountsListCopy.add(PreviewAccountViewModel(isHidden = isHidden,
                    id = id,
                    name = name,
                    nameEdited = nameEditedFlag,
                    balance = balance,
                    identification = identification,
                    accountNumber = accountNumber,
                    currency = currency,
                    logo = logo,
                    bankCardColor = bankCardColor,
                    capabilities = capabilities))
        }

        // The whole editing list is replaced with fresh objects. The snapshot list stays untouched
        // for the comparison in onSaveClicked.
        state = state.copy(connectedAccountsListForEditing = accountsListCopy)

        // Pushes the rebuilt list to the view and resets the view state to the editor.
        showAccountsForEditing()
    }

    /**
     * @return true  if back button was handled
     * false otherwise.
     */
    override fun onBackPressed3(): Boolean {
        // In the editor, back acts as save and is consumed. In every fetching, timeout or saved
        // state it returns false so the caller handles it.
        when (state.viewState) {

            ACCOUNTS_EDITING_SCREEN -> {
                onSaveClicked()
                return true
            }

            else -> {
                return false
            }
        }
    }

    //endregion
}
