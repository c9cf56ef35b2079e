/*
 * Presenter for a budget plan's detail screen: it loads one plan record by id from the Realm
 * session, watches it for changes and shows a monthly budget overview for it. Calling onResume2
 * leads to subscribeToPlan; on the first change notification it parks a budget report model and
 * binds the view's period picker. Each period the picker emits stores its start date in
 * presenterState and redraws through updateView. Calling onPause leads to unsubscribeFromPlan,
 * which drops the subscriptions and the record so that the next resume repeats the setup. Menu
 * actions open the editor or delete the plan; the current month and the parking ticket live in
 * presenterState.
 */
package app.presenter

import app.backup.RealmWriter
import app.transaction.filter.BudgetTransactionFilter
import app.transaction.filter.TimeframeTransactionFilter
import app.data.model.BankAccountRecord
import app.banking.mapping.toBigDecimal
import app.di.presenters.AlertQueue
import app.menu.BaseMenuPresenter
import app.menu.MenuStateView
import app.navigation2.Navigator
import app.format.token.ParkingTicketStore
import app.util.disposeObject
import app.util.financialPlanRepository
import app.util.balanceBudget
import app.util.monthRange
import app.util.onObjectChange
import app.util.previousMonth
import app.util.tagRepository
import app.util.transactionRepository
import app.util.zeroIfLower
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.BudgetReportModel
import de.veldadex.kernel.banking.ReportPeriodType
import de.veldadex.ui.view.BudgetOverviewView
import de.veldadex.ui.view.alerts.ErrorMessages
import io.realm.RealmCollection
import io.realm.RealmList
import app.data.model.RealmModel
import io.reactivex.disposables.CompositeDisposable
import org.apache.commons.lang3.tuple.ImmutablePair
import java.io.Serializable
import java.util.Date

class BudgetFinancialPlanDetailsPresenter(
    private val financialPlanId: String,
    private val view: BudgetOverviewView,
    private val navigator: Navigator,
    private val menuController: MenuStateView<Void>,
    private val infoAlertQueue: AlertQueue,
    private val dataParkingLot: ParkingTicketStore,
    savedState: Serializable?,
    parkingTicket: String?,
    private val periodParkingTicket: String?,
    session: RealmWriter?
) : BasePresenter2(session), BudgetOverviewView.BudgetOverviewListener {

    /**
     * Serializable so it can come back as savedState; currentDate defaults to the moment of
     * creation, and the ticket stays null until a report model is parked.
     */
    private data class BudgetFinancialPlanDetailsPresenterState(
        val currentDate: Date = Date(),
        val budgetReportParkingTicket: String? = null
    ) : Serializable

    /**
     * A new composite is made on every subscribeToPlan, because a disposed composite cannot take
     * new subscriptions.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Stays null until the first change callback and goes back to null on pause; every click
     * handler does nothing while it is null.
     */
    private var financialPlan: BankAccountRecord? = null

    /**
     * The delete runs only when both the plan and a session exist, but the screen is closed in
     * every case.
     */
    private fun deleteFinancialPlan() {
        financialPlan?.let { financialPlan ->
            session?.let { realm -> realm.financialPlanRepository()?.deleteElement(financialPlan, true) }
        }
        navigator.navigate("NAVIGATE_CLOSE")
    }

    override fun onBackPressed3(): Boolean {
        return false
    }

    private fun openEditMode() {
        financialPlan?.let { financialPlan -> navigator.navigate(financialPlan) }
    }

    /**
     * The composite is created before the session lookup so that the menu subscription can still
     * be added when there is no session or no plan.
     */
    private fun subscribeToPlan() {
        disposables = CompositeDisposable()
        session?.let { realm ->
            realm.financialPlanRepository().findById(financialPlanId, true)?.let { financialPlan ->
                onObjectChange(financialPlan) { refreshedFinancialPlan ->
                    if (this.financialPlan == null) {
                        // the budget report model is parked once and looked up by its ticket afterwards
                        (presenterState as BudgetFinancialPlanDetailsPresenterState).apply {
                            // A ticket that came from saved state or the constructor is reused, so
                            // the same parked model is looked up again instead of a new one being
                            // stored.
                            if (budgetReportParkingTicket == null) {
                                presenterState = (
                                    copy(
                                        budgetReportParkingTicket = dataParkingLot.store(
                                            BankingKernelProvider.bankingAPI.budgetReportModel()
                                        )
                                    )
                                )
                            }
                        }

                        // The picker's range starts at the oldest transaction of any plan; with no
                        // transactions the start falls back to now, which gives a range of (now,
                        // now).
                        val transactions: RealmCollection<*> =
                            session?.transactionRepository()?.findAll() ?: RealmList<RealmModel<*>>()
                        val startDate = (transactions.minDate("date") ?: Date())
                        // The !! assumes the parking lot still holds a model under the ticket that
                        // was stored above or passed in.
                        disposables!!.add(
                            view.getPeriodComponent()
                                .bindReportPeriods(
                                    dataParkingLot.get<Any>(
                                        (presenterState as BudgetFinancialPlanDetailsPresenterState).budgetReportParkingTicket
                                    )!! as BudgetReportModel,
                                    ImmutablePair.of(
                                        startDate,
                                        Date()
                                    ),
                                    periodParkingTicket
                                )
                                .subscribe {
                                    // The start of the chosen period becomes the month that
                                    // updateView and onTransactionsClicked work on.
                                    presenterState = (
                                        (presenterState as? BudgetFinancialPlanDetailsPresenterState)?.copy(
                                            currentDate = it.startDate
                                        )
                                    )
                                    updateView()
                                }
                        )
                    }
                    this.financialPlan = refreshedFinancialPlan
                    view.financialPlan = refreshedFinancialPlan
                }
            }
        }

        // This is added even when the plan was not found, so menu actions still reach
        // handleAction, whose targets then do nothing without a plan.
        disposables!!.add(
            menuController.actionEvents().subscribe { action -> handleAction(action) }
        )
    }

    private fun unsubscribeFromPlan() {
        disposables?.run {
            if (!isDisposed) {
                disposables?.dispose()
            }
        }
        // Clearing the field makes the next subscribeToPlan run its first-time setup again.
        financialPlan?.let { disposeObject(it) }
        financialPlan = null
    }

    /**
     * Does nothing until a plan has been loaded; the month comes from presenterState and falls
     * back to now.
     */
    private fun updateView() {
        financialPlan?.let { financialPlan ->
            val currentDate = (presenterState as? BudgetFinancialPlanDetailsPresenterState)?.currentDate ?: Date()
            val previousDate = currentDate.previousMonth
            val dates = currentDate.monthRange
            val prevDates = previousDate.monthRange

            val allTransactions: RealmCollection<*> = session?.transactionRepository()
                ?.queryByFilter(BudgetTransactionFilter(financialPlan.identifier))
                ?: RealmList<RealmModel<*>>()

            // Only this plan's transactions are counted here. For example, if March is shown and
            // the oldest is January 10, paging back is enabled; with no transactions the fallback
            // is now, which lies in March, so paging back is disabled.
            val oldestTransaction =
                (allTransactions.minDate("date") ?: Date())
            // paging back needs a transaction no later than the end of the previous month
            val isPrevButtonEnabled =
                oldestTransaction >= Date(0L) && oldestTransaction <= prevDates.second
            // Paging forward stops once the shown month contains today.
            val isNextButtonEnabled = dates.second < Date()

            // load budget
            val result = financialPlan.balanceBudget(
                dates.first,
                dates.second,
                ReportPeriodType.MONTHLY
            )
            // The first element of the pair is shown as the balance after zeroIfLower, and the
            // second goes to setLeft.
            val balance = result.first
            val income = result.second

            view.showOverview(
                currentDate,
                balance.zeroIfLower(),
                isPrevButtonEnabled,
                isNextButtonEnabled,
                financialPlan.toBigDecimal()
            )
            view.setLeft(income)
        }
    }

    override fun onPause() {
        unsubscribeFromPlan()
    }

    override fun onResume2() {
        subscribeToPlan()
    }

    /**
     * Tags are reachable only when at least one category exists; otherwise an info alert is
     * queued.
     */
    override fun onTagsClicked() {
        financialPlan?.let { financialPlan ->
            val tags = session?.tagRepository()?.findAllCategories()
            if (tags?.isNotEmpty() == true) {
                navigator.navigate(financialPlan to financialPlan)
            } else {
                infoAlertQueue.showInfoType(ErrorMessages.ErrorType.TAGS_NOT_AVAILABLE_FOR_BUDGETS)
            }
        }
    }

    /**
     * Opens the transaction list limited to this plan and to the month now shown.
     */
    override fun onTransactionsClicked() {
        financialPlan?.let { financialPlan ->
            val currentDate = (presenterState as? BudgetFinancialPlanDetailsPresenterState)?.currentDate ?: Date()
            val dates = currentDate.monthRange
            navigator.navigate(
                BudgetTransactionFilter(financialPlan.identifier).and(
                    TimeframeTransactionFilter(dates.first, dates.second)
                )
            )
        }
    }

    /**
     * The plan is looked up again by id instead of using the cached field, so this works while
     * paused; it does nothing without a session or a found record.
     */
    fun updateCategories(selectedCategories: List<String>) {
        val bankAcc =
            session?.financialPlanRepository()?.findById(financialPlanId) as BankAccountRecord?
        bankAcc?.let { session?.financialPlanRepository()?.setCategoryIds(bankAcc, selectedCategories) }
    }

    fun updateTags(selectedTags: List<String>) {
        val bankAcc =
            session?.financialPlanRepository()?.findById(financialPlanId) as BankAccountRecord?
        bankAcc?.let { session?.financialPlanRepository()?.setTagIds(bankAcc, selectedTags) }
    }

    override fun onCategoriesClicked() {
        financialPlan?.let { financialPlan ->
            navigator.navigate(financialPlan.categories.map { it.identifier })
        }
    }

    /**
     * Only edit and delete are handled; every other menu action is dropped.
     */
    private fun handleAction(action: BaseMenuPresenter.MenuAction) {
        when (action) {
            BaseMenuPresenter.MenuAction.ACTION_OPEN_EDIT_MODE -> openEditMode()
            BaseMenuPresenter.MenuAction.ACTION_DELETE_FINANCIAL_PLAN -> deleteFinancialPlan()
            else -> {
                // ignore unknown action
            }
        }
    }

    init {
        presenterState = (
            savedState
                ?: BudgetFinancialPlanDetailsPresenterState() // default case
        )
        // Whatever was assigned above is replaced here: a saved state of the right type wins, and
        // otherwise a fresh state is made that carries the constructor's parkingTicket.
        presenterState = (
            savedState as? BudgetFinancialPlanDetailsPresenterState
                ?: BudgetFinancialPlanDetailsPresenterState(budgetReportParkingTicket = parkingTicket)
        )
        // From this point the view reports its clicks to this presenter.
        view.listener = this
    }
}
