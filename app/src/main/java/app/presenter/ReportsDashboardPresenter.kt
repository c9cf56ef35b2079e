/*
 * Runs the reports dashboard. On each resume it loads budgets, incoming and outgoing category
 * reports, the trends report with its bar-chart periods and average, and the tag report, then
 * pushes each result to the view on the main thread. Large model and report objects are kept in a
 * ParkingTicketStore, and the serializable presenter state holds only their ticket strings; the
 * card-click handlers later read these tickets to build navigation models. Trend bars for single
 * periods, requested by the view, go through a private queue that fetches one period at a time and
 * caches each result by period identifier. onPause releases subscriptions, the queue, the cache
 * and the setting observer, and onResume2 builds them again by calling loadReports.
 */
package app.presenter

import android.annotation.SuppressLint
import app.backup.RealmWriter
import app.data.model.BankAccountRecord
import app.data.model.Setting2
import app.menu.FabMenuController
import app.menu.FabMenuController.FabMenuItem as FabItem
import app.menu.FabMenuController.FabItemType.ITEM_ADD_BUDGET
import app.navigation2.Navigator
import app.navigation2.TabBarPresenter
import app.format.token.ParkingTicketStore
import app.util.accountRepository
import app.util.disposeObject
import app.util.financialPlanRepository
import app.banking.mapping.toBigDecimal
import app.util.monthRange
import app.util.onObjectChangeOptional
import app.util.settingRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.CategoryReport
import de.veldadex.kernel.banking.CategoryReportModel
import de.veldadex.kernel.banking.CategoryReportType
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportPeriodType
import de.veldadex.kernel.banking.TagReport
import de.veldadex.kernel.banking.TagReportModel
import de.veldadex.kernel.banking.TrendsReport
import de.veldadex.kernel.banking.TrendsReportModel
import de.veldadex.ui.interactor.BudgetReportUseCase
import de.veldadex.ui.interactor.CategoryReportInteractor
import de.veldadex.ui.interactor.ReportInteractor
import de.veldadex.ui.interactor.ReportPeriodInteractor
import de.veldadex.ui.interactor.TrendsReportInteractor
import de.veldadex.ui.model.BudgetListNavigationModel
import de.veldadex.ui.model.CategoryReport2
import de.veldadex.ui.model.TagReportDetailsNavigationModel
import de.veldadex.ui.model.TrendsReportDetailsNavigationModel
import de.veldadex.ui.model.CategoryReportModel2 as TrendsReportWrapper
import de.veldadex.ui.view.TagReportView2
import de.veldadex.ui.view.TagReportView2.ReportState
import de.veldadex.ui.view.TagReportView2.TagReportListener
import de.veldadex.ui.view.report_period_component.bar_chart.ReportDataSetter
import de.veldadex.util.LocalizedStrings
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import org.apache.commons.lang3.tuple.ImmutablePair
import org.apache.commons.lang3.tuple.ImmutableTriple
import org.apache.commons.lang3.tuple.Pair
import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap

/**
 * Acts as the view's TagReportListener, so every card click, expand toggle and per-period chart
 * request from TagReportView2 lands here.
 */
class ReportsDashboardPresenter(
    private val reportsDashboardView: TagReportView2,
    private val budgetsViewDataUseCase: BudgetReportUseCase,
    private val dataParkingLot: ParkingTicketStore,
    private val reportsDashboardNavigator: Navigator,
    private val resumeCallback: TabBarPresenter?,
    private val fabController: FabMenuController,
    state: Serializable?,
    creator: RealmWriter?
) : StatePresenter<ReportsDashboardPresenter.ReportsDashboardPresenterState>(creator, state), TagReportListener {

    /**
     * Holds the trends period setting found in loadReports so that onPause can release it with
     * disposeObject.
     */
    private var settingsHandle: Setting2? = null
    /**
     * Assigned in loadReports only while no trends model ticket exists in state. The setter-queue
     * consumer and the trends setting observer both read it.
     */
    lateinit var trendsReportModel: TrendsReportModel

    /**
     * Orders per-period trends requests coming from loadReportForPeriod. The instance lives as
     * long as the presenter, and clear() resets its contents on pause.
     */
    private val setterQueue: SetterQueue = SetterQueue()
    /**
     * Set by each loadReports call and disposed in onPause with !!, so onPause relies on a resume
     * having run loadReports first.
     */
    private var setterQueueSubscription: Disposable? = null

    /**
     * Collects the per-period trends report subscriptions. onResume2 replaces it because a
     * disposed CompositeDisposable immediately disposes anything added to it later.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    init {
        reportsDashboardView.listener = this

        // Cache of trends reports keyed by ReportPeriod identifier. The setter-queue consumer
        // fills it and loadReportForPeriod reads it.
        val periodIdentifierReportsMap = HashMap<String, TrendsReportWrapper>()

        // The map itself lives in the parking store and only its ticket goes into state; onPause
        // later puts a fresh empty map under the same ticket.
        updateState(
            ReportsDashboardPresenterState(
                periodIdentifierReportsMapParkingTicket = dataParkingLot.storeForProcess(
                    periodIdentifierReportsMap,
                    ParkingTicketStore.ParkingProcess.REPORTS_PROCESS
                )
            )
        )
    }

    /**
     * When shown, the FAB menu shrinks to a single add-budget item. When hidden, the menu is left
     * unchanged and only the view flag is cleared.
     */
    private fun showNoBudgetsEmptyState(show: Boolean) {
        if (show) {
            val item = ArrayList<FabItem>()
            item.add(FabItem(ITEM_ADD_BUDGET))
            fabController.menuItems = item
        }
        reportsDashboardView.setNoBudgetsNoAccountsEmptyState(show)
    }

    /**
     * Called from every onResume2. Models are created and parked only while their ticket in state
     * is still null, so later resumes reuse the parked models. Report subscriptions are made anew
     * on each call and end on pause, either through disposeOnPause or through the disposables set.
     */
    @SuppressLint("CheckResult")
    private fun loadReports() {
        val nonNullSession = session
        if (nonNullSession != null) {
            val financialPlans = nonNullSession
                .financialPlanRepository().getUnhandledContractPlans()
            // The empty state needs both conditions: no unhandled contract plans and no accounts.
            // For example, zero plans with two accounts gives false, while null plans with an
            // empty account list gives true.
            var showNoBudgetsEmptyState =
                financialPlans == null || financialPlans.isEmpty()

            // Accounts are looked up only when there are no plans, because any plan already rules
            // the empty state out.
            if (showNoBudgetsEmptyState) {
                val account = nonNullSession.accountRepository().findAll()
                showNoBudgetsEmptyState =
                    account == null || account.isEmpty()
            }
            showNoBudgetsEmptyState(showNoBudgetsEmptyState)
        }

        // The budget model is created once; onBudgetsCardClicked navigates only when this ticket
        // is present.
        if (getOrCreateState().budgetReportModelTicket == null) {
            val budgetReportModel = BankingKernelProvider.bankingAPI.budgetReportModel()

            updateState(
                getOrCreateState().copy(
                    budgetReportModelTicket = dataParkingLot.storeForProcess(
                        budgetReportModel,
                        ParkingTicketStore.ParkingProcess.REPORTS_PROCESS
                    )
                )
            )
        }

        // Each emitted pair is a period plus the chart setter that asked for it. The queue emits
        // the next pair only after onSetterDone, so the queue drives at most one trends fetch at a
        // time.
        setterQueueSubscription = setterQueue.subscribe(Consumer { periodSetterPair ->
            val disposable: Disposable = TrendsReportInteractor()
                .trendsReport(trendsReportModel, periodSetterPair.left)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer {
                    // Frees the queue as soon as the report arrives, so the next period starts
                    // without waiting for this stream to complete.
                    setterQueue.onSetterDone(periodSetterPair)
                })
                .doFinally(Action {
                    // Also runs on error or cancellation, so a failed fetch cannot stall the
                    // queue. When doOnNext has already run, this call finds the task gone and does
                    // nothing.
                    setterQueue.onSetterDone(periodSetterPair)
                })
                .subscribe(Consumer { trendsReport ->
                    val periodIdentifierReportsMap =
                        dataParkingLot.get<Any>(getOrCreateState().periodIdentifierReportsMapParkingTicket) as HashMap<String, TrendsReportWrapper>

                    // A null report is not cached, so a later request for the same period goes
                    // through the queue again; the setter is still notified below.
                    if (trendsReport != null) {
                        periodIdentifierReportsMap[periodSetterPair.left.identifier] =
                            TrendsReportWrapper(trendsReport)
                    }

                    // Skips setters whose subscription is already disposed. The true argument
                    // marks a freshly fetched result, whereas loadReportForPeriod passes false for
                    // cached ones.
                    if (!periodSetterPair.right.isSubscriptionDisposed()) {
                        periodSetterPair.right.notifyListener(TrendsReportWrapper(trendsReport), true)
                    }

                    // Checked only once the queue has drained, so the decision covers every cached
                    // period rather than just the latest. If no cached wrapper reports hasData()
                    // as true, the view shows its empty state.
                    if (!setterQueue.isProcessing) {
                        val anyHasData =
                            periodIdentifierReportsMap.values.find { it.hasData() == true }
                        if (anyHasData == null) {
                            reportsDashboardView.setEmptyState(true)
                        }
                    }
                })

            // Tracked here so onPause disposes it, and handed to the setter whose
            // isSubscriptionDisposed() is checked above.
            disposables.add(disposable)
            periodSetterPair.right.setSubscription(disposable)
        })

        //Trends Report
        if (getOrCreateState().trendsReportModelTicket == null) {
            // Created only on the first load; later loads reach it through the parked ticket.
            trendsReportModel = BankingKernelProvider.bankingAPI.trendsReportModel()
            trendsReportModel.supportedCurrency()

            updateState(
                getOrCreateState().copy(
                    trendsReportModelTicket = dataParkingLot.storeForProcess(
                        trendsReportModel,
                        ParkingTicketStore.ParkingProcess.REPORTS_PROCESS
                    )
                )
            )
        }

        // Watches the trends period setting. Each distinct value redraws the chart periods, the
        // graph maximum and the average subtitle.
        session?.let {
            val settings = it.settingRepository()
            settings?.let {
                val trendsLatestPeriodKey = trendsReportModel.settingsKeyForPeriodType()
                val setting = settings.findByKeyAsync(trendsLatestPeriodKey)
                setting?.let {
                    settingsHandle = it
                    it.onObjectChangeOptional {
                        // A missing setting or a null value becomes an empty string, which is then
                        // passed to currentReportPeriod.
                        val settingString = it?.stringValue ?: ""

                        // Ignores notifications that repeat the last setting string. onPause
                        // resets the stored string to null, so the first notification after a
                        // resume always reloads.
                        if (this.getOrCreateState().lastTrendReportPeriodSettingString == settingString) {
                            return@onObjectChangeOptional
                        }

                        updateState(
                            getOrCreateState().copy(lastTrendReportPeriodSettingString = settingString)
                        )

                        val trendsReportPeriod =
                            trendsReportModel.reportPeriodProvider()
                                .currentReportPeriod(settingString)
                        // The graph maximum and the period list are fetched together, then the
                        // average per period is fetched. All three reach the main thread as one
                        // triple: left is the maximum, middle the periods, right the average.
                        val subscription = Single.zip(
                            TrendsReportInteractor().graphMaximumValue(
                                trendsReportModel,
                                trendsReportPeriod
                            ),
                            TrendsReportInteractor().periodsForGraph(
                                trendsReportModel,
                                trendsReportPeriod
                            )
                        ) { maxGraphValue, listOfReportPeriods ->
                            ImmutablePair.of(
                                maxGraphValue,
                                listOfReportPeriods
                            )
                        }
                            .flatMap(Function { pair ->
                                val first = pair.right.firstOrNull()
                                // The average uses the type of the first listed period, falling
                                // back to the current period's type when the list is empty.
                                val period = if (first == null)
                                    trendsReportPeriod.periodType
                                else
                                    first.periodType

                                TrendsReportInteractor()
                                    .averageTotalPerPeriod(
                                        trendsReportModel,
                                        period
                                    )
                                    .map(Function { averageValue ->
                                        ImmutableTriple.of(
                                            pair.left,
                                            pair.right,
                                            averageValue
                                        )
                                    })

                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer { values ->
                                Collections.sort(
                                    values.getMiddle(),
                                    Comparator<ReportPeriod> { obj, other ->
                                        obj.startDate.compareTo(other.startDate) * -1
                                    })
                                // Sorting newest first and then reversing leaves the periods
                                // oldest first. For example, start dates March, January, February
                                // sort to March, February, January and reverse to January,
                                // February, March.
                                Collections.reverse(values.getMiddle())

                                // The chart receives the ordered periods, the graph maximum and
                                // the identifier of the period currently chosen by the setting.
                                reportsDashboardView.showReportValues(
                                    values.getMiddle(),
                                    values.getLeft(),
                                    trendsReportPeriod.identifier
                                )

                                // Picks the period phrase inserted into the average subtitle; any
                                // period type not listed here yields an empty phrase.
                                val averagePeriodDescription = when (trendsReportPeriod.periodType) {
                                    ReportPeriodType.MONTHLY -> {
                                        LocalizedStrings.ReportStrings.trendsAverageMonthTitle()
                                    }
                                    ReportPeriodType.MONTHLY_MID -> {
                                        LocalizedStrings.ReportStrings.trendsAverageMidMonthTitle()
                                    }
                                    ReportPeriodType.QUARTERLY -> {
                                        LocalizedStrings.ReportStrings.trendsAverageQuarterTitle()
                                    }
                                    ReportPeriodType.ANNUALLY -> {
                                        LocalizedStrings.ReportStrings.trendsAverageYearTitle()
                                    }
                                    else -> {
                                        ""
                                    }
                                }

                                // The state then follows the sign of the raw average. For example,
                                // an average of -12.50 gives NEGATIVE, 40 gives POSITIVE, and
                                // exactly zero gives EMPTY_STATE.
                                val subtitle = LocalizedStrings.ReportStrings.trendsAverageText(
                                    values.right.localized,
                                    averagePeriodDescription
                                )

                                // positive, negative or empty state
                                val state = if (values.right.value.toBigDecimal() > BigDecimal.ZERO) {
                                    ReportState.POSITIVE
                                } else if (values.right.value.toBigDecimal() < BigDecimal.ZERO) {
                                    ReportState.NEGATIVE
                                } else {
                                    ReportState.EMPTY_STATE
                                }

                                reportsDashboardView.showTrendsAverage(subtitle, state)
                            })

                        // Ties this chain to pause, like every other report subscription except
                        // the per-period ones.
                        disposeOnPause(subscription)
                    }
                }
            }
        }

        //Budgets
        session?.let {
            // Loads budgets for the current calendar month, from the first to the second bound of
            // monthRange, with monthly periods.
            val subscription = budgetsViewDataUseCase.getBudgetReport(
                it,
                Date().monthRange.first,
                Date().monthRange.second,
                ReportPeriodType.MONTHLY
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { budgetsData ->
                    reportsDashboardView.setBudgets(budgetsData.second)
                    // Expand flags are parked under their own process. Element 0 of the parked
                    // list is applied to the view, and nothing is applied when the list is empty.
                    val expandStates =
                        dataParkingLot.getForProcess<Any>(ParkingTicketStore.ParkingProcess.REPORTS_DASHBOARD_BUDGET_EXPAND_PROCESS)
                    if (!expandStates.isEmpty()) {
                        reportsDashboardView.setExpandState(expandStates[0] as Boolean)
                    }
                })

            disposeOnPause(subscription)
        }

        // Category reports
        if (getOrCreateState().incomingCategoryReportModelTicket == null) {
            // The incoming model is created once, and the period setting observer is attached only
            // at that time, so each parked model gets one observer.
            val categoryReportModel =
                BankingKernelProvider.bankingAPI.categoryReportModel(CategoryReportType.INCOMING)
            updateState(
                getOrCreateState().copy(
                    incomingCategoryReportModelTicket = dataParkingLot.storeForProcess(
                        categoryReportModel,
                        ParkingTicketStore.ParkingProcess.REPORTS_PROCESS
                    )
                )
            )

            session?.let {
                val settings = it.settingRepository()
                settings?.let {
                    val categoryPeriodKey = categoryReportModel.settingsKeyForPeriodType()
                    val setting = settings.findByKey(categoryPeriodKey)
                    setting?.let { settingHandle ->
                        settingHandle.onObjectChangeOptional {
                            // Each setting change shows the newly selected incoming period at
                            // once, before the report chain below delivers the matching report.
                            val categoryReportPeriod = categoryReportModel.reportPeriodProvider()
                                .currentReportPeriod(it?.stringValue ?: "")
                            reportsDashboardView.showPeriodReport(
                                categoryReportPeriod,
                                CategoryReportType.INCOMING
                            )
                        }
                    }
                }
            }
        }

        if (getOrCreateState().outgoingCategoryReportModelTicket == null) {
            // The outgoing model gets no setting observer here; its period is shown only when the
            // report chain below delivers.
            val categoryReportModel =
                BankingKernelProvider.bankingAPI.categoryReportModel(CategoryReportType.OUTGOING)
            updateState(
                getOrCreateState().copy(
                    outgoingCategoryReportModelTicket = dataParkingLot.storeForProcess(
                        categoryReportModel,
                        ParkingTicketStore.ParkingProcess.REPORTS_PROCESS
                    )
                )
            )
        }

        //Incoming
        ReportPeriodInteractor().categoryReportPeriod(
            dataParkingLot.get<Any>(getOrCreateState().incomingCategoryReportModelTicket) as CategoryReportModel
        )
            .subscribeOn(Schedulers.io())
            .flatMap(Function { reportPeriod: ReportPeriod ->
                CategoryReportInteractor().loadCategoryReport(
                    dataParkingLot.get<Any>(getOrCreateState().incomingCategoryReportModelTicket) as CategoryReportModel,
                    reportPeriod.startDate,
                    reportPeriod.endDate,
                    CategoryReportType.INCOMING
                )
                    .subscribeOn(Schedulers.io())
                    .map(Function { categoryReport: CategoryReport ->
                        reportPeriod to categoryReport
                    })
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { periodAndReport ->
                reportsDashboardView.showPeriodReport(
                    periodAndReport.first,
                    CategoryReportType.INCOMING
                )
                // The report is parked and its ticket saved; onCategoryCardClicked needs this
                // ticket and does nothing until it is set.
                reportsDashboardView.showCategoryReport(periodAndReport.second, CategoryReportType.INCOMING)

                // Each delivered report is parked again and its new ticket replaces the previous
                // one in state.
                updateState(
                    getOrCreateState().copy(
                        incomingCategoryReportTicket = dataParkingLot.storeForProcess(
                            periodAndReport.second,
                            ParkingTicketStore.ParkingProcess.REPORTS_PROCESS
                        )
                    )
                )
            })
            .let {
                disposeOnPause(it)
            }

        //Outgoing
        ReportPeriodInteractor().categoryReportPeriod(
            dataParkingLot.get<Any>(getOrCreateState().outgoingCategoryReportModelTicket) as CategoryReportModel
        )
            .subscribeOn(Schedulers.io())
            .flatMap(Function { reportPeriod: ReportPeriod ->
                CategoryReportInteractor().loadCategoryReport(
                    dataParkingLot.get<Any>(getOrCreateState().outgoingCategoryReportModelTicket) as CategoryReportModel,
                    reportPeriod.startDate,
                    reportPeriod.endDate,
                    CategoryReportType.OUTGOING
                )
                    .map(Function { categoryReport: CategoryReport ->
                        reportPeriod to categoryReport
                    })
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { periodAndReport ->
                reportsDashboardView.showPeriodReport(
                    periodAndReport.first,
                    CategoryReportType.OUTGOING
                )
                // Same as incoming: the parked report ticket enables navigation in
                // onCategoryCardClicked for OUTGOING.
                reportsDashboardView.showCategoryReport(periodAndReport.second, CategoryReportType.OUTGOING)

                // As with incoming, a later delivery overwrites the outgoing report ticket in
                // state.
                updateState(
                    getOrCreateState().copy(
                        outgoingCategoryReportTicket = dataParkingLot.storeForProcess(
                            periodAndReport.second,
                            ParkingTicketStore.ParkingProcess.REPORTS_PROCESS
                        )
                    )
                )
            })
            .let {
                disposeOnPause(it)
            }

        //Trends
        ReportPeriodInteractor().trendsReportPeriod(
            dataParkingLot.get<Any>(getOrCreateState().trendsReportModelTicket) as TrendsReportModel
        )
            .subscribeOn(Schedulers.io())
            .flatMap(Function { reportPeriod: ReportPeriod ->
                TrendsReportInteractor().trendsReport(
                    dataParkingLot.get<Any>(getOrCreateState().trendsReportModelTicket) as TrendsReportModel,
                    reportPeriod
                )
                    .map(Function { trendsReport: TrendsReport ->
                        reportPeriod to trendsReport
                    })
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { periodAndReport ->
                updateState(
                    getOrCreateState().copy(
                        trendsReportTicket = dataParkingLot.storeForProcess(
                            TrendsReportWrapper(periodAndReport.second),
                            ParkingTicketStore.ParkingProcess.REPORTS_PROCESS
                        )
                    )
                )
            })
            .let {
                // This chain only parks the wrapped trends report; onTrendsCardClicked needs that
                // ticket together with the model ticket.
                disposeOnPause(it)
            }

        //Tags
        val tagReportModel: TagReportModel
        // The tag model is created and parked on the first load; later loads take it back from the
        // parking store by its ticket.
        if (getOrCreateState().tagReportModelTicket == null) {
            tagReportModel = BankingKernelProvider.bankingAPI.tagReportModel()

            updateState(
                getOrCreateState().copy(
                    tagReportModelTicket = dataParkingLot.storeForProcess(
                        tagReportModel,
                        ParkingTicketStore.ParkingProcess.REPORTS_PROCESS
                    )
                )
            )
        } else {
            tagReportModel =
                dataParkingLot.get<Any>(getOrCreateState().tagReportModelTicket) as TagReportModel
        }

        // switchMapSingle drops a pending tag report load when a new period arrives, so only the
        // latest period's report reaches the view.
        ReportPeriodInteractor().tagReportPeriod(tagReportModel)
            .subscribeOn(Schedulers.io())
            .switchMapSingle(Function { reportPeriod: ReportPeriod ->
                ReportInteractor().tagReport(
                    tagReportModel,
                    reportPeriod
                )
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { tagReport: TagReport ->
                reportsDashboardView.setTagReport(tagReport)

                // Parking the tag report enables onTagsCardClicked, which returns early while either
                // tag ticket is missing.
                updateState(
                    getOrCreateState().copy(
                        tagReportTicket = dataParkingLot.storeForProcess(
                            tagReport,
                            ParkingTicketStore.ParkingProcess.REPORTS_PROCESS
                        )
                    )
                )

                Flowable.just(InstanceFactory.event())
            })
            .let {
                disposeOnPause(it)
            }
    }

    /**
     * Teardown runs in a set order: the queue is unsubscribed, then cleared, then the in-flight
     * per-period fetches are disposed, and finally the cache is emptied.
     */
    override fun onPause() {
        super.onPause()
        // Disposing first runs the queue's doOnCancel, which marks it inactive so that enqueue
        // stops emitting until loadReports subscribes again.
        setterQueueSubscription!!.dispose()
        setterQueue.clear()
        // Cancels in-flight per-period fetches; their doFinally calls then find the pending list
        // already cleared and do nothing.
        disposables.dispose()
        reportsDashboardView.hideReport()
        settingsHandle?.let { disposeObject(it) }
        // Clearing the remembered setting string makes the next setting notification reload the
        // trends chart.
        updateState(getOrCreateState().copy(lastTrendReportPeriodSettingString = null))
        // Putting a new empty map under the existing ticket discards every cached period, so all
        // trend bars are fetched again after resume.
        val periodIdentifierReportsMap = HashMap<String, TrendsReportWrapper>()
        dataParkingLot.put(
            periodIdentifierReportsMap,
            getOrCreateState().periodIdentifierReportsMapParkingTicket!!
        )
    }

    override fun onResume2() {
        super.onResume2()
        // A fresh set is needed because the previous one was disposed in onPause.
        disposables = CompositeDisposable()
        resumeCallback?.refreshBadges()
        // Runs after the badge refresh, so every resume restarts all report loads.
        loadReports()
    }

    override fun onBudgetClicked(clickedBudget: BankAccountRecord) {
        reportsDashboardNavigator.navigate(clickedBudget)
    }

    override fun onSeeAllBudgetsClicked() {
        reportsDashboardView.toggleBudgetsExpanded()
    }

    override fun onBudgetsCardClicked() {
        // Does nothing while the budget model ticket is null or empty.
        if (getOrCreateState().budgetReportModelTicket.isNullOrEmpty())
            return
        reportsDashboardNavigator.navigate(BudgetListNavigationModel(getOrCreateState().budgetReportModelTicket))
    }

    override fun onTrendsCardClicked() {
        val trendsModelTicket = getOrCreateState().trendsReportModelTicket
        val trendsReportTicket = getOrCreateState().trendsReportTicket

        // Both tickets are needed; the report ticket appears only after the trends chain in
        // loadReports has delivered.
        if (trendsModelTicket != null && trendsReportTicket != null) {
            reportsDashboardNavigator.navigate(
                TrendsReportDetailsNavigationModel(
                    trendsModelTicket,
                    trendsReportTicket
                )
            )
        }
    }

    override fun onTagsCardClicked() {
        val modelTicket = getOrCreateState().tagReportModelTicket
        val reportTicket = getOrCreateState().tagReportTicket

        // The report ticket is set only once a tag report has been delivered, so clicks before
        // then do nothing.
        if (modelTicket.isNullOrEmpty() || reportTicket.isNullOrEmpty())
            return

        reportsDashboardNavigator.navigate(TagReportDetailsNavigationModel(modelTicket, reportTicket))
    }

    /**
     * The first flag creates the parked entry and later flags are appended; loadReports restores
     * element 0 of that list.
     */
    override fun onExpandStateChanged(expand: Boolean) {
        if (dataParkingLot.getForProcess<Any>(ParkingTicketStore.ParkingProcess.REPORTS_DASHBOARD_BUDGET_EXPAND_PROCESS)
                .isEmpty()
        ) {
            dataParkingLot.storeForProcess(
                expand as Serializable,
                ParkingTicketStore.ParkingProcess.REPORTS_DASHBOARD_BUDGET_EXPAND_PROCESS
            )
        } else {
            dataParkingLot.appendForProcess(
                expand as Serializable,
                ParkingTicketStore.ParkingProcess.REPORTS_DASHBOARD_BUDGET_EXPAND_PROCESS
            )
        }
    }

    override fun createInitialState(): ReportsDashboardPresenterState {
        return ReportsDashboardPresenterState()
    }

    /**
     * Returns false when the period is served from cache, in which case the setter is notified at
     * once with false. Returns true when the request is queued, and the setter is notified later
     * with true.
     */
    override fun loadReportForPeriod(
        reportPeriod: ReportPeriod,
        trendsBarDataSetter: ReportDataSetter<TrendsReportWrapper>
    ): Boolean {
        //check if we have a cached report
        val map = this.dataParkingLot.get<Any>(this.getOrCreateState().periodIdentifierReportsMapParkingTicket) as HashMap<String, TrendsReportWrapper>
        val cachedReport = map[reportPeriod.identifier]
        if (cachedReport != null) {
            trendsBarDataSetter.notifyListener(cachedReport, false)
            return false
        }

        // we don't have a cached report
        // if state is not processing, start process
        // if state is processing, save report to be fetched later
        val listElement = ImmutablePair.of(reportPeriod, trendsBarDataSetter)

        // With period A still fetching, enqueuing B only adds B to the pending list; B is emitted
        // when A's onSetterDone runs.
        setterQueue.enqueue(listElement)
        return true
    }

    /**
     * Both tickets must be present. The report ticket for a type exists only after that type's
     * category chain in loadReports has delivered.
     */
    override fun onCategoryCardClicked(type: CategoryReportType) {
        val modelTicket =
            if (type == CategoryReportType.INCOMING) getOrCreateState().incomingCategoryReportModelTicket else getOrCreateState().outgoingCategoryReportModelTicket
        val reportTicket =
            if (type == CategoryReportType.INCOMING) getOrCreateState().incomingCategoryReportTicket else getOrCreateState().outgoingCategoryReportTicket

        if (!modelTicket.isNullOrEmpty() && !reportTicket.isNullOrEmpty()) {
            val title =
                if (type == CategoryReportType.INCOMING) LocalizedStrings.ReportStrings.categoryIncomingTitle() else LocalizedStrings.ReportStrings.categoryOutgoingTitle()

            // The navigation model carries the model ticket, the type, the report ticket and the
            // localized incoming or outgoing title.
            val builder = CategoryReport2.Builder()
            builder.title(modelTicket)
            builder.type(type)
            builder.subtitle(reportTicket)
            builder.iconName(title)
            val navigationModel = builder.build()

            reportsDashboardNavigator.navigate(navigationModel)
        }

    }

    override fun onBackPressed3(): Boolean {
        return false
    }

    /**
     * First-in, first-out queue of period requests that keeps at most one request in flight.
     * Example: enqueue A emits A; enqueue B waits; A's completion emits B; B's completion empties
     * the list and clears isProcessing.
     */
    private class SetterQueue {
        /**
         * True from an emission until the pending list empties. The report consumer reads it to
         * decide the empty state only after the last fetch.
         */
        var isProcessing: Boolean = false

        private var pending: MutableList<Pair<ReportPeriod, ReportDataSetter<TrendsReportWrapper>>> =
            mutableListOf()

        /**
         * True while a subscriber is attached, driven by the hooks in subscribe; enqueue emits
         * nothing while it is false.
         */
        private var active = false

        /**
         * A BehaviorProcessor replays its latest value to a new subscriber. clear() replaces it so
         * that a subscription after resume does not receive a stale task.
         */
        private var processor = BehaviorProcessor.create<Pair<ReportPeriod, ReportDataSetter<TrendsReportWrapper>>>()

        /**
         * Leaves active unchanged; onPause cancels the subscription before calling this, and that
         * cancellation sets active to false.
         */
        fun clear() {
            isProcessing = false
            pending = mutableListOf()
            processor = BehaviorProcessor.create()
        }

        fun enqueue(setterTask: Pair<ReportPeriod, ReportDataSetter<TrendsReportWrapper>>) {
            pending.add(setterTask)
            // Emits only when idle, subscribed, and this task is the sole pending entry. For
            // example, an idle queue holding just A emits A, while pending [A, B] leaves B waiting
            // for onSetterDone.
            if (!isProcessing && active) {
                if (pending.size <= 1) {
                    processor.onNext(setterTask)
                }
            }
        }

        /**
         * Synchronized because it is called from both doOnNext and doFinally. A task that is no
         * longer pending, whether already removed or wiped by clear, is ignored, which makes the
         * second call harmless.
         */
        @Synchronized
        fun onSetterDone(
            task: Pair<ReportPeriod, ReportDataSetter<TrendsReportWrapper>>
        ) {
            if (pending.contains(task)) {
                pending.remove(task)
                if (pending.size != 0) {
                    // The head of the list is always the next task, keeping requests in arrival
                    // order.
                    processor.onNext(pending[0])
                } else {
                    isProcessing = false
                }
            }
        }

        /**
         * Subscribing sets active, cancelling clears it, and each emission sets isProcessing
         * before the consumer runs.
         */
        fun subscribe(subscriber: Consumer<Pair<ReportPeriod, ReportDataSetter<TrendsReportWrapper>>>): Disposable {
            return processor.doOnSubscribe(Consumer { active = true })
                .doOnCancel(Action { active = false })
                .doOnNext(Consumer { isProcessing = true })
                .subscribe(subscriber)
        }
    }

    /**
     * Serializable presenter state. Each ticket string points to an object parked in the
     * ParkingTicketStore, and a null ticket means that object has not been created or delivered
     * yet.
     */
    data class ReportsDashboardPresenterState(
        val trendsReportModelTicket: String? = null,
        val trendsReportTicket: String? = null,
        val budgetReportModelTicket: String? = null,
        val outgoingCategoryReportModelTicket: String? = null,
        val incomingCategoryReportModelTicket: String? = null,
        val outgoingCategoryReportTicket: String? = null,
        val incomingCategoryReportTicket: String? = null,
        val tagReportModelTicket: String? = null,
        val tagReportTicket: String? = null,
        val isEmptyState: Boolean = false,
        val periodIdentifierReportsMapParkingTicket: String? = null,
        val lastTrendReportPeriodSettingString: String? = null
    ) : Serializable
}
