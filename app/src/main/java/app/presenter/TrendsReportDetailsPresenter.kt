/*
 * Drives a trends report screen. It keeps the selected period, the cached per-period reports and
 * the account filter ids in a parking-ticket store, and reacts to settings, previous/next buttons,
 * chart taps and menu actions. Most triggers emit on eventSubject, whose pipeline disables the
 * controls, loads the graph maximum and periods, reloads the report when flagged, then re-enables
 * previous/next from the trends date range. Bar chart cells ask loadReportForPeriod for data;
 * misses are queued in SetterQueue and loaded one at a time, and their filter ids feed a debounced
 * maximum recomputation. onResume2 builds the subscriptions that onPause tears down, so it must
 * run first.
 */
package app.presenter

import android.annotation.SuppressLint
import app.backup.RealmWriter
import app.data.model.Setting2
import app.format.token.ParkingTicketStore
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.MenuStateView
import app.navigation2.Navigator
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.joinAccountIds
import app.transaction.filter.withOnlyTransactionCapable
import app.util.disposeObject
import app.util.onObjectChangeOptional
import app.util.settingRepository
import de.veldadex.kernel.banking.CategoryReport
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.TrendsReportModel
import de.veldadex.ui.interactor.ReportDateRangeProvider
import de.veldadex.ui.interactor.TrendsReportInteractor
import de.veldadex.ui.model.CategoryReportModel2
import de.veldadex.ui.model.TrendsReportDetailsNavigationModel
import de.veldadex.ui.view.ReportView.ReportListener
import de.veldadex.ui.view.ReportView
import de.veldadex.ui.view.report_period_component.bar_chart.ReportDataSetter
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.apache.commons.lang3.tuple.ImmutablePair
import org.apache.commons.lang3.tuple.Pair as LeftRightPair
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class TrendsReportDetailsPresenter(
    private val view: ReportView,
    private val dataParkingLot: ParkingTicketStore,
    trendsReportModelTicket: String?,
    reportTicket: String?,
    title: String?,
    private val childIdentifier: String?,
    private val selectedPeriodTicket: String?,
    private val navigator: Navigator,
    private val menuController: MenuStateView<Void>,
    presenterState: Serializable?,
    session: RealmWriter?,
) : PresenterBase(session), ReportListener {

    /**
     * Serializable snapshot kept in presenterState. It holds tickets into dataParkingLot rather
     * than the objects themselves, plus the account ids joined into one string and whether the
     * next pipeline pass must load the report instead of reusing a cached one.
     */
    data class TrendsReportDetailsPresenterState(
        val trendsReportModelParkingTicket: String? = null,
        val currentTrendsReportParkingTicket: String? = null,
        val currentSelectedReportPeriodParkingTicket: String? = null,
        val periodIdentifierReportsMapParkingTicket: String? = null,
        val accountIdListString: String = "",
        val needToReloadReport: Boolean = true,
    ) : Serializable

    /**
     * Live setting handles, kept so disposeSubscriptions can release their change listeners; they
     * stay null when there is no session.
     */
    private var periodTypeSetting: Setting2? = null
    private var accountsSetting: Setting2? = null
    private lateinit var trendsReportModel: TrendsReportModel
    /**
     * Null means the period-type listener must compute the current period from the stored period
     * type; onPeriodSelected resets it to null for that reason.
     */
    private var currentReportPeriod: ReportPeriod? = null

    /**
     * Each emission, whatever its value, runs the whole report pipeline built in
     * subscribeReportUpdates.
     */
    private val eventSubject: BehaviorSubject<InstanceFactory> = BehaviorSubject.create()

    // ReportPeriod identifier -> filter ids of the report loaded for that period
    private val accountIdsByPeriod = HashMap<String, ArrayList<String>>()
    /**
     * Subscription of the setter queue consumer, set by subscribeGraphElements and released in
     * disposeSubscriptions.
     */
    private var graphElementDisposable: Disposable? = null
    /**
     * Receives copies of accountIdsByPeriod once the setter queue drains, and feeds the debounced
     * maximum computation.
     */
    private val accountIdsSubject: BehaviorSubject<HashMap<String, ArrayList<String>>> =
        BehaviorSubject.create()

    /**
     * Returns a fresh default when presenterState is null or of another type; changes to that
     * default are lost unless they are passed to setState.
     */
    private fun currentState() = presenterState as? TrendsReportDetailsPresenterState ?: TrendsReportDetailsPresenterState()
    private fun setState(presenterState: TrendsReportDetailsPresenterState) {
        this.presenterState = presenterState
    }

    init {
        // A restored state is reused as is. Otherwise the constructor tickets seed a new one, and
        // an empty period-to-report HashMap is parked as the cache, with needToReloadReport left
        // at its default of true.
        setState(presenterState as? TrendsReportDetailsPresenterState ?: TrendsReportDetailsPresenterState(
            trendsReportModelTicket,
            reportTicket,
            selectedPeriodTicket,
            dataParkingLot.storeForProcess(HashMap<String, CategoryReportModel2?>(), ParkingTicketStore.ParkingProcess.REPORTS_PROCESS)))
    }

    private val setterQueue = SetterQueue()
    /**
     * Recreated in subscribeReportUpdates on every resume, because a disposed CompositeDisposable
     * immediately disposes anything added to it later.
     */
    private var disposables = CompositeDisposable()

    private fun updateReportAndPeriods() {
        // Flags the next pipeline pass to load the report; applyPeriod clears the flag again only
        // when the chosen period is already cached.
        setState(currentState().copy(needToReloadReport = true))
        view.setReport(dataParkingLot.get(currentState().currentTrendsReportParkingTicket))
        view.setCurrentReportPeriod(dataParkingLot.get(currentState().currentSelectedReportPeriodParkingTicket)!!)

        // Runs at the end of each pipeline pass on the main thread, after the report behind the
        // ticket has been refreshed.
        val reportPeriodProvider = trendsReportModel.reportPeriodProvider()!!
        val reportPeriods = reportPeriodProvider.availableReportPeriods(dataParkingLot.get(currentState().currentSelectedReportPeriodParkingTicket)!!)
        view.setAvailableReportPeriods(reportPeriods)
    }

    private fun restoreState() {
        view.setListener(this)
        trendsReportModel = dataParkingLot.get(currentState().trendsReportModelParkingTicket)!!
        // May be null when no period ticket was passed in; the period-type listener then computes
        // one.
        currentReportPeriod = dataParkingLot.get(currentState().currentSelectedReportPeriodParkingTicket)
        // A pending reload invalidates every cached period report, so the map is emptied before
        // any graph cell asks for data.
        if (currentState().needToReloadReport) {
            (dataParkingLot.get<Any?>(currentState().periodIdentifierReportsMapParkingTicket) as HashMap<*, *>).clear()
        }
        // Rebuilds every subscription; this is called on each resume after onPause disposed them.
        subscribeGraphElements()
    }

    private fun subscribeGraphElements() {
        // Report subscriptions come first, so disposables is already a fresh composite when graph
        // loads are added to it.
        subscribeReportUpdates()
        // Graph setters are served one at a time. Both doOnNext and doFinally report
        // completion, and the second call is a no-op because onSetterFinished only acts on a pair
        // still pending.
        graphElementDisposable = setterQueue.subscribeQueue(Consumer { periodSetterPair ->
            val graphElementDisposable = TrendsReportInteractor().trendsReport(trendsReportModel,
                periodSetterPair.left
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext { setterQueue.onSetterFinished(periodSetterPair) }
                .doFinally { setterQueue.onSetterFinished(periodSetterPair) }
                .subscribe { trendsReport ->
                    var categoryReportModel2: CategoryReportModel2? = null
                    // With no childIdentifier the whole report is kept; otherwise only the child's
                    // data taken from it.
                    if (trendsReport != null) {
                        categoryReportModel2 = if (childIdentifier == null) CategoryReportModel2(
                            trendsReport,
                            null
                        ) else CategoryReportModel2(
                            null,
                            trendsReportModel.reportDataFrom(
                                trendsReport,
                                childIdentifier
                            )
                        )
                        (dataParkingLot.get<Any?>(currentState().periodIdentifierReportsMapParkingTicket) as HashMap<String, CategoryReportModel2>)
                            .put(
                                periodSetterPair.left.identifier,
                                categoryReportModel2
                            )
                    }
                    // Filter ids are recorded per period, so the maximum can be computed across
                    // exactly the periods the graph has loaded.
                    accountIdsByPeriod[periodSetterPair.left.identifier] = categoryReportModel2!!.filterIds
                    // A setter whose subscription was disposed gets no data, but the loaded report
                    // stays cached.
                    if (!periodSetterPair.right.isSubscriptionDisposed()) {
                        periodSetterPair.right.notifyListener(categoryReportModel2, true)
                    }
                    // doOnNext has already run onSetterFinished, so busy is false only after the
                    // last queued setter finishes. The ids are therefore published once per
                    // drained queue rather than once per period.
                    if (!setterQueue.busy) {
                        accountIdsSubject.onNext(HashMap(accountIdsByPeriod))
                    }
                }
            disposables.add(graphElementDisposable)
            // Handing the subscription to the setter is what the isSubscriptionDisposed check
            // above reads.
            periodSetterPair.right.setSubscription(graphElementDisposable)
        })
    }

    private fun subscribeReportUpdates() {
        disposables = CompositeDisposable()

        periodTypeSetting = this.session?.settingRepository()?.let { t ->
            t.findByKeyAsync(trendsReportModel.settingsKeyForPeriodType()).also { periodType ->
                onObjectChangeOptional(periodType) { setting: Setting2? ->
                    val periodTypeIdentifier = setting?.stringValueOrNull ?: ""

                    // The current period for the stored type is computed only when no period is
                    // selected, and it is parked under a new ticket that replaces the state's one.
                    if (currentReportPeriod == null) {
                        val reportPeriodProvider = trendsReportModel.reportPeriodProvider()!!
                        setState(currentState().copy(
                            currentSelectedReportPeriodParkingTicket = dataParkingLot.storeForProcess(
                            reportPeriodProvider.currentReportPeriod(periodTypeIdentifier),
                            ParkingTicketStore.ParkingProcess.REPORTS_PROCESS)))
                    }
                    // When no reload is pending, the shown report is cached under the selected
                    // period so its graph cell can reuse it.
                    if (!currentState().needToReloadReport) {
                        (dataParkingLot.get<Any?>(currentState().periodIdentifierReportsMapParkingTicket) as HashMap<String, CategoryReportModel2>)
                            .put(
                                (dataParkingLot.get<Any?>(currentState().currentSelectedReportPeriodParkingTicket) as ReportPeriod).identifier,
                                dataParkingLot.get<CategoryReportModel2?>(currentState().currentTrendsReportParkingTicket)!!
                            )
                    }
                    // Controls stay disabled and the report hidden until a pipeline pass
                    // re-enables them.
                    view.setControlsEnabled(
                        enabledPrevious = false,
                        enabledNext = false
                    )
                    view.hideReport()
                }
            }
        }

        accountsSetting = this.session?.settingRepository()?.let { t ->
            t.findByKeyAsync(trendsReportModel.settingsKeyForAccounts()).also { accounts ->
                onObjectChangeOptional(accounts
                ) { setting ->
                    setState(currentState().copy(
                        accountIdListString = setting?.stringValueOrNull ?: ""))
                    // A change to the account setting reruns the pipeline with the new id string
                    // in the state.
                    eventSubject.onNext(InstanceFactory.DEFAULT.create())
                }
            }
        }

        // The 200 ms debounce collapses bursts of account id maps into one maximum computation.
        // The map sent is a copy of accountIdsByPeriod, not the live instance.
        disposables.addAll(
            accountIdsSubject.observeOn(Schedulers.io())
                .debounce(200, TimeUnit.MILLISECONDS)
                .flatMapSingle { t ->
                    val reportPeriod = dataParkingLot.get<ReportPeriod?>(currentState().currentSelectedReportPeriodParkingTicket)
                    // Uses the period selected when the maximum is computed, which may differ from
                    // the one selected while the ids were collected.
                    TrendsReportInteractor().graphMaximumForTransactions(
                        trendsReportModel,
                        reportPeriod!!,
                        t
                    )
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe { reportValue -> view.showReportValue(reportValue) })

        disposables.add(
            eventSubject
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Runs on the main thread, so the controls are off before any background work
                    // starts.
                    view.setControlsEnabled(
                        enabledPrevious = false,
                        enabledNext = false
                    )
                    InstanceFactory.DEFAULT.create()
                }
                .observeOn(Schedulers.io())
                .flatMapSingle {
                    val reportPeriod = dataParkingLot.get<ReportPeriod?>(currentState().currentSelectedReportPeriodParkingTicket)
                    // Per-period account ids are used for the maximum only when a child is shown
                    // and graph loads have collected ids. Otherwise the maximum covers the whole
                    // model.
                    val reportValue = if (childIdentifier != null && !accountIdsByPeriod.isEmpty()) {
                        TrendsReportInteractor().graphMaximumForTransactions(
                            trendsReportModel,
                            reportPeriod!!, accountIdsByPeriod
                        )
                    } else {
                        TrendsReportInteractor().graphMaximumValue(
                            trendsReportModel,
                            reportPeriod!!
                        )
                    }
                    // zip waits for both the maximum and the graph periods, and the combiner
                    // returns them as the left and right of one pair.
                    Single.zip(
                        reportValue,
                        TrendsReportInteractor().periodsForGraph(
                            trendsReportModel,
                            reportPeriod
                        ), ReportValuePeriodsCombiner
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { values ->
                    accountIdsByPeriod.clear()
                    val currentReportPeriod = dataParkingLot.get<ReportPeriod?>(currentState().currentSelectedReportPeriodParkingTicket)
                    // Sorting newest first and then reversing gives oldest first; for example,
                    // start dates Mar, Jan, Feb become Mar, Feb, Jan, then Jan, Feb, Mar.
                    Collections.sort(values.right, StartDateDescComparator)
                    Collections.reverse(values.right)
                    // Update they graph part only
                    view.showReportData(
                        values.left,
                        values.right,
                        currentReportPeriod!!.identifier
                    )
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    val reportPeriod =
                        dataParkingLot.get<ReportPeriod?>(currentState().currentSelectedReportPeriodParkingTicket)!!
                    // This is skipped when applyPeriod found the period in the cache and already
                    // parked its report.
                    if (currentState().needToReloadReport) {
                        TrendsReportInteractor().trendsReport(trendsReportModel, reportPeriod).toObservable()
                            .map { trendsReport ->
                                // Update they report part only
                                val reportRootLevelData: CategoryReportModel2?
                                reportRootLevelData = if (childIdentifier == null) {
                                    CategoryReportModel2(
                                        trendsReport,
                                        null
                                    )
                                } else {
                                    CategoryReportModel2(
                                        null,
                                        trendsReportModel.reportDataFrom(
                                            trendsReport,
                                            childIdentifier
                                        )
                                    )
                                }
                                // Overwrites the report behind the existing ticket, so
                                // updateReportAndPeriods shows the new report.
                                dataParkingLot.put(reportRootLevelData, currentState().currentTrendsReportParkingTicket!!)
                                (dataParkingLot.get<Any?>(currentState().periodIdentifierReportsMapParkingTicket) as HashMap<String, CategoryReportModel2>)
                                    .put(reportPeriod.identifier, reportRootLevelData)
                                InstanceFactory.DEFAULT.create()
                            }
                    } else Observable.just(InstanceFactory.DEFAULT.create())
                }
                .flatMapSingle { ReportDateRangeProvider().getTrendsDateRange(trendsReportModel) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Previous and next are enabled only if the provider finds a neighbouring
                    // period inside the trends date range; the navigation handlers rely on this
                    // when they unwrap the result with !!.
                    val currentReportPeriod = dataParkingLot.get<ReportPeriod?>(currentState().currentSelectedReportPeriodParkingTicket)
                    val reportPeriodProvider = trendsReportModel.reportPeriodProvider()!!
                    view.setControlsEnabled(
                        enabledPrevious = reportPeriodProvider.previousPeriod(
                            currentReportPeriod!!,
                            it.first,
                            it.second
                        ) != null,
                        enabledNext = trendsReportModel.reportPeriodProvider()!!.nextPeriod(
                            currentReportPeriod,
                            it.first,
                            it.second
                        ) != null
                    )

                    // Resets needToReloadReport to true and pushes the report, the period and the
                    // available periods to the view.
                    updateReportAndPeriods()
                })

        disposables.add(
            menuController.actionEvents().subscribe {
                handleAction(it)
            })
    }

    private fun disposeSubscriptions() {
        disposables.dispose()
        // This is only set by subscribeGraphElements, so it requires that onResume2 has run
        // before.
        graphElementDisposable!!.dispose()
        if (periodTypeSetting != null) {
            periodTypeSetting!!.disposeObject()
        }
        accountsSetting?.disposeObject()
    }

    override fun onPreviousRequested() {
        // The date range is fetched again, so the previous period is bounded by the same range
        // that enabled the button.
        ReportDateRangeProvider()::getTrendsDateRange.invoke(trendsReportModel)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val currentReportPeriod = dataParkingLot.get<ReportPeriod?>(currentState().currentSelectedReportPeriodParkingTicket)!!
                val reportPeriodProvider = trendsReportModel.reportPeriodProvider()!!
                val previousReportPeriod = reportPeriodProvider.previousPeriod(
                    currentReportPeriod,
                    it.first,
                    it.second
                )!!
                // Parks the new period and reuses its cached report if there is one; the event
                // then reruns the pipeline.
                applyPeriod(previousReportPeriod)
                eventSubject.onNext(InstanceFactory.DEFAULT.create())
            }
    }

    override fun onNextRequested() {
        ReportDateRangeProvider()::getTrendsDateRange.invoke(trendsReportModel)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val currentReportPeriod = dataParkingLot.get<ReportPeriod?>(currentState().currentSelectedReportPeriodParkingTicket)!!
                val reportPeriodProvider = trendsReportModel.reportPeriodProvider()!!
                val nextReportPeriod =
                    reportPeriodProvider.nextPeriod(currentReportPeriod, it.first, it.second)!!
                applyPeriod(nextReportPeriod)
                eventSubject.onNext(InstanceFactory.DEFAULT.create())
            }
    }

    override fun onPause() {
        disposeSubscriptions()
        // Dropping the pending setters and the processor lets the next resume start with an empty
        // queue.
        setterQueue.reset()
    }

    override fun onResume2() {
        view.show2()
        view.hideReport()
        restoreState()
    }

    override fun onBackPressed3(): Boolean {
        return false
    }

    override fun onSettingsClicked() {
        navigator.navigate("NAVIGATE_SETTINGS")
    }

    override fun onPeriodSelected(reportPeriod: ReportPeriod) {
        (dataParkingLot.get<Any?>(currentState().periodIdentifierReportsMapParkingTicket) as HashMap<*, *>).clear()
        applyPeriod(reportPeriod)
        // Cleared so that the period-type listener computes the current period for the newly
        // stored type.
        currentReportPeriod = null
        // Persists the chosen period type under the key that the period-type subscription watches.
        this.session?.settingRepository()?.also { t ->
            t.putValue(
                trendsReportModel.settingsKeyForPeriodType(),
                trendsReportModel.reportPeriodProvider()!!.periodTypeIdentifier(
                    reportPeriod.periodType
                )
            )
        }
        eventSubject.onNext(InstanceFactory.DEFAULT.create())
    }

    override fun onChartPeriodSelected(reportPeriod: ReportPeriod) {
        // Cached reports are kept, so a bar whose report was loaded before is shown without
        // reloading.
        applyPeriod(reportPeriod)
        eventSubject.onNext(InstanceFactory.DEFAULT.create())
    }

    private fun applyPeriod(next: ReportPeriod) {
        // The period is written under the existing ticket, so every reader of
        // currentSelectedReportPeriodParkingTicket sees it.
        dataParkingLot.put(next, currentState().currentSelectedReportPeriodParkingTicket!!)
        val reportRootLevelData = (dataParkingLot.get<Any?>(currentState().periodIdentifierReportsMapParkingTicket) as HashMap<*, *>)
            .get(next.identifier)
        // On a cache hit the report is parked and the flag cleared, so the pipeline skips loading.
        // On a miss the flag keeps its last value, which updateReportAndPeriods sets to true.
        if (reportRootLevelData != null) {
            dataParkingLot.put(reportRootLevelData, currentState().currentTrendsReportParkingTicket!!)
            setState(currentState().copy(needToReloadReport = false))
        }
    }

    /**
     * Returns true when the report will load asynchronously through the queue, and false when the
     * cached report was delivered at once with the second argument false.
     */
    override fun loadReportForPeriod(reportPeriod: ReportPeriod, trendsReportGraphDataSetter: ReportDataSetter<CategoryReportModel2>): Boolean {
        val reportRootLevelData = (dataParkingLot.get<Any?>(currentState().periodIdentifierReportsMapParkingTicket) as HashMap<String, CategoryReportModel2>)
            .get(reportPeriod.identifier)
        return if (reportRootLevelData != null) {
            trendsReportGraphDataSetter.notifyListener(reportRootLevelData, false)
            false
        } else {
            setterQueue.enqueue(
                ImmutablePair.of(
                    reportPeriod,
                    trendsReportGraphDataSetter
                )
            )
            true
        }
    }

    override fun openCategoryReport(report: CategoryReport) {
        // Reports with incoming or outgoing subcategories open a nested details screen; all others
        // open the category itself.
        if (report.listCategoriesIncoming.size > 0 || report.listCategoriesOutgoing.size > 0) {
            // Flagging a reload makes restoreState clear the cache when this screen resumes.
            setState(currentState().copy(
                needToReloadReport = true))
            // The nested screen gets the same tickets, so it shares this screen's trends model,
            // report and selected period.
            navigator.navigate(
                TrendsReportDetailsNavigationModel(currentState().trendsReportModelParkingTicket!!, currentState().currentTrendsReportParkingTicket!!,
                report.category.name,
                report.identifier,
                currentState().currentSelectedReportPeriodParkingTicket
            ))
        } else {
            openCategory(report)
        }
    }

    private fun openCategory(report: CategoryReport) {
        setState(currentState().copy(needToReloadReport = true))
        navigator.navigate(report.category)
    }

    private fun handleAction(action: MenuAction) {
        when (action) {
            MenuAction.ACTION_OPEN_FILTER -> {
                // The stored id string is parsed into a filter limited to transaction-capable
                // accounts before the filter screen opens.
                val trendsAccountsFilter = AccountTransactionFilter
                    .parse(currentState().accountIdListString)
                trendsAccountsFilter.withOnlyTransactionCapable(true)
                navigator.navigate(trendsAccountsFilter)
            }
            else -> {}
        }
    }

    fun onFilterChanged(filterRequest: TransactionFilter) {
        // The cast expects the filter screen to return an AccountTransactionFilter.
        setState(currentState().copy(accountIdListString = (filterRequest as AccountTransactionFilter).joinAccountIds()))
        // Writes to the accounts key that the accounts setting subscription watches.
        this.session?.settingRepository()?.also { t ->
            t.putValue(trendsReportModel.settingsKeyForAccounts(), filterRequest.joinAccountIds())
        }
    }

    // Hands the queued report setters out one at a time: the next one is emitted
    // once the current one has finished.
    private class SetterQueue {
        /**
         * Recreated by reset; subscribeQueue must then be called again, since an earlier
         * subscriber stays on the old processor.
         */
        private var setterSubject = BehaviorProcessor.create<LeftRightPair<ReportPeriod, ReportDataSetter<CategoryReportModel2>>>()
        /**
         * The head is the setter being loaded; the rest wait in arrival order.
         */
        private var pendingPairs = ArrayList<LeftRightPair<ReportPeriod, ReportDataSetter<CategoryReportModel2>>>()
        /**
         * True while the consumer is subscribed; enqueue emits nothing while it is false.
         */
        private var subscribed = false
        /**
         * True from the moment a pair is emitted until the list empties; the presenter reads it to
         * publish the ids once.
         */
        var busy = false

        fun reset() {
            pendingPairs = ArrayList<LeftRightPair<ReportPeriod, ReportDataSetter<CategoryReportModel2>>>()
            setterSubject = BehaviorProcessor.create()
        }

        fun subscribeQueue(subscriber: Consumer<LeftRightPair<ReportPeriod, ReportDataSetter<CategoryReportModel2>>>): Disposable {
            return setterSubject
                .doOnSubscribe { subscribed = true }
                .doFinally { subscribed = false }
                .doOnNext { busy = true }
                .subscribe(subscriber)
        }

        fun enqueue(pair: LeftRightPair<ReportPeriod, ReportDataSetter<CategoryReportModel2>>) {
            pendingPairs.add(pair)
            // After the add, a size of 1 means the list was empty, so only the first pair is
            // emitted here; later pairs wait for onSetterFinished.
            if (!busy && subscribed && pendingPairs.size <= 1) {
                setterSubject.onNext(pair)
            }
        }

        /**
         * Removal and the follow-up emission both happen under this object's lock.
         */
        @Synchronized
        fun onSetterFinished(
            pair: LeftRightPair<ReportPeriod, ReportDataSetter<CategoryReportModel2>>
        ) {
            // A pair that was already removed is ignored, so repeated calls for the same pair
            // change nothing.
            if (pendingPairs.contains(pair)) {
                pendingPairs.remove(pair)
                // Emits the new head. For example, with A and B pending, finishing A emits B;
                // finishing B empties the list and clears busy.
                if (pendingPairs.size != 0) {
                    setterSubject.onNext(pendingPairs[0])
                } else {
                    busy = false
                }
            }
        }
    }
}
