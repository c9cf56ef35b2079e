/*
 * Presents one level of a category report and lets the user step or pick report periods, filter
 * accounts and drill into child categories. State moves between screens as tickets into the
 * ParkingTicketStore, kept in a Serializable state object so it survives saved instance state.
 * onResume2 must run first: it resolves the model, report and period from their tickets and fills
 * the lateinit fields. loadReport then wires three streams. Every period change or account change
 * pushes an InstanceFactory into eventSubject, which triggers a background reload.
 */
package app.presenter

import android.util.Pair
import app.backup.RealmWriter
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.joinAccountIds
import app.menu.BaseMenuPresenter
import app.menu.MenuStateView
import app.navigation2.Navigator
import app.format.token.ParkingTicketStore
import app.util.onObjectChangeOptional
import app.util.settingRepository
import de.veldadex.kernel.banking.CategoryReport
import de.veldadex.kernel.banking.CategoryReportModel
import de.veldadex.kernel.banking.CategoryReportType
import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportPeriodProvider
import de.veldadex.ui.interactor.CategoryReportInteractor
import de.veldadex.ui.interactor.ReportDateRangeProvider
import de.veldadex.ui.interactor.ReportPeriodInteractor
import de.veldadex.ui.model.CategoryReport2
import de.veldadex.ui.view.CategoryReportView
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.Date

/**
 * Listener for its own view; it registers itself in init, so the view can call back before
 * onResume2 has set the lateinit fields.
 */
class CategoryReportDetailsPresenter(
        private val view: CategoryReportView,
        private val dataParkingLot: ParkingTicketStore,
        private val navigator: Navigator,
        navigationModel: CategoryReport2,
        private val menuController: MenuStateView<Void>,
        savedInstanceState: Serializable?,
        session: RealmWriter?

) : PresenterBase(session),
        CategoryReportView.CategoryReportListener {

    /**
     * Each emission is a reload request. Because a BehaviorProcessor replays its latest item to
     * new subscribers, resubscribing in loadReport after a pause re-runs one load pass.
     */
    private val eventSubject = BehaviorProcessor.create<InstanceFactory>()

    /**
     * Recreated in loadReport because onPause disposes it, and a disposed CompositeDisposable
     * disposes anything added later at once.
     */
    private var disposables = CompositeDisposable()

    private val reportType: CategoryReportType
    private val title: String?
    private val childIdentifier: String?

    private lateinit var categoryReportModel: CategoryReportModel
    private lateinit var categoryReport: CategoryReport
    private lateinit var reportPeriodProvider: ReportPeriodProvider
    private var currentPeriod: ReportPeriod? = null

    /**
     * Start and end dates from ReportDateRangeProvider. This stays null until that stream emits,
     * and the period navigation methods dereference it with !!.
     */
    private var periodBounds: Pair<Date, Date>? = null

    private var state: CategoryReportDetailsPresenterState

    /**
     * Only tickets and a flag are kept, so the state stays small and Serializable. The report
     * objects themselves live in the parking store.
     */
    data class CategoryReportDetailsPresenterState(val categoryReportModelTicket: String? = null,
                                                   val categoryReportTicket: String? = null,
                                                   val accountIdListString: String? = null,
                                                   val currentSelectedReportPeriodParkingTicket: String? = null,
                                                   val needToReloadReport: Boolean = false) : Serializable

    init {
        reportType = navigationModel.type
        title = navigationModel.iconName
        childIdentifier = navigationModel.amountText

        // A restored state wins over the navigation model. needToReloadReport is false in both
        // cases unless it was saved as true.
        val state = savedInstanceState as? CategoryReportDetailsPresenterState
        // The navigation model's title, subtitle and dateText fields carry the model, report and
        // period tickets; onReportSelected fills them the same way.
        this.state = state ?:
                CategoryReportDetailsPresenterState(navigationModel.title, navigationModel.subtitle, null,
                        navigationModel.dateText)

        view.setListener(this)
    }

    private fun updatePeriodButtons() {
        // The provider returns null when no earlier period lies within the bounds, and that null
        // disables the button.
        val previousPeriod = reportPeriodProvider.previousPeriod(currentPeriod!!, periodBounds!!.first, periodBounds!!.second)
        val enablePrevious = previousPeriod != null

        val nextPeriod = reportPeriodProvider.nextPeriod(currentPeriod!!, periodBounds!!.first, periodBounds!!.second)
        val enableNext = nextPeriod != null

        view.getPeriodSelectionComponent().setNavigationEnabled(enablePrevious, enableNext)
    }

    private fun refreshPeriodSelection() {
        if (currentPeriod != null) {
            view.getPeriodSelectionComponent().setPeriod(currentPeriod!!)
            view.getPeriodSelectionComponent().setSpinnerData(reportPeriodProvider.availableReportPeriods(currentPeriod!!))

            updatePeriodButtons()
        }
    }

    private fun loadReport() {
        // A fresh container is needed because onPause disposed the previous one.
        disposables = CompositeDisposable()

        // Observe the selected accounts
        session?.let { settingRepository(it) }?.let { repository ->
            repository.findByKeyAsync(categoryReportModel.settingsKeyForAccounts()).let { setting ->
                onObjectChangeOptional(setting, {
                    // A missing setting is stored as an empty string, not null, so
                    // handleMenuAction then passes a parsed filter rather than null.
                    state = state.copy(accountIdListString = it?.stringValueOrNull ?: "")
                    // Account selection changed, reload now
                    eventSubject.onNext(InstanceFactory.DEFAULT.create())
                })
            }
        }

        // //////////// REPORT ///////////////

        disposables.add(eventSubject
                .map {
                    // Used only for its side effect of showing the loading state. The mapped value
                    // is ignored further down.
                    showContent(CategoryReportView.ContentState.LOADING)
                }
                .observeOn(Schedulers.io())
                .flatMap({
                    // The first event after entering or returning with the flag false skips the
                    // network or database load. The report already read from the parking lot in
                    // onResume2 is shown instead. The doOnNext below then sets the flag, so every
                    // later event reloads.
                    if (state.needToReloadReport) {
                        CategoryReportInteractor().loadCategoryReport(categoryReportModel, currentPeriod?.startDate!!, currentPeriod?.endDate!!, reportType).doOnNext {
                            // On a child screen, only the subtree for childIdentifier is shown.
                            val loadedCategoryReport = if (childIdentifier != null) categoryReportModel.reportDataFrom(it, childIdentifier) else it
                            // The full report is parked, not the subtree, so child screens sharing
                            // this ticket can derive their own subtree with reportDataFrom.
                            dataParkingLot.put(it, state.categoryReportTicket!!)
                            this.categoryReport = loadedCategoryReport
                        }.map(ReportToEventMapper)
                    } else {
                        Flowable.just(InstanceFactory.DEFAULT.create())
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    state = state.copy(needToReloadReport = true)
                }
                .subscribe({
                    showContent(CategoryReportView.ContentState.WITH_DATA)
                }, {
                    // Errors also end in WITH_DATA, showing whatever categoryReport already holds.
                    showContent(CategoryReportView.ContentState.WITH_DATA)
                }))

        // //////////// DATE RANGE ///////////////

        disposables.add(ReportDateRangeProvider().getCategoryDateRange(categoryReportModel).toFlowable()
                .doOnNext {
                    periodBounds = it
                }
                .flatMap({
                    // A period parked earlier is reused. Otherwise a default is computed and
                    // parked, and its new ticket is written into state so later selectPeriod calls
                    // can overwrite it.
                    val reportPeriod = dataParkingLot.get<Any>(state.currentSelectedReportPeriodParkingTicket) as? ReportPeriod

                    if (reportPeriod == null) {
                        // The period was not initialized
                        ReportPeriodInteractor().categoryReportPeriod(categoryReportModel).doOnNext {
                            val newState: CategoryReportDetailsPresenterState = this.state.copy(currentSelectedReportPeriodParkingTicket = dataParkingLot.storeForProcess(it, ParkingTicketStore.ParkingProcess.REPORTS_PROCESS))
                            this.state = newState
                        }
                    } else {
                        Flowable.just(reportPeriod)
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both refreshPeriodSelection and updatePeriodButtons need periodBounds, which
                    // the doOnNext above has set by this point.
                    if (it != null) {
                        currentPeriod = it
                        view.getPeriodSelectionComponent().setPeriod(it)

                        refreshPeriodSelection()
                    }
                }, { }))

        disposables.add(menuController.actionEvents().subscribe {
            handleMenuAction(it)
        })
    }

    override fun onPreviousRequested() {
        // A null previous period means the user is at the lower bound, so nothing happens.
        reportPeriodProvider.previousPeriod(currentPeriod!!, periodBounds!!.first, periodBounds!!.second)?.let {
            selectPeriod(it)

            // Dispatch the report loading to a different thread
            eventSubject.onNext(InstanceFactory.DEFAULT.create())
        }
    }

    override fun onPause() {
        view.hide()
        disposables.dispose()
    }

    override fun onResume2() {
        view.show2()

        // A missing model ticket throws here; the report lookup below throws the same way.
        categoryReportModel = dataParkingLot.get<Any>(state.categoryReportModelTicket)!! as CategoryReportModel

        var loadedCategoryReport = dataParkingLot.get<Any>(state.categoryReportTicket) as CategoryReport?

        currentPeriod = dataParkingLot.get<Any>(state.currentSelectedReportPeriodParkingTicket) as ReportPeriod?

        loadedCategoryReport = if (childIdentifier != null) categoryReportModel.reportDataFrom(loadedCategoryReport!!, childIdentifier) else loadedCategoryReport!!

        this.categoryReport = loadedCategoryReport

        this.reportPeriodProvider = categoryReportModel.reportPeriodProvider()!!

        // Root screens have no iconName, so they fall back to the report's own category name.
        val title = (if (title == null) categoryReport.category.name else title)
        view.setTitle(title)

        loadReport()

        // Shows the parked report in the loading state until the replayed event finishes its pass.
        showContent(CategoryReportView.ContentState.LOADING)
    }

    override fun onSettingsClicked() {
        navigator.navigate("NAVIGATE_OPEN_SETTINGS")
    }

    override fun onNextRequested() {
        reportPeriodProvider.nextPeriod(currentPeriod!!, periodBounds!!.first, periodBounds!!.second)?.let {
            selectPeriod(it)

            // Dispatch the report loading to a different thread
            eventSubject.onNext(InstanceFactory.DEFAULT.create())
        }
    }

    private fun selectPeriod(period: ReportPeriod) {
        currentPeriod = period

        // The period is overwritten under the existing ticket, so child screens and restored state
        // see the new choice.
        dataParkingLot.put(period, state.currentSelectedReportPeriodParkingTicket!!)

        refreshPeriodSelection()
    }

    override fun onPeriodSelected(reportPeriod: ReportPeriod) {
        selectPeriod(reportPeriod)

        // Stores the chosen period type under the model's setting key, as the provider's
        // identifier for it.
        session?.let { settingRepository(it) }?.let { repository ->
            repository.putValue(categoryReportModel.settingsKeyForPeriodType(), reportPeriodProvider.periodTypeIdentifier(currentPeriod!!.periodType))
        }

        // Dispatch the report loading to a different thread
        eventSubject.onNext(InstanceFactory.DEFAULT.create())
    }

    override fun onReportDetailsRequested(report: CategoryReport) {
        // Returning from the detail screen should fetch fresh data, so the next trigger reloads.
        state = state.copy(needToReloadReport = true)
        navigator.navigate(report)
    }

    private fun showContent(loadingState: CategoryReportView.ContentState) {
        view.showReport(loadingState, categoryReport, reportType)
    }

    override fun onCategoriesSelected(selectedCategoryReportIdentifiers: List<String>) {
        view.showCategories(selectedCategoryReportIdentifiers)
    }

    private fun handleMenuAction(menuAction: BaseMenuPresenter.MenuAction) {
        when (menuAction) {
            BaseMenuPresenter.MenuAction.ACTION_OPEN_FILTER -> {
                val currentAccountIds = state.accountIdListString
                // Null is passed when no account selection has been recorded yet.
                navigator.navigate(if (currentAccountIds != null) AccountTransactionFilter.parse(currentAccountIds) else null)
            }
            else -> {}
        }
    }

    fun applyFilter(filterRequest: TransactionFilter) {
        // Only account filters are expected; the cast throws ClassCastException for any other
        // TransactionFilter.
        val accountTransactionFilter = filterRequest as AccountTransactionFilter

        state = state.copy(accountIdListString = accountTransactionFilter.joinAccountIds())

        // Also persisted under the model's accounts key, the same key loadReport observes.
        session?.let { settingRepository(it) }?.let { repository ->
            repository.putValue(categoryReportModel.settingsKeyForAccounts(), accountTransactionFilter.joinAccountIds())
        }
    }

    override fun onReportSelected(report: CategoryReport) {
        // Only reports with child categories open another report screen; leaf reports go to
        // details instead.
        if (report.listCategories.size > 0) {

            // The child screen uses the same parked data, so coming back can reuse it without a
            // reload.
            state = state.copy(needToReloadReport = false)

            // With child categories, follow them down
            val newNavigationEvent = CategoryReport2.Builder().apply {
                title(state.categoryReportModelTicket)
                subtitle(state.categoryReportTicket)
                dateText(state.currentSelectedReportPeriodParkingTicket)
                type(reportType)
                // The child screen receives this as childIdentifier and narrows the report with
                // it.
                amountText(report.identifier)
                iconName(report.category.name)
            }.build()

            navigator.navigate(newNavigationEvent)
        } else {
            onReportDetailsRequested(report)
        }
    }

    /**
     * This presenter never consumes the back press.
     */
    override fun onBackPressed3(): Boolean {
        return false
    }
}
