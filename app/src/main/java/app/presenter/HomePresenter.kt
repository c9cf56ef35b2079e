/*
 * Drives the home screen of accounts. While resumed, it subscribes to news, timeline and
 * grouped-account streams and turns each combined result into a view update. With each result it
 * also updates the floating action menu, the toolbar, the menu state and the bottom-tab badges. A
 * refresh processor is the single trigger for rebuilding the screen, and actions that change
 * visibility, sorting or exchange rates push into it. The saved state holds a parking ticket for
 * the currency converter and, while the user reorders accounts, a map from group ids to ordered
 * account ids; a non-null map alone switches sorting mode on. Deep links from a queue go to
 * payment, document-link and document-open flows once the app reports it is unlocked.
 */
package app.presenter

import android.content.res.Resources

import app.analytics.AnalyticsTracker as AnalyticsCollector
import app.analytics.AnalyticsEvent
import app.config.Environment
import app.menu.ProgressToolbarController as ActionBarController
import app.menu.FabMenuController as FabController
import app.menu.MenuPresenter as MenuController
import app.menu.BaseMenuPresenter.MenuAction
import app.backup.RealmWriter as Database
import app.transaction.filter.LinkedWithDocutainTransactionFilter as DocutainTransactionFilter
import app.database.filter.findTransactions
import app.transaction.filter.asAccountFilter as toAccountSelection
import app.data.model.Account2 as Account
import app.data.model.UserGroupRecord as AccountGroup
import app.data.model.Setting2 as KeyValueItem
import app.data.model.BankLogin as Login
import app.data.model.SettingKey
import app.data.model.Measurement as TransactionKeyValueItem
import app.account.offline.RealmWriter as WriteTransaction
import app.model.OpenPdfFileNavigationModel as PdfViewerTransition
import app.util.accountNumberText
import app.util.accountRepository
import app.util.asOptional
import app.util.bankNews
import app.util.countNewTransactions
import app.util.diff
import app.util.discard
import app.util.financialPlanRepository
import app.util.formatIban
import app.util.groupRepository
import app.util.hasDetailScreen
import app.util.ibanText
import app.util.isSharesAccount
import app.banking.mapping.toBigDecimal as asBigDecimal
import app.common.util.kernel.enabled
import app.util.runInTransaction
import app.util.settingRepository
import app.util.sortedForDisplay
import app.util.transactionRepository
import app.util.isHidden
import app.util.findByDocutainAccessKey
import app.util.saveSortingOrder
import app.util.show
import app.util.hide
import app.util.refresh
import app.util.markAsRead
import app.util.observeChanges
import app.util.customFields
import app.util.key
import app.util.value
import app.util.attributes
import app.util.createObject
import app.util.save
import app.fetch.state.FetchState
import app.navigation2.TabBarPresenter as BottomNavigator
import app.navigation2.DeepLinkHandler as DeepLinkDataQueue
import app.navigation2.Navigator as MainNavigator
import app.format.token.ParkingTicketStore as DataParkingLot
import app.injection.factories.ProgressIndicator as BlockingScreenLoadingIndicatorManager
import app.injection.factories.UrlRequestQueue as OpenUrlPipe

import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.fetch.FetchService

import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.CurrencyConverterModel
import de.veldadex.kernel.banking.GlobalNews
import de.veldadex.kernel.banking.GlobalNewsType
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.interactor.ClipboardInteractor as ClipboardUseCase
import de.veldadex.ui.interactor.TabletDetector as DeviceInfoUseCase
import de.veldadex.ui.interactor.ProgressHolder as GetProgressUseCase
import de.veldadex.ui.interactor.GlobalNewsInteractor as GlobalNewsUseCase
import de.veldadex.ui.interactor.FeatureGate as HandleFeatureRestrictionsUseCase
import de.veldadex.ui.interactor.GroupOverviewInteractor as HomeAccountInformationsUseCase
import de.veldadex.ui.interactor.PromotedFeaturesAndRatingPopupsUseCase
import de.veldadex.ui.interactor.FetchRequester as StartFetchUseCase
import de.veldadex.ui.interactor.ActivityBankingRegistry as SuggestedContractsBackgroundScanner
import de.veldadex.ui.interactor.TimelineFilterInteractor as TimelineInfosUseCase
import de.veldadex.ui.interactor.GroupVisibilityPreferences as ToggleGroupOpenStateUseCase
import de.veldadex.ui.interactor.DailyUnlockTracker as UpdatePendingTransactionsUseCase
import de.veldadex.ui.interactor.appinfo.AppVersionProvider as AppInformationProvider
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase
import de.veldadex.ui.model.BankNewsModel
import de.veldadex.ui.model.HomeDataViewModel
import de.veldadex.ui.model.ActionItem as NavigationRequest
import de.veldadex.ui.model.PaymentCounterparty
import de.veldadex.ui.model.PaymentModel
import de.veldadex.ui.view.GlobalNewsView
import de.veldadex.ui.view.HomeView
import de.veldadex.ui.widget.dialog.FeatureTipButton as FeatureTipDialogButtonsEnum
import de.veldadex.util.BadgeFormatter
import de.veldadex.util.Optional
import de.veldadex.util.Translations
import de.veldadex.util.configuration.AppConfigAccessor as AppConfiguration
import de.veldadex.util.events.RefreshEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Flowables
import io.realm.OrderedRealmCollection
import io.realm.RealmList

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Built with the view and all collaborators. The init block registers this presenter as the view's
 * listener. Observation starts only in onResume2 and stops in onPause. The bottom navigation may
 * be null and is only called through safe calls.
 */
class HomePresenter(
    homeView: HomeView,
    internal val globalNewsUseCase: GlobalNewsUseCase,
    internal val timelineInfosUseCase: TimelineInfosUseCase,
    internal val homeAccountInformationsUseCase: HomeAccountInformationsUseCase,
    private val suggestedContractsBackgroundScanner: SuggestedContractsBackgroundScanner,
    private val updatePendingTransactionsUseCase: UpdatePendingTransactionsUseCase,
    private val toggleGroupOpenStateUseCase: ToggleGroupOpenStateUseCase,
    private val isVeldadexIdConnectedUseCase: IsVeldadexIdConnectedUseCase,
    private val deepLinkDataQueue: DeepLinkDataQueue,
    private val startFetchUseCase: StartFetchUseCase,
    private val clipboardUseCase: ClipboardUseCase,
    private val deviceInfoUseCase: DeviceInfoUseCase,
    private val mainNavigator: MainNavigator,
    private val bottomNavigation: BottomNavigator?,
    private val getProgressUseCase: GetProgressUseCase,
    private val menuController: MenuController<HomePresenter.FilterState>,
    private val actionBarController: ActionBarController,
    private val fabController: FabController,
    savedInstanceState: Serializable?,
    private val promotedFeaturesAndRatingPopupsUseCase: PromotedFeaturesAndRatingPopupsUseCase,
    private val isAppLockedUseCase: IsAppLockedUseCase,
    private val handleFeatureRestrictionsUseCase: HandleFeatureRestrictionsUseCase,
    private val openUrlPipe: OpenUrlPipe,
    private val appInformationProvider: AppInformationProvider,
    private val resources: Resources,
    private val dataParkingLot: DataParkingLot,
    private val analyticsCollector: AnalyticsCollector,
    private val appConfiguration: dagger.Lazy<AppConfiguration>,
    private val cancelContractEnabled: Boolean,
    blockingScreenLoadingIndicatorManager: BlockingScreenLoadingIndicatorManager,
    database: Database?
) : BasePresenter<HomePresenter.HomePresenterState>(database, savedInstanceState), GlobalNewsView.GlobalNewsListener {

    // Published to the menu controller by updateSortingMode. Sorting takes priority. Otherwise the
    // state is normal when at least one group is known and empty-list when there are none.
    enum class FilterState {
        STATE_EMPTY_ACCOUNT_LIST, STATE_NORMAL, STATE_SORTING
    }

    // Serializable so it can be restored from the saved instance state passed to the base
    // presenter. While sortingGroupList is non-null the presenter is in sorting mode: clicks are
    // ignored, the toolbar shows a close button and the FAB offers only adding a group.
    data class HomePresenterState(
        var currencyConverterModelParkingTicket: String? = null,
        val sortingGroupList: Map<String, List<String>>? = null
    ) : Serializable {

        /**
         * This is the only test for sorting mode, so an empty map still counts as sorting.
         */
        fun hasSortingGroups(): Boolean {
            return sortingGroupList != null
        }
    }

    // Navigation target for the account settings screen, sent on a long click.
    data class AccountSettingsTransition(val accountId: String)

    // Navigation target for a shares account, carrying its id and name.
    data class SharesTransition(val accountId: String?, private val accountName: String?)

    // One snapshot of the three combined streams in observeData. A new instance is produced
    // whenever any of them emits, and onHomeScreenData consumes it. The two setting items are read
    // only for their boolean values.
    internal data class HomeScreenData(
        val globalNewsOptional: Optional<GlobalNews>,
        val timelineInformation: Triple<Boolean, Int, Pair<BigDecimal, String>>,
        val timelineBalanceConverted: Boolean,
        val homeDataViewModel: HomeDataViewModel,
        val pendingLogins: OrderedRealmCollection<Login>,
        val ifNewIntegrationsAreAvailable: Boolean,
        val detailedAccountDisplayMode: KeyValueItem,
        val shouldHideTimeline: KeyValueItem
    )

    private val blockingIndicatorManager = blockingScreenLoadingIndicatorManager
    private val view = homeView
    // Holds the size of the pending-logins collection from the latest snapshot and is used as the
    // add-account badge number.
    private var accountCount: Int = 0
    // True when the snapshot reports new integrations. It shows a "new" badge on add-account only
    // while the count is zero.
    private var hasPendingAccountHint: Boolean = false
    // These capability flags are copied from the latest snapshot. Each gates one FAB item together
    // with hasAccounts; payment and direct debit also need a licensed feature.
    private var paymentEnabled = false
    private var requestMoneyEnabled = false
    private var directDebitEnabled = false
    // Replaced with a new container on each observeData call, because a disposed
    // CompositeDisposable immediately disposes anything added to it later.
    private var disposables: CompositeDisposable = CompositeDisposable()
    // Starts with one event, so the first subscription in observeData builds the screen at once.
    // Every later onNext restarts the combined home-data streams through switchMap.
    private val eventProcessor: BehaviorProcessor<RefreshEvent> = BehaviorProcessor.createDefault(RefreshEvent.event())
    // Groups from the latest snapshot. An empty list counts as having no accounts for the FAB
    // items and the menu state.
    private var groups: List<AccountGroup> = RealmList()
    // Ids passed to the fetch-all feature check, filled from the snapshot's bank ids.
    private var groupIds: List<String> = emptyList()

    init {
        // Registers before any stream runs so that view callbacks reach this presenter.
        view.setListener(this)
    }

    // Saves the edited account order and leaves the sorting mode
    private fun updateData() {
        // Only acts in sorting mode; outside it the call does nothing.
        val sortingGroupList = getOrCreateState().sortingGroupList
        if (sortingGroupList != null) {
            // The blocking indicator stays up until the save has finished and the delay below has
            // passed.
            blockingIndicatorManager.show()
            setLoadingState(true)
            // Writes the order in a repository transaction and then waits 2000 ms. After that, on
            // the main thread, it clears the sorting map, sends a refresh and hides the indicator.
            val disposable = session?.groupRepository
                ?.runInTransaction { it.saveSortingOrder(sortingGroupList) }
                ?.delay(2000L, TimeUnit.MILLISECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe { _ ->
                    updateState(getOrCreateState().copy(sortingGroupList = null))
                    eventProcessor.onNext(RefreshEvent.event())
                    blockingIndicatorManager.hide()
                }
            disposable.discard()
        }
    }

    // Leaves the sorting mode without saving the order
    private fun updateSortingCommit() {
        // Uses the same guard as updateData, but clears the state at once without touching the
        // repository, so any order edited in sorting mode is dropped.
        if (getOrCreateState().sortingGroupList != null) {
            setLoadingState(true)
            updateState(getOrCreateState().copy(sortingGroupList = null))
            // The refresh makes buildGroupedAccounts fall back to the groups' own display order.
            eventProcessor.onNext(RefreshEvent.event())
        }
    }

    private fun hasAccounts(): Boolean {
        return groups.isNotEmpty()
    }

    private fun updateFabItems() {
        accountCount.let {
            // Badge rules for add-account: a positive count is sent as is, zero without the hint
            // is sent as zero, and zero with the hint is sent as -1. Example: a count of 0 with
            // the hint gives -1; a count of 3 with the hint gives 3, because the first branch
            // wins.
            if (it > 0 || it == 0 && !hasPendingAccountHint) {
                fabController.updateBadgeCount(listOf(FabController.FabCountInfo(FabController.FabItemType.ITEM_ADD_ACCOUNT, accountCount)))
            } else if (hasPendingAccountHint) {
                fabController.updateBadgeCount(listOf(FabController.FabCountInfo(FabController.FabItemType.ITEM_ADD_ACCOUNT, -1)))
            }
        }
        // In sorting mode the menu shrinks to one add-group item that acts as a single action.
        if (getOrCreateState().hasSortingGroups()) {
            fabController.menuItems = listOf(FabController.FabMenuItem(FabController.FabItemType.ITEM_ADD_GROUP_WITH_SMALL_PLUS))
            fabController.setSingleAction(true)
        } else {
            val items = ArrayList<FabController.FabMenuItem>()
            // Each money item needs its capability flag from the snapshot and at least one group.
            // Payment and direct debit also require the licensed feature to be enabled.
            if (paymentEnabled && hasAccounts() && Feature.PAYMENT.enabled) {
                items.add(FabController.FabMenuItem(FabController.FabItemType.ITEM_SEND_MONEY))
            }
            if (directDebitEnabled && hasAccounts() && Feature.DIRECTDEBIT.enabled) {
                items.add(FabController.FabMenuItem(FabController.FabItemType.ITEM_DIRECT_DEBIT))
            }
            // Contract cancellation depends on the environment and the constructor flag, not on
            // snapshot data.
            if (!Environment.isRestricted() && hasAccounts() && cancelContractEnabled && Environment.isCancelContractAvailable()) {
                items.add(FabController.FabMenuItem(FabController.FabItemType.ITEM_CANCEL_CONTRACT))
            }
            if (requestMoneyEnabled && hasAccounts()) {
                items.add(FabController.FabMenuItem(FabController.FabItemType.ITEM_REQUEST_MONEY))
            }
            // Add-account is always added. Its label is the formatted count when the count is
            // positive, the "new" text when only the hint is set, and an empty string otherwise.
            items.add(FabController.FabMenuItem(FabController.FabItemType.ITEM_ADD_ACCOUNT, accountCount.let {
                if (it > 0)
                    BadgeFormatter.format(it)
                else if (hasPendingAccountHint)
                    Translations.FabMenu.newBadge()
                else
                    ""
            }))
            // Adding a group is offered only once at least one group exists.
            if (hasAccounts()) {
                items.add(FabController.FabMenuItem(FabController.FabItemType.ITEM_ADD_GROUP))
            }
            fabController.menuItems = items
        }
    }

    private fun observeData() {
        // A fresh container is needed because stopObserving disposed the previous one.
        disposables = CompositeDisposable()
        // The converter is read only when the banking kernel is initialized. A null result leaves
        // the saved ticket untouched.
        updateCurrencyConverter(
            if (BankingKernelProvider.bankingAPI.isBankingKernelInitialized())
                BankingKernelProvider.bankingAPI.currencyConverterModel()
            else
                null
        )

        session?.transactionRepository?.refresh()

        val database = session
        if (database != null) {
            // Everything below runs only when a session is open.
            updatePendingTransactionsUseCase.checkDailyUnlock()
            disposables.add(
                eventProcessor
                    .switchMap {
                        // combineLatest emits only after all three sources have emitted once, and
                        // then again on any change. switchMap drops the previous combination on
                        // each refresh event and subscribes again.
                        Flowables.combineLatest(
                            globalNewsUseCase.observeGlobalNews(database),
                            timelineInfosUseCase.observeTimelineInformation(database),
                            homeAccountInformationsUseCase.observeHomeData(database)
                        ) { globalNewsOptional, timeline, homeData ->
                            HomeScreenData(
                                globalNewsOptional,
                                timeline.information,
                                timeline.isBalanceConverted,
                                homeData.viewModel,
                                homeData.pendingLogins,
                                homeData.newIntegrationsAvailable,
                                homeData.detailedAccountDisplayMode,
                                homeData.shouldHideTimeline
                            )
                        }
                    }
                    .subscribe { homeScreenData ->
                        onHomeScreenData(homeScreenData)
                    }
            )
            // An exchange-rate change only triggers a refresh. map is used for that side effect,
            // and its result is ignored.
            disposables.add(
                BankingKernelProvider.bankingAPI.exchangeRatesChangedResponses
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        eventProcessor.onNext(RefreshEvent.event())
                    }
                    .subscribe()
            )
            observeContractScanning(database)
            // The connection check becomes a Maybe that completes quietly on error, so a failure
            // yields no value and this combineLatest then emits nothing. Only a true result,
            // meaning not connected and the creation screen never opened, sets the settings badge
            // to 1.
            disposables.add(
                Flowables.combineLatest(
                    isVeldadexIdConnectedUseCase.execute()
                        .toMaybe().onErrorComplete().toFlowable(),
                    database.settingRepository.findByKey(SettingKey.HasOpenedVeldadexIDCreationBool.raw)
                        .observeChanges()
                        .filter { it.isLoaded }
                ) { isConnected, hasOpenedCreation -> !isConnected && !hasOpenedCreation.boolValue }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { showBadge ->
                        if (showBadge) {
                            bottomNavigation?.setBadgeCounts(1, R.id.bottom_navigation_settings)
                        }
                    }
            )
            // The toolbar progress follows the progress use case on the main thread.
            disposables.add(
                getProgressUseCase.progressChanges()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { progress ->
                        actionBarController.setProgress(progress)
                    }
            )
            // Menu actions are dispatched through handleMenuAction.
            disposables.add(
                menuController.actionEvents()
                    .subscribe { menuAction ->
                        handleMenuAction(menuAction)
                    }
            )
            // Deep links are consumed only after the lock stream has reported an unlocked state.
            // Each such report switches to a fresh subscription on the queue's data flow.
            disposables.add(
                isAppLockedUseCase.execute()
                    .filter { !it }
                    .switchMap { deepLinkDataQueue.dataFlow }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { deepLinkData ->
                        when (deepLinkData.deepLinkDataType) {
                            // The event is tracked before parsing. An unparsable URL yields null,
                            // and then no payment screen opens.
                            DeepLinkDataQueue.DeepLinkType.SEND_PAYMENT_FROM_CUSTOM_URL -> {
                                analyticsCollector.trackEventWithSegmentation(
                                    AnalyticsEvent.Docutain.toString(),
                                    mapOf("action" to "payment", "type" to "transaction", "source" to "docutain")
                                )
                                val payment = BankingKernelProvider.bankingAPI.parsePaymentURL(deepLinkData.deepLinkDataString)
                                if (payment != null) {
                                    val reason = payment.reason
                                    val decimal = payment.amount.value.asBigDecimal()
                                    val name = payment.name
                                    val iban = payment.iban
                                    val bic = payment.bic
                                    val counterparty = PaymentCounterparty(name = name, iban = iban, bic = bic)
                                    // A missing execution date defaults to the current time.
                                    val date = payment.executionDate ?: Date()
                                    val docutainAccessKey = payment.docutainAccessKey
                                    // Opens the payment screen in the select-account-then-review
                                    // flow, with the parsed values and the payment's access key.
                                    mainNavigator.navigate(
                                        PaymentModel(
                                            counterparty = counterparty,
                                            reason = reason,
                                            executionDate = date,
                                            amount = decimal,
                                            style = PaymentModel.Style.DEFAULT,
                                            flow = PaymentModel.Flow.SELECT_ACCOUNT_AND_HEAD_TO_REVIEW_MODE,
                                            direction = PaymentModel.Direction.Credit,
                                            docutainAccessKey = docutainAccessKey
                                        )
                                    )
                                }
                            }
                            // Asks the user, through the view, whether to connect the document.
                            DeepLinkDataQueue.DeepLinkType.DOCUTAIN_WANTS_TO_CONNECT_ITS_DOCUMENT ->
                                view.showDocutainConnectDialog(deepLinkData)
                            // The string carries an id and, optionally, an access-key parameter;
                            // connectDocutainDocument splits them.
                            DeepLinkDataQueue.DeepLinkType.DOCUTAIN_SENDS_COMPLETION_TO_VELDADEX ->
                                connectDocutainDocument(deepLinkData.deepLinkDataString)
                            // Opens whatever is stored under the access key in the string; other
                            // deep-link types are ignored here.
                            DeepLinkDataQueue.DeepLinkType.DOCUTAIN_DOCUMENTS ->
                                openDocutainDocuments(deepLinkData.deepLinkDataString)
                            else -> {
                            }
                        }
                    }
            )
        }
    }

    private fun stopObserving() {
        // Disposing the container cancels every stream started in observeData, including the
        // refresh chain.
        disposables.dispose()
    }

    private fun onHomeScreenData(homeScreenData: HomeScreenData) {
        // The view gets the snapshot first. buildGroupedAccounts may rewrite the saved sorting map
        // before the sorting flag for this same call is read.
        view.showHomeData(
            homeScreenData.globalNewsOptional.get(), homeScreenData.timelineInformation,
            homeScreenData.timelineBalanceConverted, buildGroupedAccounts(
                homeScreenData.homeDataViewModel.groups
            ), getOrCreateState().hasSortingGroups(), homeScreenData.detailedAccountDisplayMode.boolValue,
            homeScreenData.shouldHideTimeline.boolValue
        )
        // The fields are set before updateSortingMode runs at the end, so the menu state and FAB
        // items are built from this snapshot's values.
        setAccountCount(homeScreenData.pendingLogins.size)
        setHasPendingAccountHint(homeScreenData.ifNewIntegrationsAreAvailable)
        setPaymentEnabled(homeScreenData.homeDataViewModel.paymentCapable)
        setRequestMoneyEnabled(homeScreenData.homeDataViewModel.receivePaymentCapable)
        setDirectDebitEnabled(homeScreenData.homeDataViewModel.directDebitCapable)
        setGroups(homeScreenData.homeDataViewModel.groups)

        // The accounts badge is the sum of new-transaction counts over non-deleted accounts in all
        // groups. Example: groups with 2 and 3 new transactions give 5.
        bottomNavigation?.setBadgeCounts(
            homeScreenData.homeDataViewModel.groups.sumBy { group ->
                group.accounts.filter { !it.isDeleted }.countNewTransactions()
            },
            R.id.bottom_navigation_accounts
        )

        // The tip, the rating popup and the subscription request are checked on every snapshot,
        // and the use case decides whether each is due.
        if (promotedFeaturesAndRatingPopupsUseCase.shouldShowTip(promotedFeaturesAndRatingPopupsUseCase.tipVersion)) {
            view.showFeatureTip()
            analyticsCollector.trackEvent(AnalyticsEvent.TipDialog.toString() + "Shown")
        }
        if (promotedFeaturesAndRatingPopupsUseCase.shouldShowRatingPopup(appInformationProvider.versionName, appConfiguration.get())) {
            view.showRatingPopup()
        }
        if (promotedFeaturesAndRatingPopupsUseCase.shouldShowSubscriptionTip()) {
            handleFeatureRestrictionsUseCase.requestSubscription()
        }
        // A shown promotion is tracked on each snapshot that contains it, so the same news can be
        // tracked more than once.
        homeScreenData.globalNewsOptional.get()?.let { globalNews ->
            trackPromotionEvent("show", globalNews.id)
        }

        setGroupIds(homeScreenData.homeDataViewModel.bankIds)

        updateSortingMode()
    }

    // Keeps the contracts badge at the number of financial plans while automatic scanning is
    // enabled, and at 0 while it is disabled.
    private fun observeContractScanning(database: Database) {
        disposables.add(
            Flowables.combineLatest(
                database.settingRepository.findByKey(SettingKey.AutomaticContractScanningEnabledBool.raw)
                    .observeChanges()
                    .filter { it.isLoaded && it.isValid },
                database.financialPlanRepository.findAll()
                    .asFlowable()
            ) { setting, financialPlans -> Pair(setting.boolValue, financialPlans.size) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (isScanningEnabled, financialPlanCount) ->
                    if (isScanningEnabled) {
                        bottomNavigation?.setBadgeCounts(financialPlanCount, R.id.bottom_navigation_contracts)
                    } else {
                        bottomNavigation?.setBadgeCounts(0, R.id.bottom_navigation_contracts)
                    }
                }
        )
        // A second pipeline ties the same setting to the fetch state, and every fetch state is
        // passed on to the view.
        disposables.add(
            Flowables.combineLatest(
                database.settingRepository.findByKey(SettingKey.AutomaticContractScanningEnabledBool.raw)
                    .observeChanges()
                    .filter { it.isLoaded && it.isValid },
                startFetchUseCase.state.observeOn(AndroidSchedulers.mainThread())
            ) { setting, fetchState -> Pair(setting.boolValue, fetchState) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (isScanningEnabled, fetchState) ->
                    view.setNewFetchState(fetchState)
                    when (fetchState) {
                        // When fetching becomes idle, parked contract suggestions are read and
                        // their tickets removed in every case. Each batch therefore reaches the
                        // scanner at most once, and a batch is dropped when scanning is off.
                        FetchState.FETCH_IDLE -> {
                            val suggestions = dataParkingLot.getForProcess<Any>(DataParkingLot.ParkingProcess.CONTRACT_SUGGESTION_PROCESS)
                            dataParkingLot.removeTicketsForProcess(DataParkingLot.ParkingProcess.CONTRACT_SUGGESTION_PROCESS)
                            if (suggestions.isNotEmpty() && isScanningEnabled) {
                                // Null entries are removed before the list is scanned.
                                suggestedContractsBackgroundScanner.scan(ArrayList(suggestions.filterNotNull()))
                            }
                        }
                        else -> {
                        }
                    }
                }
        )
    }

    private fun updateSortingMode() {
        // Sorting mode disables pull-to-refresh and leaves the FAB enabled only on tablets.
        if (getOrCreateState().hasSortingGroups()) {
            menuController.publishState(FilterState.STATE_SORTING)
            actionBarController.setCloseButtonVisible(true)
            actionBarController.setTitleResource(R.string.sort_accounts_title)
            view.setRefreshEnabled(false)
            fabController.isEnabled = deviceInfoUseCase.isTablet
        } else {
            // Outside sorting, the menu state depends only on whether any group is known.
            menuController.publishState(if (hasAccounts()) FilterState.STATE_NORMAL else FilterState.STATE_EMPTY_ACCOUNT_LIST)
            actionBarController.setTitleResource(R.string.menu_my_veldadex)
            actionBarController.setCloseButtonVisible(false)
            view.setRefreshEnabled(true)
            fabController.isEnabled = true
        }
        // The FAB items are rebuilt last so they match the mode just published.
        updateFabItems()
    }

    override fun createInitialState(): HomePresenterState {
        return HomePresenterState()
    }

    fun setLoadingState(isLoading: Boolean) {
        // Passes the tablet flag along. It is called with true when sorting ends and with false
        // when it starts.
        view.setLoadingState(isLoading, deviceInfoUseCase.isTablet)
    }

    override fun openRegisterProcess(docutainAccessKey: String) {
        // Navigates with the access key string itself as the target.
        mainNavigator.navigate(docutainAccessKey)
    }

    private fun setAccountCount(accountCount: Int) {
        this.accountCount = accountCount
    }

    private fun setPaymentEnabled(paymentEnabled: Boolean) {
        this.paymentEnabled = paymentEnabled
    }

    private fun setRequestMoneyEnabled(requestMoneyEnabled: Boolean) {
        this.requestMoneyEnabled = requestMoneyEnabled
    }

    private fun setDirectDebitEnabled(directDebitEnabled: Boolean) {
        this.directDebitEnabled = directDebitEnabled
    }

    private fun setHasPendingAccountHint(hasPendingAccountHint: Boolean) {
        this.hasPendingAccountHint = hasPendingAccountHint
    }

    private fun setGroups(groups: List<AccountGroup>) {
        this.groups = groups
    }

    private fun setGroupIds(groupIds: List<String>) {
        this.groupIds = groupIds
    }

    // Merges the stored sorting order with the current groups; without a sorting order the groups are shown as they are
    private fun buildGroupedAccounts(groups: List<AccountGroup>): Map<AccountGroup, List<Account>> {
        // Without a session there is nothing to look up, so an empty map is shown.
        val database = session ?: return emptyMap()
        val sortingGroupList = getOrCreateState().sortingGroupList
        if (sortingGroupList != null) {
            // The lists are copied into mutable lists so account ids can be removed below without
            // changing the stored map.
            val sortingPairs = sortingGroupList.toList().map { it.first to it.second.toMutableList() }
            // Compares the sorting entries with the current groups by id. removedGroups holds
            // entries to drop and addedGroups holds groups that still need an entry.
            val (removedGroups, addedGroups) = sortingPairs.diff(groups) { pair, group -> pair.first == group.id }
            val remainingPairs = sortingPairs.filter { pair ->
                removedGroups.find { it.first == pair.first } == null
            }.toMutableList()
            // Visible accounts of the new groups are removed from the remaining entries, so no
            // account id is listed under two groups.
            val addedAccounts = addedGroups.flatMap { group ->
                group.accounts.filter { !it.isDeleted && !it.isHidden }
            }
            remainingPairs.forEach { pair ->
                pair.second.removeAll { accountId -> addedAccounts.any { it.id == accountId } }
            }
            for (group in addedGroups) {
                // Each new group is inserted before the last remaining entry, or at 0 when there
                // are none. Example: entries A, B, C plus a new group N give A, B, N, C; a second
                // new group M then gives A, B, N, M, C.
                val index = (remainingPairs.size - 1).coerceAtLeast(0)
                val accountIds = group.accounts
                    .filter { !it.isDeleted && !it.isHidden }
                    .sortedForDisplay()
                    .map { it.id }
                remainingPairs.add(index, group.id to accountIds.toMutableList())
            }
            // toMap keeps insertion order. The merged map is saved so the next snapshot starts
            // from it.
            val newSortingGroupList = remainingPairs.toMap()
            updateState(getOrCreateState().copy(sortingGroupList = newSortingGroupList))
            // Groups and accounts are read again from the repository. Ids that no longer resolve
            // are dropped, as are deleted or hidden accounts.
            return newSortingGroupList.map { (groupId, accountIds) ->
                val group = database.groupRepository.findById(groupId) ?: groups.first { it.id == groupId }
                group to accountIds
                    .mapNotNull { database.accountRepository.findById(it) }
                    .filter { !it.isDeleted && !it.isHidden }
            }.toMap()
        }
        // Outside sorting mode each group keeps its display order, minus deleted and hidden
        // accounts.
        return groups.map { group ->
            group to group.accounts.sortedForDisplay().filter { !it.isDeleted && !it.isHidden }.toList()
        }.toMap()
    }

    private fun buildSortingGroupList(groups: List<AccountGroup>): Map<String, List<String>> {
        // Seeds sorting mode from the current groups. Hidden accounts are kept here, unlike in the
        // display filters, and are filtered out again when shown.
        return groups.map { group ->
            group.id to group.accounts.filter { !it.isDeleted }.sortedForDisplay().map { it.id }
        }.toMap()
    }

    fun updateCurrencyConverter(currencyConverterModel: CurrencyConverterModel?) {
        // A null model changes nothing. Otherwise the state keeps at most one converter ticket:
        // the old one is removed before the new model is parked under the converter process.
        if (currencyConverterModel == null) {
            return
        }
        val parkingTicket = getOrCreateState().currencyConverterModelParkingTicket
        if (parkingTicket != null) {
            dataParkingLot.remove<Any?>(parkingTicket)
        }
        updateState(
            getOrCreateState().copy(
                currencyConverterModelParkingTicket = dataParkingLot.storeForProcess(
                    currencyConverterModel, DataParkingLot.ParkingProcess.CURRENCY_CONVERTER_MODEL_PROCESS
                )
            )
        )
    }

    override fun getCurrencyConverterModel(): CurrencyConverterModel? {
        // The safe cast yields null unless the parked value is a CurrencyConverterModel.
        return dataParkingLot.get<Any?>(getOrCreateState().currencyConverterModelParkingTicket) as? CurrencyConverterModel
    }

    override fun onAccountClicked(account: Account) {
        // Clicks are ignored in sorting mode. Otherwise shares accounts open the shares screen,
        // accounts with a detail screen open it, and the rest show account info in the view.
        if (getOrCreateState().hasSortingGroups()) {
            return
        }
        if (account.isSharesAccount()) {
            mainNavigator.navigate(
                SharesTransition(
                    account.id, account.name
                )
            )
        } else if (account.hasDetailScreen()) {
            mainNavigator.navigate(account)
        } else {
            view.showAccountInfo(account)
        }
    }

    override fun onAccountNewsClicked(account: Account) {
        // Ignored in sorting mode. Bank news is shown only when the account has some.
        if (getOrCreateState().hasSortingGroups()) {
            return
        }
        account.bankNews?.let {
            view.showBankNews(it)
        }
    }

    /**
     * Tracks an action on a promotion news.
     */
    private fun trackPromotionEvent(action: String, id: String) {
        val extra = HashMap<String, String>()
        extra["action"] = action
        extra["id"] = id
        // Tracked under PromotionNews with an action and the news id. The action is "show" when
        // displayed, "open" when tapped and "close" when dismissed.
        analyticsCollector.trackEventWithSegmentation("PromotionNews", extra)
    }

    override fun onNewsSelected(globalNews: GlobalNews) {
        // Information news is dismissed on tap when it is dismissable and may open its link as a
        // web request. Promotion news is tracked and opened through the navigator. Other types do
        // nothing.
        when (globalNews.type) {
            GlobalNewsType.INFORMATION -> {
                if (globalNews.dismissable) {
                    globalNewsUseCase.dismissNews(globalNews)
                }
                val link = globalNews.link
                // A null or blank link opens nothing. The literal value paywall goes to the
                // paywall instead of a URL.
                if (link != null && link.isNotEmpty() && link.isNotBlank()) {
                    if (link == "paywall") {
                        mainNavigator.navigate("NAVIGATE_PAYWALL")
                    } else {
                        val linkTitle = globalNews.linkTitle
                        // A missing or blank link title becomes an empty string.
                        val title = if (linkTitle == null || linkTitle.isBlank()) "" else globalNews.linkTitle
                        openUrlPipe.addSimpleUrlRequest(OpenUrlPipe.SimpleUrlRequest(globalNews.link!!, title))
                    }
                }
            }
            GlobalNewsType.PROMOTION -> {
                trackPromotionEvent("open", globalNews.id)
                val link = globalNews.link
                if (link != null && link.isNotEmpty() && link.isNotBlank()) {
                    if (link == "paywall") {
                        mainNavigator.navigate("NAVIGATE_PAYWALL")
                    } else {
                        mainNavigator.navigate(globalNews)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onGlobalNewsDismissed(globalNews: GlobalNews) {
        // News that is not dismissable is neither dismissed nor tracked.
        if (globalNews.dismissable) {
            globalNewsUseCase.dismissNews(globalNews)
            trackPromotionEvent("close", globalNews.id)
        }
    }

    override fun onResume2() {
        // The old listener is cleared first, then a new one is set. When the tab bar calls it,
        // sorting mode ends without saving and the close button is hidden.
        bottomNavigation?.setListener(null)
        bottomNavigation?.setListener {
            updateSortingCommit()
            actionBarController.setCloseButtonVisible(false)
        }
        // Pairs with onPause, so each resume starts a new set of subscriptions.
        observeData()
    }

    override fun onPause() {
        stopObserving()
        // Parked converter models are dropped on pause. observeData parks a new one on resume when
        // the kernel is ready.
        dataParkingLot.removeTicketsForProcess(DataParkingLot.ParkingProcess.CURRENCY_CONVERTER_MODEL_PROCESS)
    }

    override fun onBankNewsSelected(bankNewsModel: BankNewsModel) {
        // A direct url takes priority over an FAQ id, which is turned into a help-article address.
        // With neither, nothing opens.
        val link = if (bankNewsModel.url != null) {
            bankNewsModel.url
        } else if (bankNewsModel.faqID != null) {
            "https://help.finapp.example/kb/articles/" + bankNewsModel.faqID!!
        } else {
            null
        }
        if (link != null) {
            val titleForWebView = resources.getString(R.string.Alert_HelpButton_Title)
            openUrlPipe.addSimpleUrlRequest(OpenUrlPipe.SimpleUrlRequest(link, titleForWebView))
        }
    }

    override fun onDeepLinkTransaction(deepLinkData: DeepLinkDataQueue.DeepLinkData) {
        // Opens the attachment-link flow for a transaction; onDeepLinkContract does the same for a
        // contract.
        mainNavigator.navigate(
            NavigationRequest(
                deepLinkData,
                NavigationRequest.ActionType.NAVIGATE_LINK_ATTACHMENT_WITH_TRANSACTION
            )
        )
    }

    override fun onDeepLinkContract(deepLinkData: DeepLinkDataQueue.DeepLinkData) {
        mainNavigator.navigate(
            NavigationRequest(
                deepLinkData,
                NavigationRequest.ActionType.NAVIGATE_LINK_ATTACHMENT_WITH_CONTRACT
            )
        )
    }

    override fun onGroupSelected(group: AccountGroup) {
        // Stores the group's new open state, then refreshes so the home data is rebuilt with it.
        toggleGroupOpenStateUseCase.saveGroupVisibility(group)
        eventProcessor.onNext(RefreshEvent.event())
    }

    override fun onAccountLongClicked(account: Account) {
        mainNavigator.navigate(AccountSettingsTransition(account.id))
    }

    override fun onFeatureTipDismissed(featureTipDialogButtonsEnum: FeatureTipDialogButtonsEnum) {
        // The tip is marked shown whatever button was pressed. Any button other than positive or
        // negative is tracked with an empty segmentation.
        promotedFeaturesAndRatingPopupsUseCase.markTipShown(promotedFeaturesAndRatingPopupsUseCase.tipVersion)

        val extra = HashMap<String, String>()

        when (featureTipDialogButtonsEnum) {
            FeatureTipDialogButtonsEnum.FEATURE_TIP_DIALOG_BUTTON_POSITIVE -> extra["result"] = "Done"
            FeatureTipDialogButtonsEnum.FEATURE_TIP_DIALOG_BUTTON_NEGATIVE -> extra["result"] = "Dismiss"
            else -> {}
        }

        analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.TipDialog.toString(), extra)
    }

    override fun onFeedbackLinkClicked() {
        mainNavigator.navigate("NAVIGATE_MAIL_FEEDBACK")
    }

    override fun onTimelineClicked() {
        // Ignored in sorting mode. Otherwise it opens the timeline, using the converter settings
        // as the target.
        if (!getOrCreateState().hasSortingGroups()) {
            mainNavigator.navigate(timelineInfosUseCase.getConverterSettings())
        }
    }

    override fun onTimelineFetchRequested() {
        // Fetches only the accounts in the timeline's account filter. When no filter can be
        // derived, the id list is empty.
        val accountSelection = timelineInfosUseCase.getConverterSettings().toAccountSelection()
        onFetchAccountsRequested(accountSelection?.accountIds ?: emptyList())
    }

    override fun onDocutainContractsSelected(docutainAccessKey: String) {
        val financialPlans = session?.financialPlanRepository?.findByDocutainAccessKey(docutainAccessKey)
            ?: emptyList()
        // Exactly one matching contract opens directly. Zero or several open the filtered contract
        // list.
        if (financialPlans.size != 1) {
            mainNavigator.navigate(
                NavigationRequest(docutainAccessKey, NavigationRequest.ActionType.NAVIGATE_FILTER_CONTRACTS_FOR_DOCUTAIN)
            )
        } else {
            mainNavigator.navigate(financialPlans.first())
        }
    }

    override fun onDocutainTransactionsSelected(docutainAccessKey: String) {
        val transactions = session?.transactionRepository?.findByDocutainAccessKey(docutainAccessKey)
            ?: emptyList()
        // Exactly one matching transaction opens directly. Zero or several open the filtered
        // transaction list.
        if (transactions.size != 1) {
            mainNavigator.navigate(DocutainTransactionFilter(docutainAccessKey))
        } else {
            mainNavigator.navigate(transactions.first())
        }
    }

    override fun onCopyAccountNumber(accountId: String) {
        val account = session?.accountRepository?.findById(accountId)
        if (account != null) {
            // Prefers the formatted IBAN and falls back to the account number. With an unknown id,
            // or with neither value, nothing is copied.
            val text = account.ibanText()?.formatIban() ?: account.accountNumberText()
            if (text != null) {
                clipboardUseCase.copyToClipboard("finapp account data", text)
            }
        }
    }

    override fun onSortAccountsClicked() {
        // Enters sorting mode and is ignored when sorting is already active. The map built from
        // the current groups is saved, and a refresh redraws the list in that order.
        if (getOrCreateState().hasSortingGroups()) {
            return
        }
        setLoadingState(false)
        updateState(getOrCreateState().copy(sortingGroupList = buildSortingGroupList(groups)))
        eventProcessor.onNext(RefreshEvent.event())
    }

    override fun isNegativeChecked(): Boolean {
        // Postpones the rating prompt and always returns true.
        promotedFeaturesAndRatingPopupsUseCase.postponeRating()
        return true
    }

    override fun onMarkTimelineAsRead() {
        val database = session
        // Marks every transaction matched by the timeline's converter settings as read and updates
        // the badges. Without a session nothing happens.
        if (database != null) {
            database.transactionRepository.markAsRead(
                timelineInfosUseCase.getConverterSettings().findTransactions(database),
                updateBadges = true
            )
        }
    }

    override fun onMarkAccountAsRead(accountId: String) {
        val account = session?.accountRepository?.findById(accountId)
        if (account != null) {
            session?.transactionRepository?.markAsRead(account.transactions, updateBadges = true)
        }
    }

    override fun onSecurityWhitepaperClicked() {
        // Parks the whitepaper PDF data and navigates with its ticket. The event is tracked as a
        // tip result of Custom.
        mainNavigator.navigate(
            PdfViewerTransition(
                dataParkingLot.store(
                    BankingKernelProvider.bankingAPI.groundControl.dataForResource("security-whitepaper", "pdf")
                ),
                resources.getString(R.string.Security_Whitepaper_Title),
                null
            )
        )
        val extra = HashMap<String, String>()
        extra["result"] = "Custom"
        analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.TipDialog.toString(), extra)
    }

    override fun onPopupClosed(fromRedToGreen: Boolean) {
        // The rating version is recorded only when the popup did not go from red to green.
        if (!fromRedToGreen) {
            promotedFeaturesAndRatingPopupsUseCase.markRatingVersionShown(appInformationProvider.versionName)
        }
    }

    // Links the document Docutain sent back to the transaction or contract with the given id and opens it
    private fun connectDocutainDocument(url: String) {
        val id: String
        var accessKey = ""
        // Example: an id tx42 followed by the access-key parameter with value K1 gives id tx42 and
        // key K1. Without the parameter the whole string is the id and the key stays empty.
        if (url.contains("&docutain_accesskey=")) {
            id = url.substringBefore("&docutain_accesskey=", "")
            accessKey = url.substringAfter("&docutain_accesskey=", "")
        } else {
            id = url
        }
        // The lookups, writes, tracking and navigation all run inside the writer-thread callback.
        // The same id is looked up both as a transaction and as a financial plan.
        WriteTransaction.runOnWriterThread { session ->
            val transaction = session.database.transactionRepository.findById(id)
            val financialPlan = session.database.financialPlanRepository.findById(id)
            // With an empty key nothing is written, but the item that was found is still opened.
            if (accessKey.isNotEmpty()) {
                if (transaction != null) {
                    val customFields = transaction.customFields
                    val customField = session.createObject(TransactionKeyValueItem::class.java)
                    // The key is stored as a new custom field under a fixed marker key and saved
                    // with the transaction.
                    customField.key = "__!!DocutainAccessKey"
                    customField.value = accessKey
                    customFields.add(customField)
                    session.save(transaction)
                }
                if (financialPlan != null) {
                    val attributes = financialPlan.attributes
                    val attribute = session.createObject(KeyValueItem::class.java)
                    attribute.key = "__!!DocutainAccessKey"
                    attribute.stringValue = accessKey
                    attributes.add(attribute)
                    session.save(financialPlan)
                }
                // When both a transaction and a plan match, both receive the key, but tracking and
                // navigation use the transaction.
                if (transaction != null) {
                    analyticsCollector.trackEventWithSegmentation(
                        AnalyticsEvent.Docutain.toString(),
                        mapOf("action" to "connected", "type" to "transaction", "source" to "docutain")
                    )
                } else if (financialPlan != null) {
                    analyticsCollector.trackEventWithSegmentation(
                        AnalyticsEvent.Docutain.toString(),
                        mapOf("action" to "connected", "type" to "contract", "source" to "docutain")
                    )
                }
            }
            if (transaction != null) {
                analyticsCollector.trackEventWithSegmentation(
                    AnalyticsEvent.Docutain.toString(),
                    mapOf("action" to "open", "type" to "transaction", "source" to "docutain")
                )
                mainNavigator.navigate(transaction)
            } else if (financialPlan != null) {
                analyticsCollector.trackEventWithSegmentation(
                    AnalyticsEvent.Docutain.toString(),
                    mapOf("action" to "open", "type" to "contract", "source" to "docutain")
                )
                mainNavigator.navigate(financialPlan)
            }
        }
    }

    // Opens the contracts or transactions that carry the given Docutain access key
    private fun openDocutainDocuments(docutainAccessKey: String) {
        // Both kinds are looked up. If both exist the view lets the user pick one. Otherwise the
        // kind that matched opens directly with one match, or as a filtered list with several.
        // With no matches nothing happens.
        val financialPlans = session?.financialPlanRepository?.findByDocutainAccessKey(docutainAccessKey)
            ?: emptyList()
        val transactions = session?.transactionRepository?.findByDocutainAccessKey(docutainAccessKey)
            ?: emptyList()
        if (financialPlans.isNotEmpty() && transactions.isNotEmpty()) {
            view.showDocutainTargetChooser(docutainAccessKey)
        } else if (financialPlans.isNotEmpty()) {
            if (financialPlans.size != 1) {
                mainNavigator.navigate(
                    NavigationRequest(docutainAccessKey, NavigationRequest.ActionType.NAVIGATE_FILTER_CONTRACTS_FOR_DOCUTAIN)
                )
            } else {
                mainNavigator.navigate(financialPlans.first())
            }
        } else if (transactions.isNotEmpty()) {
            if (transactions.size != 1) {
                mainNavigator.navigate(DocutainTransactionFilter(docutainAccessKey))
            } else {
                mainNavigator.navigate(transactions.first())
            }
        }
    }

    override fun onOrderChanged(newOrder: Map<AccountGroup, List<Account>>) {
        val state = getOrCreateState()
        // Only records the order; nothing is written until ACTION_DONE runs updateData. Example:
        // group g1 with accounts a2 and a1 becomes g1 mapped to [a2, a1].
        val newSortingOrder = newOrder.entries.map { it.key.id to it.value.map { account -> account.id } }.toMap()
        updateState(state.copy(sortingGroupList = newSortingOrder))
    }

    override fun onBackPressed3(): Boolean {
        // In sorting mode, back leaves sorting without saving and is reported as handled.
        // Otherwise it is passed on.
        if (getOrCreateState().hasSortingGroups()) {
            updateSortingCommit()
            return true
        }
        return false
    }

    private fun handleMenuAction(menuAction: MenuAction) {
        when (menuAction) {
            MenuAction.ACTION_OPEN_SEARCH -> mainNavigator.navigate("NAVIGATE_OPEN_SEARCH")
            MenuAction.ACTION_OPEN_FILTER -> mainNavigator.navigate("NAVIGATE_OPEN_FILTER")
            MenuAction.ACTION_SORT_ACCOUNTS -> onSortAccountsClicked()
            MenuAction.ACTION_OPEN_MANAGE_GROUPS -> mainNavigator.navigate("NAVIGATE_MANAGE_GROUPS")
            // Done saves the edited order; unknown actions are ignored.
            MenuAction.ACTION_DONE -> updateData()
            else -> {
            }
        }
    }

    override fun onFetchAllRequested() {
        // Fetch-all starts only when the feature check reports the feature available, or available
        // after a retry. groupIds are deduplicated before the check.
        addDisposable(handleFeatureRestrictionsUseCase.checkFeatureForAccounts(Feature.BANKINGFETCH, groupIds.distinct())
            .subscribe { result ->
                when (result) {
                    HandleFeatureRestrictionsUseCase.FeatureResult.FeatureAvailable,
                    HandleFeatureRestrictionsUseCase.FeatureResult.FeatureNowAvailableRetry ->
                        startFetchUseCase.requestFetch(FetchService.FetchType.FETCH_ALL_LOGINS_DATA_FROM_KERNEL)
                    else -> {
                    }
                }
            })
    }

    override fun onFetchAccountsRequested(accountIds: List<String>) {
        // Fetches the given accounts under the same feature-check rule. An empty list is still
        // passed to the check.
        addDisposable(handleFeatureRestrictionsUseCase.checkFeatureForAccounts(Feature.BANKINGFETCH, accountIds)
            .subscribe { result ->
                when (result) {
                    HandleFeatureRestrictionsUseCase.FeatureResult.FeatureAvailable,
                    HandleFeatureRestrictionsUseCase.FeatureResult.FeatureNowAvailableRetry ->
                        startFetchUseCase.requestFetchForAccounts(
                            FetchService.FetchType.FETCH_SPECIFIC_ACCOUNTS_DATA_FROM_KERNEL,
                            accountIds.toMutableList()
                        )
                    else -> {
                    }
                }
            })
    }

    override fun isPositiveChecked(): Boolean {
        // Opens the rating page and returns false, unlike isNegativeChecked, which returns true.
        mainNavigator.navigate("NAVIGATE_RATE_APP")
        return false
    }
}
