/*
 * Drives the financial plans list screen: it registers itself as the view's listener, reacts to
 * plan, category and menu actions, and feeds the view with plan data. Construction applies the
 * incoming navigation flags, shows the view and emits one event into eventSubject. onResume2 then
 * subscribes, switching each event to the interactor's plan-data stream and rebuilding the titled
 * sections on the main thread. A separate list-change callback recomputes the inbox menu state and
 * the contracts tab badge. Subscriptions are collected in disposables, which onPause disposes, so
 * observation is rebuilt on every resume.
 */
package app.presenter

import android.content.res.Resources
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.analytics.FinancialPlanScreen
import app.backup.RealmWriter
import app.data.model.BankAccountRecord
import app.data.model.SettingKey
import app.di.core.FeatureFlags
import app.format.token.ParkingTicketStore
import app.injection.factories.ProgressIndicator
import app.menu.FabMenuController
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.MenuStateView
import app.model.SubscriptionType
import app.navigation2.Navigator
import app.navigation2.TabBarPresenter
import app.util.financialPlanRepository
import app.util.cancelContractStatusModel
import app.util.financialCategory
import app.util.isContract
import app.util.onListChange
import app.util.runAsync
import app.util.settingRepository
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.CancelContractCancellationStatusResult
import de.veldadex.kernel.banking.FinancialCategory
import de.veldadex.ui.interactor.BudgetsInteractor
import de.veldadex.ui.interactor.CancelContractUseCase
import de.veldadex.ui.interactor.financialPlans
import de.veldadex.ui.model.BudgetListNavigationModel
import de.veldadex.ui.view.FinancialPlanListView
import de.veldadex.util.queue.Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import java.io.Serializable
import java.math.BigDecimal
import java.util.Comparator

/**
 * realmWriter and presenterState go to the base class, the two navigation flags go into the state,
 * and cancelContractEnabled is read only when building the FAB items.
 */
class FinancialPlansPresenter(
    private val financialPlansView: FinancialPlanListView,
    private val financialPlansViewDataUseCase: BudgetsInteractor,
    private val saveFinancialPlanCancellationSettingsUseCase: CancelContractUseCase,
    private val analyticsCollector: AnalyticsTracker,
    private val contractsScreenNavigator: Navigator,
    private val bottomNavigator: TabBarPresenter?,
    private val financialPlanMenuController: MenuStateView<ContractInboxState>,
    private val fabController: FabMenuController,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val dataParkingLot: ParkingTicketStore,
    private val resources: Resources,
    private val cancelContractEnabled: Boolean,
    presenterState: Serializable?,
    navigateToCreation: Boolean?,
    navigateToContractInbox: Boolean?,
    realmWriter: RealmWriter?
) : BasePresenter<FinancialPlansPresenter.FinancialPlansPresenterState>(realmWriter, presenterState),
        FinancialPlanListView.FinancialPlanListener {

    /**
     * Published to the menu controller; NOT_EMPTY is chosen only when unhandled contract plans
     * exist and automatic scanning is enabled.
     */
    enum class ContractInboxState {
        CONTRACT_INBOX_IS_EMPTY,
        CONTRACT_INBOX_IS_NOT_EMPTY
    }

    /**
     * budgetReportModelTicket is created once and then reused, and lastClickedFinancialPlanId
     * decides whether deleting a plan also dismisses the right pane.
     */
    data class FinancialPlansPresenterState(
            val budgetReportModelTicket: String? = null,
            val lastClickedFinancialPlanId: String? = null,
            val navigateToCreation: Boolean? = null,
            val navigateToContractInbox: Boolean? = null
    ) : Serializable

    /**
     * Reassigned in observeFinancialPlans because the previous instance was disposed in onPause,
     * and a disposed CompositeDisposable disposes anything added to it immediately.
     */
    private var disposables = CompositeDisposable()
    /**
     * A BehaviorProcessor keeps its latest item, so the event emitted in init is replayed to the
     * subscription made later in onResume2, which starts the first data load.
     */
    private val eventSubject: BehaviorProcessor<Event> = BehaviorProcessor.create()

    init {
        // The constructor flags overwrite any restored values, including with null.
        updateState(
            getOrCreateState().copy(
                navigateToCreation = navigateToCreation,
                navigateToContractInbox = navigateToContractInbox
            )
        )
        // Navigate first, only after that setup view!
        if (getOrCreateState().navigateToCreation == true) {
            // If both flags are true, only the creation screen is opened.
            contractsScreenNavigator.navigate("NAVIGATE_CREATE_NEW_FINANCIAL_PLAN_FROM_FEATURE_POPUP")
        } else if (getOrCreateState().navigateToContractInbox == true) {
            contractsScreenNavigator.navigate("NAVIGATE_OPEN_CONTRACTS_INBOX")
        }
        financialPlansView.setListener(this)
        financialPlansView.show()

        // Seeds the processor; each further event would restart the interactor stream through
        // switchMap.
        eventSubject.onNext(Event.create())
    }

    /**
     * The analytics event is sent before navigating to the category's affiliate.
     */
    override fun onCategoryClicked(financialCategory: FinancialCategory) {
        trackVisitAffiliate(financialCategory)
        contractsScreenNavigator.navigate(financialCategory.affiliate)
    }

    /**
     * Rebuilt on every resume. The cancel-contract item needs the feature not disabled, the
     * constructor flag, and feature support; the add-plan item is always present and always last.
     */
    private fun updateMenuItems() {
        val fabItems = ArrayList<FabMenuController.FabMenuItem>()

        if (!FeatureFlags.BillingPreferences.isCancelContractDisabled()) {
            if (cancelContractEnabled &&
                    FeatureFlags.BillingPreferences.isCancelContractSupported()) {
                fabItems.add(FabMenuController.FabMenuItem(FabMenuController.FabItemType.ITEM_CANCEL_CONTRACT))
            }
        }
        fabItems.add(FabMenuController.FabMenuItem(FabMenuController.FabItemType.ITEM_ADD_NEW_FINANCIAL_PLAN))

        fabController.menuItems = fabItems
    }

    /**
     * Without a session no plan data or badge is observed, but the report ticket and the menu
     * action subscription are still set up.
     */
    private fun observeFinancialPlans() {
        disposables = CompositeDisposable()
        val realmWriter = session
        if (realmWriter != null) {

            // The contracts badge counts unhandled plans only while automatic scanning is enabled
            realmWriter.financialPlanRepository.getUnhandledContractPlans().onListChange { unhandledFinancialPlansList ->
                val enableScanning = realmWriter.settingRepository.findOrDefault(SettingKey.AutomaticContractScanningEnabledBool)
                // Example: 3 unhandled plans with scanning on give NOT_EMPTY and a badge of 3;
                // with scanning off the state is EMPTY and the badge 0, whatever the count.
                val currentState = if (!unhandledFinancialPlansList.isEmpty() && enableScanning.isEnabledFlag) {
                    ContractInboxState.CONTRACT_INBOX_IS_NOT_EMPTY
                } else {
                    ContractInboxState.CONTRACT_INBOX_IS_EMPTY
                }
                financialPlanMenuController.publishState(currentState)
                bottomNavigator?.setBadgeCounts(
                        if (enableScanning.isEnabledFlag)
                            unhandledFinancialPlansList.size
                        else
                            0,
                        R.id.bottom_navigation_contracts
                )
            }

            // switchMap drops the previous interactor stream on each new event; results are moved
            // to the main thread before touching the view.
            disposables.add(
                    eventSubject
                            .switchMap { financialPlansViewDataUseCase.observeFinancialPlansViewData(realmWriter) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { financialPlanListData ->
                                financialPlansView.setFinancialPlanListData(financialPlanListData)
                                // Every emission rebuilds all sections from the full data.
                                financialPlansView.setListOfCategoryNamesAndTheirFinancialPlans(buildPlanSections(financialPlanListData))
                                // show the tip only if no plan has an affiliate yet, but some category offers one
                                financialPlansView.setAffiliateTipVisible(
                                        financialPlanListData.financialPlans
                                                .none { it.financialCategory!!.affiliate != null } &&
                                                BankingKernelProvider.bankingAPI.availableFinancialCategories()
                                                        .any { it.affiliate != null }
                                )
                            }
            )
        }
        // The report model is fetched and parked only while no ticket is held, so later resumes
        // reuse the stored ticket.
        if (getOrCreateState().budgetReportModelTicket == null) {
            val budgetReportModel = BankingKernelProvider.bankingAPI.budgetReportModel()
            val ticket = dataParkingLot.storeForProcess(
                    budgetReportModel,
                    ParkingTicketStore.ParkingProcess.REPORTS_PROCESS
            )
            updateState(getOrCreateState().copy(
                    budgetReportModelTicket = ticket
            ))
        }

        // Renewed on each resume, since onPause disposed the previous subscription.
        disposables.add(financialPlanMenuController.actionEvents()
                .subscribe { this.handleAction(it) }
        )
    }

    /**
     * Segments the event by the list screen as source and the category identifier.
     */
    private fun trackVisitAffiliate(category: FinancialCategory) {
        val segmentationInfo = HashMap<String, String>()
        segmentationInfo.put("source", FinancialPlanScreen.PLANS_LIST.toString())
        segmentationInfo.put("categoryIdentifier", category.identifier)
        analyticsCollector.trackEventWithSegmentation(
                AnalyticsEvent.FinancialPlan_VisitAffiliate.toString(),
                segmentationInfo
        )
    }

    // List of (section title, plans): categories sorted by name, then cancellations, then budgets
    private fun buildPlanSections(data: Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BankAccountRecord>>?) = let {
        // Records with an empty identifier are budget lines; onFinancialPlanClicked opens the
        // budget report for them. Null data yields empty sections.
        val financialPlans = data?.financialPlans?.filter { it.identifier.isEmpty() } ?: listOf()

        // Cancelled contracts are collected regardless of identifier.
        val cancelledFinancialPlans = data?.financialPlans?.filter { it.isContract() && it.typeRaw == SubscriptionType.CANCELLED.typeRaw } ?: listOf()

        // Only regular plans with an identifier are grouped by category name, and a null category
        // throws here. Example: plans in Insurance and Energy give Energy, Insurance, then
        // Cancellations, then the budgets line, each appended only when non-empty.
        val groupedFinancialPlans = data
                ?.financialPlans
                ?.filter { it.identifier.length > 0 && it.typeRaw == SubscriptionType.REGULAR.typeRaw }
                ?.groupBy { it.financialCategory!!.getName() }
                ?.toList()
                ?.sortedWith(NameComparator())
                ?.toMutableList() ?: mutableListOf()

        if (cancelledFinancialPlans.isNotEmpty()) {
            groupedFinancialPlans.add(Pair(resources.getString(R.string.financial_plans_category_title_cancellations), cancelledFinancialPlans))
        }

        if (financialPlans.isNotEmpty()) {
            groupedFinancialPlans.add(Pair(resources.getString(R.string.all_budgets_line), financialPlans))
        }
        groupedFinancialPlans
    }

    /**
     * Orders by Pair.first via compareValues, with null names first; elements that are not Pairs
     * fail the cast.
     */
    private class NameComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues((a as Pair<String, *>).first, (b as Pair<String, *>).first)
        }
    }

    override fun onFinancialPlanDeleted(financialPlan: BankAccountRecord) {
        // A null last-clicked id counts as not clicked.
        val wasClicked = getOrCreateState().lastClickedFinancialPlanId?.contentEquals(financialPlan.identifier)
                ?: false

        // Without a session nothing is deleted, yet the pane may still be dismissed.
        session?.financialPlanRepository?.deleteElement(financialPlan)

        if (wasClicked) {
            // Request dismiss of the right panel
            contractsScreenNavigator.navigate("NAVIGATE_DISMISS_RIGHT_PANE")
        }
    }

    /**
     * Empty identifier opens the budget report only if a ticket exists; cancelled plans go to the
     * cancellation flow; other plans are remembered as last clicked and opened.
     */
    override fun onFinancialPlanClicked(financialPlan: BankAccountRecord) {
        if (financialPlan.identifier.isEmpty()) {
            if (!getOrCreateState().budgetReportModelTicket.isNullOrEmpty()) {
                contractsScreenNavigator.navigate(BudgetListNavigationModel(getOrCreateState().budgetReportModelTicket))
            }
        } else {
            if (financialPlan.typeRaw == SubscriptionType.CANCELLED.typeRaw) {
                cancelContract(financialPlan)
            } else {
                updateState(getOrCreateState().copy(
                        lastClickedFinancialPlanId = financialPlan.identifier
                ))
                contractsScreenNavigator.navigate(financialPlan)
            }
        }
    }

    override fun onPause() {
        // Stops data, badge-unrelated and menu subscriptions until the next resume recreates them.
        disposables.dispose()
    }

    /**
     * Badges are refreshed before observation restarts and the FAB items are rebuilt.
     */
    override fun onResume2() {
        bottomNavigator?.refreshBadges()
        observeFinancialPlans()
        updateMenuItems()
    }

    override fun onBackPressed3(): Boolean {
        // The back press is never consumed here.
        return false
    }

    private fun handleAction(
            action: MenuAction
    ) {
        // Only the inbox action is handled; every other action is ignored.
        when (action) {
            MenuAction.ACTION_OPEN_CONTRACTS_INBOX_SCREEN -> contractsScreenNavigator.navigate("NAVIGATE_OPEN_CONTRACTS_INBOX")
            else -> {
            }
        }
    }

    /**
     * Starts with every field null.
     */
    override fun createInitialState() = FinancialPlansPresenterState()

    /**
     * Does nothing when the plan has no status model. The blocking indicator stays up until the
     * async status result arrives; an error is shown, otherwise the status is saved and its parked
     * ticket is navigated to. If both are null, only the indicator closes.
     */
    fun cancelContract(financialPlan: BankAccountRecord) {
        val cancelContractStatusModel = financialPlan.cancelContractStatusModel

        if (cancelContractStatusModel != null) {
            blockingScreenLoadingIndicatorManager.showDefault()
            cancelContractStatusModel.runAsync { cancellationStatus() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { cancellationStatusResult: CancelContractCancellationStatusResult ->
                        blockingScreenLoadingIndicatorManager.close()
                        val error = cancellationStatusResult.error
                        val status = cancellationStatusResult.result
                        if (error != null) {
                            financialPlansView.showError(error)
                        } else if (status != null) {
                            saveFinancialPlanCancellationSettingsUseCase.updateStatus(financialPlan.identifier, status)
                            contractsScreenNavigator.navigate(
                                    dataParkingLot.storeForProcess(status, ParkingTicketStore.ParkingProcess.CANCEL_CONTRACT_PROCESS)
                            )
                        }
                    }
        }
    }
}
