/*
 * Hosts the budget list screen. open puts a parking-ticket string into the arguments bundle and
 * passes it to the shared NAVIGATOR, and the fragment reads it back through a delegated argument
 * property. Injection runs in onCreate, so it happens before onViewCreated builds a
 * BudgetListPresenter. That presenter gets the list view, a fresh BudgetReportUseCase, the menu
 * controller, the inner navigator and any saved presenter state. The presenter calls back into
 * BudgetListNavigator with an untyped destination, which either opens details for a budget record
 * or launches the icon picker for a new budget.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.analytics.FinancialPlanScreen
import app.data.model.BankAccountRecord
import app.menu.BaseVoidMenuPresenter as StatelessMenuViewController
import app.model.SubscriptionType
import app.navigation2.Navigator
import app.presenter.BudgetListPresenter
import app.util.argument
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.SelectBudgetIconActivity
import de.veldadex.ui.interactor.BudgetReportUseCase
import de.veldadex.ui.view.BudgetListView
import de.veldadex.ui.view.report_period_component.budget.BudgetReportPeriodSelectionView
import de.veldadex.util.AllBudgetsLabelProvider
import de.veldadex.util.LocalizedStrings

class BudgetListFragment : BaseScreen<BudgetListPresenter>() {

    companion object {
        /**
         * Bundle key written by open and read by the parkingTicket delegate, so the two must stay
         * in step.
         */
        private const val BUDGET_LIST_PARKING_TICKET_EXTRA = "BUDGET_LIST_PARKING_TICKET_EXTRA"

        fun open(
                navigationContext: NavigationContext,
                budgetListParkingTicket: String
        ) {
            val bundle = Bundle()
            bundle.putString(BUDGET_LIST_PARKING_TICKET_EXTRA, budgetListParkingTicket)
            NAVIGATOR.navigate(navigationContext, BudgetListFragment::class.java, bundle)
        }
    }

    override val layoutResId: Int = R.layout.budget_list_screen

    override val menuResId: Int = R.menu.menu_budget_list

    lateinit var budgetsTextProvider: AllBudgetsLabelProvider

    private val parkingTicket by argument<String>(BUDGET_LIST_PARKING_TICKET_EXTRA)

    /**
     * Destinations of any other type, a record that is not a budget, and any string other than the
     * add request are all ignored silently, since neither branch has an else.
     */
    inner class BudgetListNavigator : Navigator {

        override fun navigate(destination: Any?) {
            when (destination) {
                is BankAccountRecord -> {
                    // Only records whose raw type equals the budget subscription type open
                    // details; a record of any other type falls through with no navigation.
                    if (destination.typeRaw == SubscriptionType.BUDGET.typeRaw) {
                        val context = NavigationContexts().ReplaceNavigation()
                        // The ticket is taken from the presenter's current state rather than from
                        // the fragment argument, and the period is read live from the period
                        // selector, so this needs the view to exist. The cast and !! throw if the
                        // state has another type or its ticket is null.
                        BudgetDetailsFragment.navigate(
                                navigationContext = context,
                                financialPlanId = destination.identifier,
                                budgetReportParkingTicket = (presenter?.presenterState as BudgetListPresenter.BudgetListPresenterState).budgetListParkingTicket!!,
                                currentPeriodFromService = requireView()
                                        .findViewById<BudgetReportPeriodSelectionView>(ViewIds.budget_list_view_period_selection_component)
                                        .currentReportPeriodIdentifier
                        )
                    }
                }
                is String -> {
                    if (destination == "NAVIGATE_ADD_BUDGET") {
                        // Launches the icon picker activity and tags the source as the budgets
                        // list; activity!! throws if the fragment is not attached.
                        startActivity(SelectBudgetIconActivity.createIntent(activity!!, FinancialPlanScreen.BUDGETS_LIST))
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigned first because the presenter is given this same instance, cast back from
        // menuHandler below.
        menuHandler = StatelessMenuViewController()

        title = LocalizedStrings.ReportStrings.instance.budgetsCardTitle()

        val stateFragment = contentView.findViewById<BudgetListView>(ViewIds.budget_list_view)
        val model = BudgetReportUseCase()
        val menuController = menuHandler as StatelessMenuViewController
        val navigator = BudgetListNavigator()

        // getPresenterState(savedInstanceState) lets the presenter resume after recreation, and
        // the fragment's injector is passed in as the session.
        presenter = BudgetListPresenter(
                viewToSet = stateFragment,
                budgetsViewDataUseCase = model,
                dataParkingLot = dataParkingLot,
                token = parkingTicket,
                budgetListNavigator = navigator,
                budgetListMenuController = menuController,
                stateToRestore = getPresenterState(savedInstanceState),
                session = injector
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, and therefore before onViewCreated builds the presenter.
        Application.accessor.component.inject(this)
    }
}
