/*
 * Presents a filtered, date-sorted list of transactions from a Realm session and keeps it in step
 * with the toolbar, the options menu, the floating action menu and the balance graph. All list
 * state lives in a serializable TransactionListState held in presenterState, and every filter
 * change goes through setPresenterStateFrom. That method stores the filter, optionally updates the
 * balance report filter, and then re-queries through observeTransactions, whose Realm change
 * listeners republish the menu state and pass results to the view through showTransactions.
 * onResume2 subscribes to menu actions and progress changes, and for single-account filters it
 * also watches the account and its pending logins, so menu actions are only handled after a
 * resume. The view's listener callbacks read the current filter and selection from the state in
 * order to write flags, export, delete or navigate.
 */
package app.presenter

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.transaction.filter.ExpectedTransactionFilter
import app.transaction.filter.SearchStringTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.UnreadTransactionFilter
import app.transaction.filter.asAccountFilter
import app.transaction.filter.resetSearch
import app.transaction.filter.unreadFilter
import app.data.model.Account2
import app.data.model.BankLogin
import app.data.model.Setting2
import app.data.model.SettingKey
import app.data.model.Transaction2
import app.injection.factories.ProgressIndicator
import app.di.presenters.AlertQueue
import app.util.accountRepository
import app.util.toListOrEmpty as asList
import app.util.allTheSame as commonValueOrNull
import app.util.expected
import app.util.contractFinancialPlan as financialPlan
import app.util.financialPlanRepository
import app.util.findByIds
import app.util.transactionRepository as findTransactionRepository
import app.util.fireAndForget
import app.util.isOfflineAccount
import app.util.loginRepository
import app.util.runAsync as mapAsync
import app.util.nonExpected
import app.util.observeChanges
import app.util.ruleSuggestion as ruleCandidate
import app.util.settingRepository as settingsRepository
import app.util.sortedByDate
import app.util.supportsDirectDebit
import app.util.supportsTransfers
import app.util.totalBalance
import app.util.touch
import app.util.unread as unreadTransactions
import app.common.util.kernel.enabled
import app.banking.mapping.groupAccountTransactions
import app.model.CategoryNavigationModel
import app.menu.FabMenuController
import app.menu.MenuStateView
import app.menu.ProgressToolbarController as ToolbarController
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.TransactionListMenu.TransactionListMenuState
import app.menu.TransactionListMenu.TransactionListMenuState.ListState
import app.navigation2.Navigator
import app.format.token.ParkingTicketStore
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.fetch.FetchService
import de.veldadex.kernel.BalanceReportModelDelegateImpl
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.AccountTransactions
import de.veldadex.kernel.banking.BalanceReport
import de.veldadex.kernel.banking.BalanceReportModel
import de.veldadex.kernel.banking.Contract
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.interactor.BalanceGraphPreferences
import de.veldadex.ui.interactor.ContractFinancialPlanInteractor
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.interactor.ProgressHolder
import de.veldadex.ui.interactor.TransactionCategoryInteractor
import de.veldadex.ui.interactor.export.CsvExporter
import de.veldadex.ui.interactor.export.JsonExporter
import de.veldadex.ui.interactor.export.PdfExporter
import de.veldadex.ui.model.ExportFormat
import de.veldadex.ui.model.AddRuleNavigationModel as ListRuleAction
import de.veldadex.ui.model.DisplaySettings
import de.veldadex.ui.view.ContractInfo
import de.veldadex.ui.view.TransactionListView2
import de.veldadex.ui.view.TransactionListView2.FilterBadge
import de.veldadex.ui.view.TransactionListView2.ScreenType
import de.veldadex.ui.view.alerts.ErrorMessages.ErrorType
import de.veldadex.ui.widget.swipe.TransactionAction as ActionType
import de.veldadex.util.Optional
import de.veldadex.util.countBadge
import de.veldadex.util.queue.InstanceFactory as Signal
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.OrderedRealmCollection
import io.realm.RealmObject
import io.realm.RealmResults
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Registers itself as the view's listener during construction. A non-null state restores an
 * earlier TransactionListState. A non-null title takes precedence over every computed title in
 * updateTitle except the edit-mode count.
 */
class TransactionListPresenter(private val transactionListView: TransactionListView2,
                               private val transactionFilter: TransactionFilter,
                               private val createPdfUseCase: PdfExporter,
                               private val createCsvUseCase: CsvExporter,
                               private val createJsonUseCase: JsonExporter,
                               private val getProgressUseCase: ProgressHolder,
                               private val startFetchUseCase: FetchRequester,
                               private val balanceGraphVisibilityUseCase: BalanceGraphPreferences,
                               private val scanForContractFinancialPlansUseCase: ContractFinancialPlanInteractor,
                               private val handleFeatureRestrictionUseCase: FeatureGate,
                               private val categorizeTransactionsUseCase: TransactionCategoryInteractor,
                               private val actionBarController: ToolbarController,
                               private val menuController: MenuStateView<TransactionListMenuState>,
                               private val screen: ScreenType,
                               private val analyticsCollector: AnalyticsTracker,
                               private val dataParkingLot: ParkingTicketStore,
                               private val fabController: FabMenuController,
                               private val infoAlertQueue: AlertQueue,
                               private val transactionListNavigator: Navigator,
                               state: Serializable?,
                               private var title: String?,
                               initialDocutainAccessKeyForLinkingAttachment: String?,
                               realmWriter: RealmWriter?,
                               private val blockingScreenLoadingIndicatorManager: ProgressIndicator) : BasePresenter2(realmWriter), TransactionListView2.Listener {

    // Holds the last report built by refreshBalanceGraph, and is null when the model returned
    // none. onBalanceGraphDateSelected maps a selected date to a period through it.
    private var balanceReport: BalanceReport? = null
    // Kept so that the previous pending-login listener can be removed each time the observed
    // account changes, before a new one is attached.
    private var pendingLogins: RealmResults<BankLogin>? = null
    // Set only in onResume2, and only when the filter targets a single account. The title, the
    // account-settings action and the feature check in onRefresh all read it.
    private var account: Account2? = null
    // Holds the menu-action and progress subscriptions. onResume2 disposes it and creates a new
    // one, so each resume leaves exactly one subscription of each kind.
    private var searchDisposable: CompositeDisposable? = null
    // Tracks the pending period lookup. It is disposed at the start of every date selection, so
    // only the latest selection reaches the view.
    private var balanceGraphDisposable: Disposable? = null
    private var displaySetting: Setting2? = null
    // The live query result for the current filter. It is the source for every bulk action (mark
    // read, tag, categorize, delete, share), and it is null until observeTransactions has run with
    // a session.
    private var transactionsRealm: RealmResults<Transaction2>? = null
    // Carries the filter that the balance report is computed over. init assigns it, and
    // setPresenterStateFrom replaces its filter on screens that allow it.
    private var balanceReportDelegate: BalanceReportModelDelegateImpl
    // The kernel model is obtained on first use, which happens the first time refreshBalanceGraph
    // builds a report.
    private val balanceReportModelLazy = lazy { BankingKernelProvider.bankingAPI.balanceReportModel() }
    // Mirrors the last state published to the menu. Changes go through setScreenStateCopy so that
    // this field and the menu never differ.
    private var screenState: TransactionListMenuState = TransactionListMenuState(screen = screen)

    init {
        // The balance filter is the starting filter combined with
        // ExpectedTransactionFilter(false), with the UnreadTransactionFilter class removed.
        // setPresenterStateFrom rebuilds it the same way.
        val filter = this.transactionFilter.and(ExpectedTransactionFilter(false)).withoutFilter(UnreadTransactionFilter::class.java)
        balanceReportDelegate = BalanceReportModelDelegateImpl(filter)
        // A restored state takes precedence. Otherwise search starts active only when the screen's
        // settings say so. The default forceScrollUp of true makes the first data delivery scroll
        // to the top.
        presenterState = state ?: TransactionListState(searchActive = screen.screenSettings.startsWithSearch, docutainAccessKeyForLinkingAttachment = initialDocutainAccessKeyForLinkingAttachment)
        transactionListView.searchActive = screen.screenSettings.startsWithSearch
        transactionListView.screen = screen
        transactionListView.listener = this
    }

    private val balanceReportModel: BalanceReportModel?
        get() = this.balanceReportModelLazy.value

    // Rebuilds the report only on screens that show a graph or report, and only while search is
    // inactive. When the model returns null, the field is cleared but the view keeps its previous
    // graph data.
    private fun refreshBalanceGraph() {
        if (screen.screenSettings.showsBalanceGraph || screen.screenSettings.showsBalanceReport) {
            val state = presenterState
            // The safe cast turns any other state type into null, and null counts as search
            // inactive.
            if ((if (state is TransactionListState) state else null)?.searchActive != true) {
                val report = balanceReportModel!!.reportData(balanceReportDelegate)
                if (report != null) {
                    this.transactionListView.balanceGraphData = report
                    balanceReport = report
                } else {
                    balanceReport = null
                }
            }
        }
    }

    // Each call first removes the listeners from the previous results and display setting, so only
    // one query and one setting listener stay live. The contract-scanning flag is read once per
    // call, so a change to it reaches the view only after the next call.
    private fun observeTransactions() {
        val realm = session
        if (realm != null) {
            val contractScanningEnabled = realm.settingsRepository().getSetting(SettingKey.AutomaticContractScanningEnabledBool).boolValue
            transactionsRealm?.removeAllChangeListeners()
            displaySetting?.let { RealmObject.removeAllChangeListeners(it) }
            // A new query is built from the current filter on every call, so callers re-run this
            // after each filter or state change.
            val filteredList = getCurrentFilter().findResults(realm).sortedByDate()
            // Every change to the results re-attaches a listener to the display setting. The inner
            // callback pairs the latest results with the latest setting, so a change to either one
            // re-renders the list.
            filteredList.observeChanges { transactions ->
                displaySetting?.let { RealmObject.removeAllChangeListeners(it) }
                // getOrCreate ensures the setting exists even when it was never stored, so the
                // inner listener always has a setting to observe.
                val setting = realm.settingsRepository().getOrCreate(SettingKey.DisplaySettingsForTransactionCell)
                setting.observeChanges { displaySettingForTransaction ->
                    setScreenStateCopy(screenState.copy(
                            state = if (transactions.isNotEmpty()) ListState.STATE_NORMAL else ListState.STATE_EMPTY_LIST,
                            unreadFilterActive = getCurrentFilter().unreadFilter?.isUnreadOnly() ?: false))
                    showTransactions(transactions, displaySettingForTransaction, contractScanningEnabled)
                }
                // keeps the observed setting referenced while its listener is active
                displaySetting = setting
            }
            // Stored after the listener is attached, and replaces the results that the bulk
            // actions and onEditModeToggled read.
            transactionsRealm = filteredList
        }
    }

    // Temporary read flags are cleared before leaving. The attachment-linking screen sends the
    // app-close route, and every other screen sends the plain close route.
    private fun closeScreen() {
        val realm = session
        if (realm != null) {
            realm.findTransactionRepository()?.clearTemporaryReadFlags()
        }
        if (this.screen == ScreenType.SEARCH_TO_LINK_ATTACHMENT) {
            this.transactionListNavigator.navigate("NAVIGATE_CLOSE_APP")
        } else {
            this.transactionListNavigator.navigate("NAVIGATE_CLOSE")
        }
    }

    // A missing unread filter counts as off, so the first toggle adds
    // UnreadTransactionFilter(true). The menu flag is set to the same flipped value.
    private fun toggleUnreadFilter() {
        val unreadOnly = getCurrentFilter().unreadFilter?.isUnreadOnly() ?: false
        setPresenterStateFrom(getCurrentFilter().and(UnreadTransactionFilter(!unreadOnly)))
        setScreenStateCopy(this.screenState.copy(unreadFilterActive = !unreadOnly))
    }

    // The screen's switch action maps the current filter and the new flag to a new filter. Without
    // a switch action, the current filter is reapplied unchanged, which still re-queries and
    // refreshes the badge and title.
    override fun onDeepFilterToggled(enabled: Boolean) {
        setPresenterStateFrom(screen.screenSettings.switchInfo?.action?.invoke(getCurrentFilter(), enabled)
                ?: getCurrentFilter())
        // The segmentation value is the string "true" or "false", matching the new switch
        // position.
        this.analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.CategoryTransactionsDeepFilterToogle.toString(),
                mapOf("state" to if (enabled) "true" else "false"))
    }

    // Search changes force a scroll to the top and re-query. showTransactions chooses the split or
    // the single-list layout from the stored searchActive flag.
    override fun onSearchActiveChanged(active: Boolean) {
        setScreenStateCopy(this.screenState.copy(searchBarVisible = active))
        presenterState = (presenterState as? TransactionListState)?.copy(forceScrollUp = true, searchActive = active)
        this.transactionListView.searchActive = active
        this.transactionListView.balanceGraphVisible = !active
        updateBalanceGraphVisibility()
        observeTransactions()
    }

    // The timeline toggles its own preference. Other screens toggle only when the filter targets
    // exactly one account, and otherwise nothing changes, although visibility is still recomputed.
    override fun onBalanceGraphToggled() {
        if (this.screen == ScreenType.TIMELINE) {
            this.balanceGraphVisibilityUseCase.toggleTimeline()
        } else {
            val filter = getCurrentFilter().asAccountFilter()
            if (filter != null && filter.singleAccount) {
                getCurrentFilter().asAccountFilter()?.firstAccountId?.let {
                    this.balanceGraphVisibilityUseCase.toggleAccountInBalanceGraph(it)
                }
            }
        }
        updateBalanceGraphVisibility()
    }

    // Checks run in a fixed order: leave edit mode, then reset an active filter where the screen
    // allows it, then handle search, then close. Every path returns true. Example: while searching
    // on a screen that neither starts with search nor resets on back, one press removes the search
    // filter and stays on the screen.
    override fun onBackPressed3(): Boolean {
        // The scroll-up flag is set before the checks, so whichever branch re-queries next scrolls
        // the list to the top.
        presenterState = (presenterState as? TransactionListState)?.copy(forceScrollUp = true)
        val state = presenterState as? TransactionListState
        if (state?.editMode == true) {
            onEditModeToggled(false)
            return true
        }
        if (hasActiveFilter() && this.screen.screenSettings.resetsFilterOnBack) {
            resetSearchState()
            setPresenterStateFrom(this.screen.resetFilter(getCurrentFilter()))
            return true
        }
        if ((presenterState as? TransactionListState)?.searchActive == true) {
            if (this.screen.screenSettings.startsWithSearch) {
                closeScreen()
            } else {
                resetSearchState()
                setPresenterStateFrom(getCurrentFilter().resetSearch())
            }
            return true
        }
        closeScreen()
        return true
    }

    // Order: title, then account observation for a single-account filter, then the transaction
    // query, then the filter badge, then the menu and progress subscriptions. Without a session,
    // only the title, the badge and the subscriptions are set up.
    override fun onResume2() {
        super.onResume2()
        title?.let { actionBarController.setTitle(it) }
        val realm = session
        if (realm != null) {
            val filter = getCurrentFilter().asAccountFilter()
            if (filter != null && filter.singleAccount) {
                val accountId = getCurrentFilter().asAccountFilter()?.firstAccountId
                if (accountId != null) {
                    // The previous account's listeners are removed first, so repeated resumes
                    // don't stack callbacks on the same account.
                    this.account?.let { RealmObject.removeAllChangeListeners(it) }
                    this.account = realm.accountRepository().findById(accountId)?.also { loadedAccount ->
                        loadedAccount.observeChanges { account ->
                            this.pendingLogins?.removeAllChangeListeners()
                            // A deleted account is still delivered to this listener, so the check
                            // runs before any field of the account is read.
                            if (account.isDeleted) {
                                // A deleted account closes the screen, and the rest of this
                                // callback is skipped.
                                this.transactionListNavigator.navigate("NAVIGATE_CLOSE")
                                return@observeChanges
                            }
                            updateTitle()
                            // The pending-login query is made again on every account change, and
                            // the listener from the previous change was removed at the top of this
                            // callback.
                            val logins = realm.loginRepository().findPending(true)
                            logins.observeChanges { pendingLogins ->
                                if (!account.isOfflineAccount()) {
                                    // Only online accounts get a badge count on the add-account
                                    // item.
                                    this.fabController.updateBadgeCount(listOf(FabMenuController.FabCountInfo(FabMenuController.FabItemType.ITEM_ADD_ACCOUNT, pendingLogins.size)))
                                }
                                // Offline accounts get only the add-offline-transaction item.
                                // Online accounts get send-money and direct-debit items when both
                                // the account and the licence feature allow them, followed by
                                // add-account with a badge. Example: transfers supported, PAYMENT
                                // enabled, 2 pending logins gives [send money, add account (2)].
                                if (account.isOfflineAccount()) {
                                    this.fabController.menuItems = listOf(FabMenuController.FabMenuItem(FabMenuController.FabItemType.ITEM_ADD_OFFLINE_TRANSACTION))
                                } else {
                                    val items = ArrayList<FabMenuController.FabMenuItem>()
                                    if (account.supportsTransfers() && Feature.PAYMENT.enabled) {
                                        items.add(FabMenuController.FabMenuItem(FabMenuController.FabItemType.ITEM_SEND_MONEY))
                                    }
                                    if (account.supportsDirectDebit() && Feature.DIRECTDEBIT.enabled) {
                                        items.add(FabMenuController.FabMenuItem(FabMenuController.FabItemType.ITEM_DIRECT_DEBIT))
                                    }
                                    this.fabController.menuItems = listOf(*items.toTypedArray(),
                                            FabMenuController.FabMenuItem(FabMenuController.FabItemType.ITEM_ADD_ACCOUNT, countBadge(pendingLogins.size)))
                                }
                                // account-bound items receive the account as payload
                                this.fabController.parkInterceptor(this.dataParkingLot) { item ->
                                    when (item.type) {
                                        FabMenuController.FabItemType.ITEM_DIRECT_DEBIT,
                                        FabMenuController.FabItemType.ITEM_SEND_MONEY,
                                        FabMenuController.FabItemType.ITEM_ADD_OFFLINE_TRANSACTION -> account
                                        else -> null
                                    }
                                }
                            }
                            // keeps the observed logins referenced while their listener is active
                            this.pendingLogins = logins
                        }
                    }
                }
            }
            // Runs on every resume that has a session, whether or not a single account is
            // observed.
            observeTransactions()
        }
        // Runs even without a session, so the badge and graph visibility reflect the current
        // filter.
        refreshFilterBadge()
        searchDisposable?.dispose()
        this.searchDisposable = CompositeDisposable()
        // Null actions and actions not listed below are ignored.
        this.searchDisposable?.add(this.menuController.actionEvents().subscribe { action ->
            if (action != null) {
                when (action) {
                    MenuAction.ACTION_OPEN_EDIT_MODE -> {
                        onEditModeToggled(true)
                    }
                    // Both actions share markTransactionsRead, whose result depends on edit mode
                    // and search, as described there.
                    MenuAction.ACTION_SET_ALL_READ, MenuAction.ACTION_MARK_AS -> {
                        markTransactionsRead()
                    }
                    MenuAction.ACTION_OPEN_ACCOUNT_SETTINGS -> {
                        // Does nothing unless onResume2 loaded a single account.
                        this.account?.let { this.transactionListNavigator.navigate(it) }
                    }
                    MenuAction.ACTION_TAG -> {
                        // In edit mode only the selected transactions are sent, and otherwise the
                        // whole list is. Edit mode is left afterwards in either case.
                        this.transactionsRealm?.let { transactions ->
                            onTransactionsSelected(if ((presenterState as? TransactionListState)?.editMode == true) {
                                filterTransactions(transactions)
                            } else transactions)
                        }
                        onEditModeToggled(false)
                    }
                    MenuAction.ACTION_CATEGORY -> {
                        // Does nothing before the first query. Transactions without a category are
                        // skipped by mapNotNull, so they don't affect the value that
                        // commonValueOrNull derives from the category ids.
                        if (this.transactionsRealm != null) {
                            val state = (presenterState as? TransactionListState)
                            val filteredTransactions: List<Transaction2> = if (state?.editMode == true) {
                                filterTransactions(this.transactionsRealm)
                            } else {
                                this.transactionsRealm ?: emptyList()
                            }
                            // Ids are parked under a ticket rather than passed directly, and
                            // onCategoryAssigned reads them back from the same dataParkingLot.
                            val transactionIdsTicket = this.dataParkingLot.storeForProcess(filteredTransactions.map { it.identifier },
                                    ParkingTicketStore.ParkingProcess.TRANSACTIONS_IDS_FOR_CATEGORISATION_PROCESS)
                            this.transactionListNavigator.navigate(CategoryNavigationModel(
                                    filteredTransactions.mapNotNull { it.category?.identifier }.commonValueOrNull(),
                                    transactionIdsTicket
                            ))
                            onEditModeToggled(false)
                        }
                    }
                    MenuAction.ACTION_SHARE -> {
                        // Only offers the formats, and the export runs once the view calls
                        // onShareFormatSelected.
                        this.transactionListView.showShareFormats()
                    }
                    MenuAction.ACTION_DELETE -> {
                        // nothing selected in edit mode: confirm deleting every listed transaction
                        val deleteAll = (presenterState as? TransactionListState)?.editMode == true &&
                                this.transactionsRealm?.let { filterTransactions(it) }?.isEmpty()!!
                        // The positive button deletes every listed transaction, leaves edit mode
                        // and re-queries. Dismissing the alert changes nothing.
                        if (deleteAll) {
                            this.infoAlertQueue.showAlert(AlertQueue.InfoAlert(ErrorType.DELETE_ALL_TRANSACTIONS, positiveButtonAction = {
                                deleteTransactions(this.transactionsRealm!!)
                                onEditModeToggled(false)
                                observeTransactions()
                            }))
                        } else {
                            // Outside edit mode the whole list is deleted directly, without the
                            // confirmation alert.
                            val transactions = if ((presenterState as? TransactionListState)?.editMode == true) {
                                this.transactionsRealm?.let { filterTransactions(it) }
                            } else {
                                this.transactionsRealm
                            }
                            deleteTransactions(transactions ?: emptyList())
                            onEditModeToggled(false)
                        }
                    }
                    MenuAction.ACTION_OPEN_FILTER -> {
                        // Navigates with the current filter object as the destination model.
                        this.transactionListNavigator.navigate(getCurrentFilter())
                    }
                    MenuAction.ACTION_TOGGLE_UNREAD_FILTER -> {
                        toggleUnreadFilter()
                    }
                    else -> {
                    }
                }
            }
        })
        // Progress is delivered on the main thread. Each value updates the toolbar, and a value of
        // 0 also refreshes the list.
        this.searchDisposable?.add(this.getProgressUseCase.progressChanges().observeOn(AndroidSchedulers.mainThread()).subscribe { progress ->
            actionBarController.setProgress(progress)
            if (progress == 0) {
                this.transactionListView.refreshList()
            }
        })
    }

    // Only marks the next data delivery to scroll to the top. The callers change the filter
    // themselves through setPresenterStateFrom.
    fun resetSearchState() {
        presenterState = (presenterState as? TransactionListState)?.copy(forceScrollUp = true)
    }

    // the filter screen's result (TransactionListFragment.onActivityResult)
    fun resetFilterState() = resetSearchState()

    // Entry point for a filter chosen elsewhere, and it re-queries like any other filter change.
    fun applyFilter(filter: TransactionFilter) = setPresenterStateFrom(filter)

    // Collapsing the search field first resets an active filter where back would, and reports
    // true so that the field stays open; otherwise false.
    fun onSearchCollapse(): Boolean {
        if (!hasActiveFilter() || !this.screen.screenSettings.resetsFilterOnBack) return false
        resetSearchState()
        setPresenterStateFrom(this.screen.resetFilter(getCurrentFilter()))
        return true
    }

    // A null filter in the state, which is the default until the first change, falls back to the
    // constructor's filter.
    fun getCurrentFilter(): TransactionFilter {
        return (presenterState as? TransactionListState)?.currentTransactionFilter ?: this.transactionFilter
    }

    // Any badge state whose flag is at least FILTERED.flag counts as an active filter.
    fun hasActiveFilter(): Boolean {
        return this.screen.calculateFilterBadgeState(getCurrentFilter()) >= FilterBadge.FILTERED.flag
    }

    // Precedence: the selection count in edit mode, then the explicit title, then the timeline's
    // unread or all-transactions title, then the account name. If none applies, the title stays as
    // it is. Example: edit mode with 3 ids selected formats selected_transactions with 3.
    fun updateTitle() {
        val state = presenterState as? TransactionListState
        if (state?.editMode == true) {
            actionBarController.setFormattedTitle(R.string.selected_transactions,
                    (presenterState as? TransactionListState)?.selectedTransactions?.size ?: 0)
        } else if (this.title != null) {
            actionBarController.setTitle(this.title!!)
        } else if (this.screen == ScreenType.TIMELINE) {
            if (getCurrentFilter().unreadFilter?.isUnreadOnly() == true)
                actionBarController.setFormattedTitle(R.string.Timeline_list_item_title_unread)
            else
                actionBarController.setFormattedTitle(R.string.Timeline_list_item_title_all_transactions)
        } else if (this.account != null) {
            actionBarController.setTitle(this.account!!.name)
        }
    }

    // Three paths. In edit mode only the selected ids are flagged. While searching, every listed
    // transaction is flagged synchronously. Otherwise only the unread ones are flagged
    // asynchronously and the screen then closes. The temporary argument comes from the unread
    // filter's isTemporary, and is false when there is no unread filter.
    override fun markTransactionsRead() {
        // Nothing happens before the first query has produced results.
        val transactionsToUpdate = this.transactionsRealm ?: return
        val state = presenterState as? TransactionListState
        if (state?.editMode == true) {
            val writer = session?.findTransactionRepository()
            if (writer != null) {
                val selectedTransactions = (presenterState as? TransactionListState)?.selectedTransactions ?: emptyList()
                writer.setReadFlags(transactionsToUpdate.findByIds(selectedTransactions), unreadFilter(getCurrentFilter())?.isTemporary() ?: false)
            }
            onEditModeToggled(false)
        } else {
            val state = presenterState as? TransactionListState
            if (state?.searchActive == true) {
                val writer = session?.findTransactionRepository()
                writer?.setReadFlags(transactionsToUpdate, unreadFilter(getCurrentFilter())?.isTemporary() ?: false)
            } else {
                // The indicator is handled before the asynchronous write, and both the success and
                // the error callback hide it again.
                this.blockingScreenLoadingIndicatorManager.dismiss()
                session?.findTransactionRepository()
                        ?.setReadFlagsAsync(transactionsToUpdate.unreadTransactions(), unreadFilter(getCurrentFilter())?.isTemporary() ?: false)
                        ?.map {
                            // Temporary read flags are cleared once the write has emitted, and
                            // before the screen closes.
                            session?.findTransactionRepository()?.clearTemporaryReadFlags()
                            Signal.create()
                        }
                        ?.timeout(2000L, TimeUnit.MILLISECONDS)
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({ _ ->
                            this.blockingScreenLoadingIndicatorManager.hide()
                            // The error path is also reached when no result arrives within 2000
                            // ms, and it does the same thing, so the screen closes either way.
                            this.transactionListNavigator.navigate("NAVIGATE_CLOSE")
                        }, { _ ->
                            this.blockingScreenLoadingIndicatorManager.hide()
                            this.transactionListNavigator.navigate("NAVIGATE_CLOSE")
                        })
            }
        }
    }

    // Non-empty text combines a SearchStringTransactionFilter with the current filter. Empty text
    // removes that filter class. Example: typing "rent" adds a search filter, and clearing the
    // field drops it.
    override fun onSearchTextChanged(searchString: String) {
        if (searchString.isNotEmpty()) {
            resetSearchState()
            setPresenterStateFrom(getCurrentFilter().and(SearchStringTransactionFilter(searchString)))
            return
        }

        val filter = getCurrentFilter().withoutFilter(SearchStringTransactionFilter::class.java)
        resetSearchState()
        setPresenterStateFrom(filter)
    }

    // Returns null when there is no session.
    fun findTransaction(id: String): Transaction2? {
        return session?.findTransactionRepository()?.findById(id)
    }

    // Only the exact UNREAD badge state toggles the unread filter, and every other state opens
    // navigation with the current filter.
    override fun onFilterBadgeClicked() {
        if (this.screen.calculateFilterBadgeState(getCurrentFilter()) == FilterBadge.UNREAD.flag) {
            toggleUnreadFilter()
        } else {
            this.transactionListNavigator.navigate(getCurrentFilter())
        }
    }

    // The view flag is set before the filter changes, so the re-query triggered by
    // setPresenterStateFrom sees it.
    override fun onShowMoreClicked() {
        this.transactionListView.showMoreButtonClicked = true
        setPresenterStateFrom(this.screen.screenSettings.showMoreAction(getCurrentFilter()))
    }

    // The feature check uses the loaded account when there is one, and otherwise the accounts in
    // the filter, or an empty list when the filter is not an account filter. The subscription is
    // registered with addDisposable.
    override fun onRefresh() {
        val account = this.account
        val checkFlowable = if (account != null) {
            this.handleFeatureRestrictionUseCase.checkFeatureForAccount(Feature.BANKINGFETCH, account)
        } else {
            this.handleFeatureRestrictionUseCase.checkFeatureForAccounts(Feature.BANKINGFETCH,
                    getCurrentFilter().asAccountFilter()?.accountIds ?: emptyList())
        }
        val disposable = checkFlowable.subscribe { result ->
            when (result) {
                // Available and now-available-retry both start a fetch. Single-account screens
                // fetch the filter's first account, the timeline uses its own fetch type, and
                // other screens fetch all logins. Other results start nothing.
                FeatureGate.FeatureResult.FeatureAvailable, FeatureGate.FeatureResult.FeatureNowAvailableRetry -> {
                    if (this.screen.screenSettings.fetchesSingleAccount) {
                        getCurrentFilter().asAccountFilter()?.firstAccountId?.let {
                            this.startFetchUseCase.requestFetchForAccount(FetchService.FetchType.FETCH_SPECIFIC_ACCOUNT_DATA_FROM_KERNEL, it)
                        }
                    } else if (this.screen == ScreenType.TIMELINE) {
                        this.startFetchUseCase.requestFetch(FetchService.FetchType.FETCH_ALL_LOGINS_DATA_FROM_KERNEL_FOR_TIMELINE)
                    } else {
                        this.startFetchUseCase.requestFetch(FetchService.FetchType.FETCH_ALL_LOGINS_DATA_FROM_KERNEL)
                    }
                }
                else -> {
                }
            }
        }
        addDisposable(disposable)
    }

    override fun onDuplicateTransaction(transaction: Transaction2) {
        this.transactionListNavigator.navigate(Pair(ActionType.DUPLICATE_TRANSACTION, transaction))
    }

    // Screens that keep items unread skip the write. For all others the seen flag is written
    // before navigating.
    override fun onTransactionClicked(transaction: Transaction2) {
        if (!this.screen.screenSettings.keepsUnreadOnOpen) {
            session?.findTransactionRepository()?.update(transaction) { it.setSeen(true) }
        }
        this.transactionListNavigator.navigate(transaction)
    }

    override fun onTagTransaction(transaction: Transaction2) {
        onTransactionsSelected(listOf(transaction))
    }

    // Example: an unread transaction becomes seen and read. A read transaction becomes unread and
    // its seen flag is left as it was.
    override fun onToggleReadState(transaction: Transaction2) {
        session?.findTransactionRepository()?.update(transaction) {
            if (it.isUnread()) {
                it.setSeen(true)
            }
            it.setUnread(!it.isUnread())
        }
    }

    override fun onGoToFinancialPlan(transaction: Transaction2) {
        this.transactionListNavigator.navigate(Pair(ActionType.GO_TO_FINANCIAL_PLAN, transaction))
    }

    // A single id is parked, and the transaction's current category is passed as the preselection.
    override fun onCategorizeTransaction(transaction: Transaction2) {
        val transactionIdsTicket = this.dataParkingLot.storeForProcess(transaction.identifier.asList(),
                ParkingTicketStore.ParkingProcess.TRANSACTIONS_IDS_FOR_CATEGORISATION_PROCESS)
        this.transactionListNavigator.navigate(CategoryNavigationModel(transaction.category?.identifier, transactionIdsTicket))
    }

    override fun onBalanceGraphDateSelected(date: Date?) {
        this.balanceGraphDisposable?.dispose()
        if (this.screen.screenSettings.showsBalanceGraph) {
            var disposable: Disposable? = null
            // without a matching date, fall back to the last period, then to the transaction count
            val index: Number = date?.let { this.balanceReport?.indexForDate(it) }
                    ?: this.balanceReport?.periods()?.lastOrNull()?.globalIndexRangeStart()
                    ?: this.transactionsRealm?.size
                    ?: 0
            // The lookup runs through mapAsync and picks the first period whose global index range
            // contains the index, for example 42 with periods 0..30 and 31..60 gives the second
            // one. An empty Optional leaves the view unchanged.
            val report = this.balanceReport
            if (report != null) {
                disposable = report.mapAsync {
                    val period = periods().firstOrNull { (it.globalIndexRangeStart()..it.globalIndexRangeEnd()).contains(index) }
                    Optional.fromNullable(period?.let { it to it.value() })
                }?.observeOn(AndroidSchedulers.mainThread())?.subscribe { periodAndValue ->
                    if (periodAndValue.isPresent()) {
                        this.transactionListView.showBalancePeriod(periodAndValue.get()!!.first, periodAndValue.get()!!.second)
                    }
                }
            }
            // Stays null when there is no report, and otherwise is disposed by the next date
            // selection.
            this.balanceGraphDisposable = disposable
        }
    }

    // Transactions without an account are ignored. The contract map is loaded on the IO scheduler,
    // and the plan's identifier is looked up in it. A match navigates with the plan paired with
    // its contract, and no match shows UNABLE_TO_IDENTIFY_CONTRACT.
    override fun onShowContract(sitTransaction: Transaction2) {
        val account = sitTransaction.account
        if (account != null) {
            this.blockingScreenLoadingIndicatorManager.dismiss()
            this.scanForContractFinancialPlansUseCase.loadContractsForAccount(account.identifier)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { contractMapForAccount: Map<String, Contract> ->
                        val contractInfo = sitTransaction.financialPlan()?.let { plan ->
                            contractMapForAccount[plan.identifier]?.let { plan to it }
                        }
                        Optional.fromNullable(contractInfo)
                    }
                    .subscribe { contractInfoOptional ->
                        this.blockingScreenLoadingIndicatorManager.hide()
                        if (contractInfoOptional.isPresent()) {
                            this.transactionListNavigator.navigate(contractInfoOptional.get() as ContractInfo)
                        } else {
                            this.infoAlertQueue.showInfoType(ErrorType.UNABLE_TO_IDENTIFY_CONTRACT)
                        }
                    }.fireAndForget()
        }
    }

    // Does nothing without a session, and the list is not re-queried here.
    override fun deleteTransactions(transactions: List<Transaction2>) {
        session?.findTransactionRepository()?.delete(transactions, true)
    }

    // Selection is tracked only in edit mode, as transaction ids. Example: selecting a, then b,
    // then deselecting a leaves [b].
    override fun onTransactionSelectionChanged(transaction: Transaction2, selected: Boolean) {
        val state = presenterState as? TransactionListState
        if (state?.editMode == true) {
            val selectedTransactions: MutableList<String> = ((presenterState as? TransactionListState)?.selectedTransactions
                    ?: emptyList()).toMutableList()

            if (selected) {
                selectedTransactions.add(transaction.identifier)
            } else {
                selectedTransactions.remove(transaction.identifier)
            }

            presenterState = (presenterState as? TransactionListState)?.copy(selectedTransactions = selectedTransactions)
            this.transactionListView.selectedTransactions = selectedTransactions
            // In edit mode STATE_EMPTY_LIST tells the menu that nothing is selected, which is the
            // same state onEditModeToggled(true) publishes.
            val screenCopy = screenState.copy(state = if (selectedTransactions.isNotEmpty()) ListState.STATE_NORMAL else ListState.STATE_EMPTY_LIST)
            setScreenStateCopy(screenCopy)
            updateTitle()
        }
    }

    // Reads the parked ids for the ticket and returns without one. More than one id is assigned in
    // a batch behind the loading indicator. A single id is assigned directly, but only if that
    // transaction is in the current results.
    override fun onCategoryAssigned(categoryNavigationModel: CategoryNavigationModel) {
        val transactionIdsTicket = categoryNavigationModel.transactionIdsParkingTicket
        transactionIdsTicket ?: return
        val transactionIdentifiers = this.dataParkingLot.get<Any>(transactionIdsTicket) as List<String>

        if (transactionIdentifiers.size > 1) {
            this.blockingScreenLoadingIndicatorManager.dismiss()
            this.categorizeTransactionsUseCase.assignCategoryToTransactions(transactionIdentifiers, categoryNavigationModel.categoryId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        this.blockingScreenLoadingIndicatorManager.hide()
                    }.fireAndForget()
            // In the batch path only a null category counts as "delete", while the single path
            // below also treats an empty id as "delete".
            trackCategoryAction(if (categoryNavigationModel.categoryId == null) "delete" else "assign", true)
        } else {
            val transactionIdentifier = transactionIdentifiers.firstOrNull() ?: return
            val transaction = this.transactionsRealm?.firstOrNull { it.identifier == transactionIdentifier } ?: return

            this.categorizeTransactionsUseCase.assignCategoryToTransaction(transaction, categoryNavigationModel.categoryId)
            if (categoryNavigationModel.categoryId?.isNotEmpty() == true) {
                trackCategoryAction("assign", false)
            } else {
                trackCategoryAction("delete", false)
            }
            transaction.touch()
            // When the transaction yields a rule candidate, an alert offers a rule. Its positive
            // button navigates with the category and the first id.
            if (transaction.ruleCandidate() != null) {
                this.infoAlertQueue.showAlert(AlertQueue.InfoAlert(ErrorType.ADD_RULES_TO_TRANSACTIONS, positiveButtonAction = {
                    this.transactionListNavigator.navigate(ListRuleAction(categoryNavigationModel.categoryId, transactionIdentifiers.first()))
                }))
            }
        }
    }

    // In edit mode a non-empty selection is exported, and an empty selection exports the whole
    // list. Transactions are grouped per account before export, and an empty Optional shows
    // SHARING_FILE_FAILED.
    override fun onShareFormatSelected(format: ExportFormat) {
        var transactions = this.transactionsRealm ?: return
        if ((presenterState as? TransactionListState)?.editMode == true) {
            val selectedTransactions = (presenterState as? TransactionListState)?.selectedTransactions?.let { transactions.findByIds(it) }
            if (selectedTransactions != null && selectedTransactions.isNotEmpty()) {
                transactions = selectedTransactions
            }
        }
        val fileToShareSingle = when (format) {
            ExportFormat.PDF -> this.createPdfUseCase.exportPdf(ArrayList<AccountTransactions>(transactions.groupAccountTransactions()))
            ExportFormat.CSV -> this.createCsvUseCase.exportCsv(ArrayList<AccountTransactions>(transactions.groupAccountTransactions()))
            ExportFormat.JSON -> this.createJsonUseCase.exportJson(ArrayList<AccountTransactions>(transactions.groupAccountTransactions()))
        }
        fileToShareSingle.observeOn(AndroidSchedulers.mainThread()).subscribe { fileToShare ->
            if (fileToShare.isPresent()) {
                this.transactionListNavigator.navigate(fileToShare.get())
            } else {
                this.infoAlertQueue.showInfoType(ErrorType.SHARING_FILE_FAILED)
            }
        }
    }

    // Removes the linked plan when there is one, and re-queries in both cases.
    override fun onUnlinkFinancialPlan(sitTransaction: Transaction2) {
        val financialPlan = sitTransaction.financialPlan()
        if (financialPlan != null) {
            session?.financialPlanRepository()?.remove(listOf(financialPlan))
        }
        observeTransactions()
    }

    // The graph is refreshed first. Screens that split expected transactions get expected and
    // non-expected lists plus the total balance of the filter's accounts, but only while not
    // searching. Otherwise a single list is shown.
    private fun showTransactions(transactions: RealmResults<Transaction2>, displaySetting: Setting2, contractScanningEnabled: Boolean) {
        refreshBalanceGraph()
        updateBalanceGraphVisibility()
        if (this.screen.screenSettings.splitsExpectedTransactions &&
                (presenterState as? TransactionListState)?.searchActive != true) {
            this.transactionListView.setData(
                    transactions.expected(),
                    transactions.nonExpected(),
                    DisplaySettings().apply { loadFromJson(displaySetting.stringValue) },
                    getCurrentFilter().asAccountFilter()?.accountIds.totalBalance(),
                    (presenterState as? TransactionListState)?.editMode ?: false,
                    (presenterState as? TransactionListState)?.selectedTransactions ?: emptyList(),
                    contractScanningEnabled)
        } else {
            this.transactionListView.setData(
                    secondaryTransactionList = transactions,
                    displaySettings = DisplaySettings().apply { loadFromJson(displaySetting.stringValue) },
                    shouldRefreshList = (presenterState as? TransactionListState)?.editMode ?: false,
                    selectedTransactionIds = (presenterState as? TransactionListState)?.selectedTransactions ?: emptyList(),
                    filterEnabled = contractScanningEnabled)
        }
        if ((presenterState as? TransactionListState)?.forceScrollUp == true) {
            this.transactionListView.scrollToTop()
        }
        // Cleared after delivery, so later Realm change callbacks don't scroll again until a
        // caller sets the flag.
        presenterState = (presenterState as? TransactionListState)?.copy(forceScrollUp = false)
    }

    // Example: ("assign", true) sends type=assign, source=transactionList, multiple=true.
    private fun trackCategoryAction(type: String, multiple: Boolean) {
        val attributes = hashMapOf<String, String>()
        attributes["type"] = type
        attributes["source"] = "transactionList"
        attributes["multiple"] = if (multiple) "true" else "false"
        this.analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.CategoryManual.toString(), attributes)
    }

    // The single path for menu-state changes, so the stored copy always matches what was
    // published.
    private fun setScreenStateCopy(state: TransactionListMenuState) {
        this.menuController.publishState(state)
        this.screenState = state
    }

    // The state is updated first because observeTransactions, refreshFilterBadge and updateTitle
    // all read getCurrentFilter.
    fun setPresenterStateFrom(value: TransactionFilter) {
        presenterState = (presenterState as? TransactionListState)?.copy(currentTransactionFilter = value)
        // Screens without this setting keep the balance filter built in init.
        if (this.screen.screenSettings.updatesBalanceReportFilter) {
            balanceReportDelegate.transactionFilter = value.and(ExpectedTransactionFilter(false)).withoutFilter(UnreadTransactionFilter::class.java)
        }
        observeTransactions()
        refreshFilterBadge()
        this.screen.screenSettings.doOnFilterUpdate(value)
        updateTitle()
    }

    private fun onTransactionsSelected(transactions: List<Transaction2>) {
        this.transactionListNavigator.navigate(transactions)
    }

    // Every toggle, on and off, clears the selection. On leaving edit mode the menu state follows
    // whether any transactions are listed.
    override fun onEditModeToggled(editMode: Boolean) {
        presenterState = (presenterState as? TransactionListState)?.copy(editMode = editMode, selectedTransactions = emptyList())
        this.transactionListView.selectedTransactions = emptyList()
        this.transactionListView.setEditMode(editMode)
        val menuState = if (editMode) {
            screenState.copy(state = ListState.STATE_EMPTY_LIST, editMode = true)
        } else {
            screenState.copy(state = if (!this.transactionsRealm.isNullOrEmpty()) ListState.STATE_NORMAL else ListState.STATE_EMPTY_LIST,
                    editMode = false)
        }
        setScreenStateCopy(menuState)
        actionBarController.setEditMode(editMode)
        updateTitle()
    }

    // Badge and graph visibility are derived from the same current filter.
    private fun refreshFilterBadge() {
        this.transactionListView.filterBadgeState = this.screen.calculateFilterBadgeState(getCurrentFilter())
        updateBalanceGraphVisibility()
    }

    // The graph is hidden unless the timeline preference is on or a single-account filter has its
    // account enabled for the graph.
    private fun updateBalanceGraphVisibility() {
        var isVisible = false
        if (this.screen == ScreenType.TIMELINE) {
            isVisible = this.balanceGraphVisibilityUseCase.isTimelineEnabled()
        } else {
            val filter = getCurrentFilter().asAccountFilter()
            if (filter != null && filter.singleAccount) {
                val accountId = getCurrentFilter().asAccountFilter()?.firstAccountId
                if (accountId != null) {
                    isVisible = this.balanceGraphVisibilityUseCase.isAccountShownInBalanceGraph(accountId)
                }
            }
        }
        transactionListView.balanceGraphVisible = isVisible
    }

    // only the ids of the selected transactions remain
    private fun filterTransactions(collection: OrderedRealmCollection<Transaction2>?): List<Transaction2> {
        // A null collection or no selection yields an empty list.
        return collection?.findByIds((presenterState as? TransactionListState)?.selectedTransactions ?: emptyList())
                ?: emptyList()
    }

    // Serializable so that it can be handed back through the constructor's state parameter. The
    // screen is rebuilt from these fields, and a null filter means the constructor's filter.
    data class TransactionListState(val currentTransactionFilter: TransactionFilter? = null,
                                    val forceScrollUp: Boolean = true,
                                    val editMode: Boolean = false,
                                    val selectedTransactions: List<String> = emptyList(),
                                    val searchActive: Boolean = false,
                                    val docutainAccessKeyForLinkingAttachment: String? = null) : Serializable
}
