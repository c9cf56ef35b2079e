/*
 * Presents a tag report screen whose report, selected period and per-period report cache are held
 * in a ticket-based store and referenced from a serializable state object. On resume, initialize
 * loads the model, then subscribeToEvents wires settings listeners and an Rx pipeline in which
 * every event fetches graph data and periods, shows them, reloads the report if needed and finally
 * updates the navigation controls. Period changes from buttons, the chart or the period picker
 * rewrite the parked period and emit an event. Graph elements request per-period reports through a
 * queue that fetches them one at a time and caches each result. onPause tears down all
 * subscriptions and resets the queue.
 */
package app.presenter

import android.annotation.SuppressLint
import app.backup.RealmWriter
import app.format.token.ParkingTicketStore
import app.menu.MenuStateView
import app.menu.BaseMenuPresenter.MenuAction
import app.navigation2.Navigator
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.joinAccountIds
import app.util.onObjectChangeOptional
import app.util.settingRepository
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportPeriodProvider
import de.veldadex.kernel.banking.TagReport
import de.veldadex.kernel.banking.TagReportListData
import de.veldadex.kernel.banking.TagReportModel
import de.veldadex.ui.interactor.ReportDateRangeProvider
import de.veldadex.ui.interactor.ReportInteractor
import de.veldadex.ui.view.TagReportView
import de.veldadex.ui.view.report_period_component.bar_chart.ReportDataSetter
import de.veldadex.util.queue.Event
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
import org.apache.commons.lang3.tuple.Pair
import java.io.Serializable
import java.util.Collections
import java.util.HashMap

@SuppressLint("CheckResult")
class TagReportDetailsPresenter(
    private val tagReportDetailsView: TagReportView,
    private val dataParkingLot: ParkingTicketStore,
    tagReportModelParkingTicket: String?,
    currentTagReportParkingTicket: String?,
    currentSelectedReportPeriodParkingTicket: String?,
    private val tagReportDetailsNavigator: Navigator,
    private val tagReportDetailsMenuController: MenuStateView<Void>,
    presenterState: Serializable?,
    session: RealmWriter?) : PresenterBase(session), TagReportView.TagReportListener {

    /**
     * Replaced with a fresh instance on every subscribeToEvents call, because a disposed
     * CompositeDisposable would immediately dispose anything added to it later.
     */
    private var disposables: CompositeDisposable= CompositeDisposable()
    /**
     * Being a BehaviorProcessor, it replays its latest event to a new subscriber, so the pipeline
     * resubscribed on resume reruns once any event has been emitted earlier.
     */
    private val eventSubject: BehaviorProcessor<Event> = BehaviorProcessor.create<Event>()

    private val setterQueue = SetterQueue()

    private lateinit var tagReportModel : TagReportModel
    private var graphElementDisposable: Disposable? = null

    /**
     * Reads fall back to a default state when the stored presenter state is not of this type;
     * every change goes through copy and is written back.
     */
    private var state: TagReportDetailsPresenterState
        get() = presenterState as? TagReportDetailsPresenterState ?: TagReportDetailsPresenterState()
        set(value) {
            presenterState = value
        }

    init {
        // Restore the saved state or start with a fresh reports map parked for this process
        state = presenterState as? TagReportDetailsPresenterState ?: TagReportDetailsPresenterState(
            tagReportModelParkingTicket,
            currentTagReportParkingTicket,
            currentSelectedReportPeriodParkingTicket,
            dataParkingLot.storeForProcess(HashMap<String, TagReport>(), ParkingTicketStore.ParkingProcess.REPORTS_PROCESS)
        )
    }

    /**
     * Sets needToReloadReport after each pipeline pass, so the next event fetches the report again
     * unless applyReportPeriod finds a cached one and clears the flag.
     */
    private fun updateViewState() {
        state = state.copy(needToReloadReport = true)

        // The report may be absent here, while the selected period is asserted non-null and also
        // drives the list of available periods.
        tagReportDetailsView.setReport(dataParkingLot.get<Any>(state.currentTagReportParkingTicket) as TagReport?)
        tagReportDetailsView.setCurrentReportPeriod(dataParkingLot.get<Any>(state.currentSelectedReportPeriodParkingTicket)!! as ReportPeriod)
        tagReportDetailsView.setAvailableReportPeriods(tagReportModel.reportPeriodProvider()!!.availableReportPeriods(dataParkingLot.get<Any>(state.currentSelectedReportPeriodParkingTicket)!! as ReportPeriod))
    }

    private fun initialize() {
        tagReportDetailsView.setListener(this)

        // Must run before subscribeToGraphSetters, because the settings listeners and both
        // pipelines read tagReportModel.
        tagReportModel = dataParkingLot.get<Any>(state.tagReportModelParkingTicket)!! as TagReportModel

        // A pending reload means cached per-period reports cannot be reused, so the cache map is
        // emptied.
        if (state.needToReloadReport) {
            (dataParkingLot.get<Any>(state.periodIdentifierReportsMapParkingTicket) as HashMap<*, *>).clear()
        }

        subscribeToGraphSetters()
    }

    private fun subscribeToGraphSetters() {
        subscribeToEvents()
        // For each setter the queue hands out, the report is fetched on the io scheduler and
        // delivered on the main thread.
        graphElementDisposable = setterQueue.bind(Consumer{
                periodSetterPair ->
            val graphElementDisposable = ReportInteractor()
            .tagReport(tagReportModel, periodSetterPair.left)
            .toFlowable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer {
                // Dequeuing on the first item lets the queue start the next request; the second
                // call from doFinally finds the pair already gone and does nothing.
                setterQueue.dequeue(periodSetterPair)
            })
            .doFinally(Action {
                setterQueue.dequeue(periodSetterPair)
            })
            .subscribe(Consumer { fetchedReport: TagReport ->
                if (fetchedReport != null) {
                    (dataParkingLot.get<Any>(state.periodIdentifierReportsMapParkingTicket) as HashMap<String, TagReport>)[periodSetterPair.left.identifier] = fetchedReport
                }
                // A setter whose subscription was disposed receives nothing, though the fetched
                // report is still cached; true marks a fresh fetch, in contrast to the cached path
                // that passes false.
                if (!periodSetterPair.right.isSubscriptionDisposed()) {
                    periodSetterPair.right.notifyListener(fetchedReport, true)
                }
            })

            disposables.add(graphElementDisposable)
            // Gives the setter its own subscription, which is what isSubscriptionDisposed checks
            // before delivery.
            periodSetterPair.right.setSubscription(graphElementDisposable)
        })
    }

    private fun subscribeToEvents() {
        disposables = CompositeDisposable()


        // When the period-type setting arrives, a missing value becomes an empty string; the
        // current period is created and parked only if no period ticket exists yet.
        session?.let { session ->
            session.settingRepository?.let { repository ->
                repository.findByKeyAsync(tagReportModel.settingsKeyForPeriodType()).onObjectChangeOptional { periodTypeSetting ->
                    val periodType: String = periodTypeSetting?.stringValueOrNull ?: ""
                    if (state.currentSelectedReportPeriodParkingTicket == null) {
                        val reportPeriodProvider: ReportPeriodProvider = tagReportModel.reportPeriodProvider()!!
                        state = state.copy(
                            currentSelectedReportPeriodParkingTicket = dataParkingLot.storeForProcess(
                                reportPeriodProvider.currentReportPeriod(periodType),
                                ParkingTicketStore.ParkingProcess.REPORTS_PROCESS
                            )
                        )
                    }
                    // Without a pending reload, the already parked report is cached under the
                    // current period's identifier so graph elements for that period need no fetch.
                    if (!state.needToReloadReport) {
                        (dataParkingLot.get<Any>(state.periodIdentifierReportsMapParkingTicket) as HashMap<String, Any>)[(dataParkingLot.get<Any>(state.currentSelectedReportPeriodParkingTicket) as ReportPeriod).identifier] =
                            dataParkingLot.get(state.currentTagReportParkingTicket)!!
                    }
                    // Controls stay disabled until the pipeline finishes and re-enables them from
                    // the date range.
                    tagReportDetailsView.setControlsEnabled(false, false)
                }
            }
        }
        session?.let { session ->
            session.settingRepository?.let { repository ->
                repository.findByKeyAsync(tagReportModel.settingsKeyForAccounts()).onObjectChangeOptional() { accountsSettings ->
                    val idAccount: String = accountsSettings?.stringValueOrNull ?: ""
                    // Storing the account ids and emitting an event is what triggers a load after
                    // each accounts setting change.
                    state = state.copy(accountIdListString = idAccount)
                    eventSubject.onNext(Event.create())
                  }
            }
        }

        // Each event disables the controls, then switchMapSingle cancels any in-flight work from
        // an older event, so with rapid navigation only the latest period completes.
        disposables.add(eventSubject.observeOn(AndroidSchedulers.mainThread())
            .map(Function { event ->
                tagReportDetailsView.setControlsEnabled(false, false)
                Event.create()
            }
            )

            .observeOn(Schedulers.io())
            .switchMapSingle(Function { event ->
                val currentReportPeriod = dataParkingLot.get<Any>(state.currentSelectedReportPeriodParkingTicket) as ReportPeriod?
                val reportInteractor = ReportInteractor()
                // Captured once so the zipped graph maximum and period list are both built from
                // the same model.
                val tagReportModel = tagReportModel
                Single.zip(reportInteractor.graphMaxValue(tagReportModel, currentReportPeriod!!),
                    ReportInteractor().periodList(
                        tagReportModel, currentReportPeriod
                    ),
                    ReportValueZipper
                )
            }
            )

            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(
                Consumer { values ->
                val currentPeriod = dataParkingLot.get<Any>(state.currentSelectedReportPeriodParkingTicket) as ReportPeriod?
                Collections.sort(values.right, PeriodStartDateComparator)
                // Sorting newest first and then reversing leaves the periods ordered from oldest
                // to newest start date for showReport.
                Collections.reverse(values.right)
                tagReportDetailsView.showReport(values.left, values.right, currentPeriod!!.identifier)
            }
            )
            .observeOn(Schedulers.io())
            .switchMapSingle(Function { values ->
                val currentSelectedReportPeriod = dataParkingLot.get<Any>(state.currentSelectedReportPeriodParkingTicket)!! as ReportPeriod

                // Only a pending reload fetches the report, parks it under the existing report
                // ticket and caches it; otherwise a plain event passes straight on.
                if (state.needToReloadReport) {
                    ReportInteractor().tagReport(tagReportModel, currentSelectedReportPeriod)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(Function { tagReport: TagReport ->
                            dataParkingLot.put(tagReport, state.currentTagReportParkingTicket!!)
                            (dataParkingLot.get<Any>(state.periodIdentifierReportsMapParkingTicket) as HashMap<String,
                                    TagReport>)[currentSelectedReportPeriod.identifier] =
                                tagReport
                            Event.create()
                        })
                        .observeOn(Schedulers.io())
                } else {
                    Single.just(Event.create())

                }
            }
            )
            .switchMapSingle(Function { event->
                ReportDateRangeProvider().getTagDateRange(tagReportModel)
            }
            )
            .subscribeOn(Schedulers.io())

            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { dateRange ->
                val currentReportPeriod = dataParkingLot.get<Any>(state.currentSelectedReportPeriodParkingTicket) as ReportPeriod?


                tagReportDetailsView.setControlsEnabled(
                    tagReportModel.reportPeriodProvider()!!.previousPeriod(
                        currentReportPeriod!!,
                        dateRange.first,
                        dateRange.second
                    ) != null,
                    tagReportModel.reportPeriodProvider()!!.nextPeriod(
                        currentReportPeriod,
                        dateRange.first,
                        dateRange.second
                    ) != null
                )
                // Previous and next are enabled only when the provider finds a neighbouring period
                // within the tag's date range, which is what the non-null assertions in
                // onNextRequested and onPreviousRequested rely on.
                updateViewState()
            },
                Consumer { _: Throwable ->
                    // A failed fetch ends this pipeline; the next resume subscribes it again.
                }
            ))

        // Menu actions are subscribed together with the pipeline, so they also stop on pause.
        disposables.add(tagReportDetailsMenuController.actionEvents().subscribe(Consumer { action: MenuAction -> handleMenuAction(action) }))
    }

    /**
     * Requires initialize to have run, since graphElementDisposable is asserted non-null.
     */
    private fun disposeSubscriptions() {
        disposables.dispose()
        graphElementDisposable!!.dispose()
    }

    override fun onPause() {
        disposeSubscriptions()
        // Resetting swaps in a new processor, so the previous processor's latest setter is not
        // replayed when the queue is bound again on resume.
        setterQueue.reset()
    }

    override fun onResume2() {
        tagReportDetailsView.reset()
        initialize()
    }

    override fun onSettingsClicked() {
        tagReportDetailsNavigator.navigate("NAVIGATE_SETTINGS")
    }

    /**
     * The date range is fetched again so nextPeriod is computed against current bounds before the
     * period is applied and an event reloads the screen.
     */
    override fun onNextRequested() {
        ReportDateRangeProvider().getTagDateRange(tagReportModel)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { dateRange ->
                val period = tagReportModel.reportPeriodProvider()!!.nextPeriod( dataParkingLot.get<Any>(state.currentSelectedReportPeriodParkingTicket)!! as ReportPeriod, dateRange.first, dateRange.second)!!
                applyReportPeriod(period)
                eventSubject.onNext(Event.create())
            } )
    }

    override fun onPreviousRequested() {
        ReportDateRangeProvider().getTagDateRange(tagReportModel)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { dateRange ->
                val period = tagReportModel.reportPeriodProvider()!!.previousPeriod( dataParkingLot.get<Any>(state.currentSelectedReportPeriodParkingTicket)!! as ReportPeriod, dateRange.first, dateRange.second)!!
                applyReportPeriod(period)
                eventSubject.onNext(Event.create())
            } )
    }

    // Parks the period as current and reuses an already loaded report for it, if any
    private fun applyReportPeriod(reportPeriod: ReportPeriod) {
        // The period is written under the existing ticket, so the state keeps pointing at the same
        // ticket; a cached report also clears the reload flag so the pipeline skips the fetch.
        dataParkingLot.put(reportPeriod, state.currentSelectedReportPeriodParkingTicket!!)
        (dataParkingLot.get<Any>(state.periodIdentifierReportsMapParkingTicket) as HashMap<*,
                *>)[reportPeriod.identifier]?.let { tagReport ->
        dataParkingLot.put(tagReport, state.currentTagReportParkingTicket!!)
        state = state.copy(needToReloadReport = false)
        }
    }
    /**
     * The picker may change the period type, so the cache of reports keyed by period identifier is
     * cleared before the period is applied and its type is persisted.
     */
    override fun onPeriodSelected(reportPeriod: ReportPeriod) {
        (dataParkingLot.get<Any>(state.periodIdentifierReportsMapParkingTicket) as HashMap<*, *>).clear()
        applyReportPeriod(reportPeriod)
        session?.let { session ->
            session.settingRepository?.let { repository ->
                repository.putValue(
                    tagReportModel.settingsKeyForPeriodType(),
                    tagReportModel.reportPeriodProvider()!!.periodTypeIdentifier(reportPeriod.periodType)
                )
            }
        }
        eventSubject.onNext(Event.create())
    }

    private fun handleMenuAction(action: MenuAction) {
        // Only the filter action is handled, opening the filter built from the saved comma-joined
        // account ids.
        if (action == MenuAction.ACTION_OPEN_FILTER) {
            tagReportDetailsNavigator.navigate(AccountTransactionFilter.parse(state.accountIdListString))
        }
    }

    /**
     * Unlike the period handlers, this emits no event itself; it updates the state and persists
     * the joined account ids.
     */
    fun onFilterChanged(filterRequest: TransactionFilter) {
        val filter = filterRequest as AccountTransactionFilter
        state = state.copy(accountIdListString = filter.joinAccountIds())
        session?.let { session ->
            session.settingRepository?.let { repository ->
                repository.putValue(
                    tagReportModel.settingsKeyForAccounts(),
                    filter.joinAccountIds()
                )
            }
        }
    }

    override fun onTagReportSelected(tagReportListData: TagReportListData) {
        tagReportDetailsNavigator.navigate(tagReportListData)
    }

    /**
     * Returns false when a cached report is delivered at once, and true when the request was
     * queued for fetching; requests for uncached periods are served in order.
     */
    override fun loadReportForPeriod(reportPeriod: ReportPeriod, tagReportGraphDataSetter: ReportDataSetter<TagReport>): Boolean {
        val report: TagReport? = (dataParkingLot.get<Any>(state.periodIdentifierReportsMapParkingTicket) as HashMap<String, TagReport>)[reportPeriod.identifier]
        var result = false
        if (report != null) {
            tagReportGraphDataSetter.notifyListener(report, false)
        } else {
            setterQueue.enqueue(ImmutablePair.of<ReportPeriod, ReportDataSetter<TagReport>>(reportPeriod, tagReportGraphDataSetter))
            result = true
        }
        return result
    }


    override fun onChartPeriodSelected(reportPeriod: ReportPeriod) {
        applyReportPeriod(reportPeriod)
        eventSubject.onNext(Event.create())
    }

    /**
     * Returning false leaves back-press handling to the caller.
     */
    override fun onBackPressed3(): Boolean {
        return false
    }

    /**
     * Holds ticket keys into the parking store rather than the objects themselves, plus the joined
     * account ids and the reload flag, so the state stays serializable.
     */
    data class TagReportDetailsPresenterState(val tagReportModelParkingTicket: String? = null,
                              val currentTagReportParkingTicket: String? = null,
                              val currentSelectedReportPeriodParkingTicket: String? = null,
                              val periodIdentifierReportsMapParkingTicket: String? = null,
                              val accountIdListString: String = "",
                              val needToReloadReport: Boolean = false) : Serializable

    // Hands the queued graph data setters to the subscriber one at a time
    private class SetterQueue {

        /**
         * Holds pending requests in arrival order; its head is the request in flight while isBusy
         * is true.
         */
        private var queue: MutableList<Pair<ReportPeriod, ReportDataSetter<TagReport>>> = arrayListOf()
        private var processor = BehaviorProcessor.create<Pair<ReportPeriod, ReportDataSetter<TagReport>>>()
        private var isActive: Boolean = false
        private var isBusy: Boolean = false

        fun enqueue(element: Pair<ReportPeriod, ReportDataSetter<TagReport>>) {
            queue.add(element)
            // Emits only when the queue is bound, idle and this is its sole element; otherwise the
            // element waits until dequeue advances to it.
            if (!isBusy && isActive && queue.size <= 1) {
                processor.onNext(element)
            }
        }

        @Synchronized
        fun dequeue(pair: Pair<ReportPeriod, ReportDataSetter<TagReport>>) {
            // The contains check makes repeated dequeues of the same pair harmless. Example: queue
            // [A, B]; A finishes, A is removed and B is emitted; A's doFinally then finds no A and
            // does nothing.
            if (queue.contains(pair)) {
                queue.remove(pair)
                if (queue.size == 0) {
                    isBusy = false
                } else {
                    processor.onNext(queue.get(0))
                }
            }
        }

        /**
         * Subscribing marks the queue active and cancelling marks it inactive, while every emitted
         * element marks it busy until dequeue empties the queue.
         */
        fun bind(subscriber: Consumer<Pair<ReportPeriod, ReportDataSetter<TagReport>>>): Disposable {
            return processor
                .doOnSubscribe(Consumer {
                    isActive = true
                })
                .doOnCancel(Action {
                    isActive = false
                })
                .doOnNext(Consumer {
                    isBusy = true
                })
                .subscribe(subscriber)
        }

        fun reset() {
            queue = arrayListOf()
            processor = BehaviorProcessor.create<Pair<ReportPeriod, ReportDataSetter<TagReport>>>()
        }
    }

}
