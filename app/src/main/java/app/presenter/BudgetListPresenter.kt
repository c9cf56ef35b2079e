/*
 * Presents the budget list for a chosen period and reloads the report whenever that period
 * changes. Init restores or builds the state, which holds a parking ticket and a start and end
 * date, and then attaches the view. Each onResume2 rebuilds all subscriptions and onPause disposes
 * them. When the period component emits a period, the new dates go into the state and an event is
 * pushed into eventProcessor. The report chain answers that event by loading the report for the
 * stored dates and handing it to the view.
 */
package app.presenter

import android.annotation.SuppressLint
import app.backup.RealmWriter
import app.data.model.BankAccountRecord
import app.format.token.ParkingTicketStore
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.MenuStateView
import app.navigation2.Navigator
import app.util.financialPlanRepository
import app.util.normalMediumStyle
import app.util.monthRange
import app.util.transactionRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.BudgetReportModel
import de.veldadex.kernel.banking.ReportPeriodType
import de.veldadex.ui.interactor.BudgetReportUseCase
import de.veldadex.ui.view.BudgetListView3.BudgetListListener
import de.veldadex.ui.view.BudgetListView3
import de.veldadex.util.queue.InstanceFactory as Event
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.realm.RealmList
import java.io.Serializable
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date
import org.apache.commons.lang3.tuple.ImmutablePair

@SuppressLint("CheckResult")
class BudgetListPresenter(
        viewToSet: BudgetListView3,
        private val budgetsViewDataUseCase: BudgetReportUseCase,
        private val dataParkingLot: ParkingTicketStore,
        token: String?,
        private val budgetListNavigator: Navigator,
        private val budgetListMenuController: MenuStateView<Void>,
        stateToRestore: Serializable?,
        session: RealmWriter?)
    : BasePresenter2(session), BudgetListListener {

    /**
     * A BehaviorProcessor replays its latest event to new subscribers, so the report chain built
     * on resume reloads at once if a period was emitted before.
     */
    private val eventProcessor = BehaviorProcessor.create<Event>()
    /**
     * This is a var because a disposed CompositeDisposable also disposes anything added later, so
     * subscribeData replaces it on every resume.
     */
    private var disposables = CompositeDisposable()
    /**
     * The setter makes this presenter the view's listener and shows the view; assigning null only
     * clears the field.
     */
    var budgetListView: BudgetListView3? = null
        set(view) {
            field = view
            view?.listener = this
            view?.show()
        }
    /**
     * This ticket is passed to the period component on the next binding and cleared by the first
     * period it emits.
     */
    private var reportTicket: String? = null

    /**
     * Both default dates come from the current date's monthRange, so a new state covers the
     * current month.
     */
    data class BudgetListPresenterState(val budgetListParkingTicket : String? = null,
                                        val startDate: Date = Date().monthRange.first,
                                        val endDate: Date = Date().monthRange.second ): Serializable

    /**
     * A fresh default is returned, but not stored, whenever presenterState is missing or of
     * another type.
     */
    private val state: BudgetListPresenterState
        get() = presenterState as? BudgetListPresenterState ?: BudgetListPresenterState()

    private fun setState(s: BudgetListPresenterState) {
        presenterState = s
    }

    init {
        val restoredState = stateToRestore
        // A restored state wins; otherwise the given token is used, and only without a token is a
        // new report model parked under the reports process.
        setState(restoredState as? BudgetListPresenterState ?: BudgetListPresenterState(token ?: dataParkingLot.storeForProcess(BankingKernelProvider.bankingAPI.budgetReportModel(), ParkingTicketStore.ParkingProcess.REPORTS_PROCESS)))
        budgetListView = viewToSet
    }

    override fun onResume2() {
        subscribeData()
    }

    private fun subscribeData() {
        disposables = CompositeDisposable()
        disposables.add(budgetListMenuController.actionEvents().subscribe { handleAction(it) })

        val currentSession = session
        if (currentSession != null) {
            // switchMap drops an unfinished report load when a newer event arrives, and it reads
            // the state dates at the moment of the event.
            disposables.add(
                    eventProcessor.switchMap { budgetsViewDataUseCase.getBudgetReport(currentSession, state.startDate, state.endDate, ReportPeriodType.MONTHLY)  }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // Without a period name, the current month's name is used; in
                                // March, Calendar.MONTH is 2, so months[2] gives March in the
                                // default locale.
                                budgetListView?.showBudgetPeriod(state.startDate, state.endDate, budgetListView?.periodComponent?.currentReportPeriodName?: DateFormatSymbols().months[Calendar.getInstance().get(Calendar.MONTH)])
                                budgetListView?.budgetListData = it
                            }
            )
        }

        if (session != null) {
            val currentModel : String? = (presenterState as BudgetListPresenterState).budgetListParkingTicket
            // A missing or empty ticket is replaced with a newly parked model, so the get in the
            // binding below finds a model.
            if (currentModel.isNullOrEmpty()) {
                val model = BankingKernelProvider.bankingAPI.budgetReportModel()
                val restartTicket = dataParkingLot.store(model)
                setState(state.copy(budgetListParkingTicket = restartTicket))
            }

            // Without a transaction repository, an empty list is used, so minDate gives null and
            // the range starts today.
            val transactions = session?.transactionRepository()?.findAll() ?: RealmList<BankAccountRecord>()

            val ticketDate = transactions.minDate("date") ?: Date()

            // bind Time range component
            disposables.add(
                    budgetListView!!.periodComponent.bindReportPeriods(dataParkingLot.get<Any>(state.budgetListParkingTicket)!! as BudgetReportModel,
                            ImmutablePair(ticketDate,  Date()), reportTicket)
                            .doOnNext {
                                reportTicket = null
                                // The state is copied rather than changed, so the parking ticket
                                // survives the date update.
                                setState(state.copy(startDate = it.startDate, endDate = it.endDate))
                                state.startDate.normalMediumStyle

                                // triggers a reload of the budget data for the new period
                                eventProcessor.onNext(Event.DEFAULT.create())
                            }
                            .subscribe()
            )
        }
    }

    private fun dispose() {
        disposables.dispose()
    }

    /**
     * This disposes every subscription from subscribeData; onResume2 builds them again.
     */
    override fun onPause() {
        dispose()
    }

    override fun onCreateClicked() {
        budgetListNavigator.navigate("NAVIGATE_ADD_BUDGET")
    }

    fun setReportTicket(ticket : String?) {
        reportTicket = ticket
    }


    override fun onItemRemoved(swipedBudget: BankAccountRecord) {
         // Without a session the swipe deletes nothing.
         session?.financialPlanRepository()?.deleteElement(swipedBudget)
    }

    override fun onItemClicked(clickedBudget: BankAccountRecord) {
        budgetListNavigator.navigate(clickedBudget)
    }

    /**
     * Only ACTION_ADD_BUDGET is handled; every other menu action is ignored.
     */
    private fun handleAction(action: MenuAction) {
        when (action) {
            MenuAction.ACTION_ADD_BUDGET -> budgetListNavigator.navigate("NAVIGATE_ADD_BUDGET")
            else -> {}
        }
    }
}
