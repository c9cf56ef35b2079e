/*
 * Shows the financial plans list and turns the presenter's navigation requests into screen
 * changes. open() stores two Boolean flags in the arguments Bundle. onCreate injects the two
 * lateinit fields. onViewCreated, which runs later, reads the flags back, sets title, menu and
 * FAB, and passes the flags, the injected interactor and the resources into
 * FinancialPlansPresenter. The presenter receives a ContractsNavigationListener, whose navigate()
 * dispatches on the runtime type of the object it is given: command strings, budget list models,
 * bank account records and affiliates each lead to a different destination.
 */
package app.screens

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.analytics.FinancialPlanScreen
import app.data.model.BankAccountRecord
import app.menu.ContractsInboxMenu
import app.navigation2.Navigator
import app.presenter.FinancialPlansPresenter
import app.util.argument
import app.util.isGooglePlayServicesAvailable
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.CancellationStatusActivity
import de.veldadex.kernel.banking.FinancialAffiliate
import de.veldadex.ui.interactor.BudgetsInteractor
import de.veldadex.ui.interactor.CancelContractUseCase
import de.veldadex.ui.model.BudgetListNavigationModel
import de.veldadex.ui.view.FinancialPlansView

class FinancialPlansFragment : BaseScreen<FinancialPlansPresenter>() {

    override val layoutResId = R.layout.contracts_screen
    override val menuResId = R.menu.menu_financial_plans
    override val titleResId: Int = R.id.bottom_navigation_contracts

    /**
     * Set by the injection in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var financialPlansViewDataUseCase: BudgetsInteractor
    lateinit var injectedResources: Resources

    companion object {
        /**
         * Argument keys shared by open(), which writes them, and onViewCreated, which reads them;
         * both sides must use the same constant.
         */
        const val SHOULD_NAVIGATE_TO_CREATION_EXTRA_ID = "SHOULD_NAVIGATE_TO_CREATION_EXTRA_ID"
        const val SHOULD_NAVIGATE_TO_CONTRACT_INBOX = "SHOULD_NAVIGATE_TO_CONTRACT_INBOX"

        fun open(
            navigationContext: NavigationContext,
            shouldOpenCreation: Boolean,
            shouldNavigateToContractInbox: Boolean
        ) {
            val args = Bundle()
            args.putBoolean(SHOULD_NAVIGATE_TO_CREATION_EXTRA_ID, shouldOpenCreation)
            args.putBoolean(SHOULD_NAVIGATE_TO_CONTRACT_INBOX, shouldNavigateToContractInbox)
            NAVIGATOR.navigate(
                navigationContext,
                FinancialPlansFragment::class.java,
                args
            )
        }
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        title = getString(R.string.menu_bottom_navigation_view_contracts)
        setHomeAsUpEnabled(false)
        // Assigned before the presenter is built, so the cast to ContractsInboxMenu passed to it
        // succeeds.
        menuHandler = ContractsInboxMenu()
        val financialPlansView =
            contentView.findViewById<FinancialPlansView>(ViewIds.financial_plans_view)
        fab.isEnabled = true

        // Lazy argument accessors; .value is read when the presenter is constructed, so the flags
        // come from the Bundle written by open().
        val shouldNavigateToCreationArg =
            argument<Boolean>(SHOULD_NAVIGATE_TO_CREATION_EXTRA_ID)
        val shouldNavigateToContractInboxArg =
            argument<Boolean>(SHOULD_NAVIGATE_TO_CONTRACT_INBOX)

        val financialPlanInteractor = CancelContractUseCase()
        // context!! requires the fragment to be attached, which holds during onViewCreated.
        presenter = FinancialPlansPresenter(
            financialPlansView,
            financialPlansViewDataUseCase,
            financialPlanInteractor,
            analyticsCollector,
            ContractsNavigationListener(),
            drawerState,
            menuHandler as ContractsInboxMenu,
            fab,
            blockingScreenLoadingIndicatorManager,
            dataParkingLot,
            injectedResources,
            context!!.isGooglePlayServicesAvailable(),
            getPresenterState(state),
            shouldNavigateToCreationArg.value,
            shouldNavigateToContractInboxArg.value,
            injector
        )
    }

    /**
     * Injection happens here, before onViewCreated, because the presenter construction reads
     * financialPlansViewDataUseCase and injectedResources.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.accessor.component.inject(this)
    }

    inner class ContractsNavigationListener : Navigator {

        @Suppress("NON_EXHAUSTIVE_WHEN")
        override fun navigate(navigation: Any?) {
            // Any type not matched below, including null, is ignored, which the suppressed warning
            // permits.
            when (navigation) {
                is String -> {
                    when (navigation) {
                        "NAVIGATE_CLOSE" -> {
                            navigationHost?.replaceCurrent()
                        }
                        "NAVIGATE_DISMISS_RIGHT_PANE" -> {
                            // Requires a host with a screen attached to an activity; if any of
                            // these is missing, the !! throws.
                            navigationHost?.screen?.activity!!.onBackPressed()
                        }
                        "NAVIGATE_CREATE_NEW_FINANCIAL_PLAN" -> {
                            // The two creation commands differ only in the planSource passed on,
                            // PLANS_LIST versus TIP_POPUP.
                            FinancialPlanCategoriesFragment.show(
                                NavigationContexts().ReplaceNavigation(fullStateEnabled = true),
                                planSource = FinancialPlanScreen.PLANS_LIST
                            )
                        }
                        "NAVIGATE_CREATE_NEW_FINANCIAL_PLAN_FROM_FEATURE_POPUP" -> {
                            FinancialPlanCategoriesFragment.show(
                                NavigationContexts().ReplaceNavigation(fullStateEnabled = true),
                                planSource = FinancialPlanScreen.TIP_POPUP
                            )
                        }
                        "NAVIGATE_OPEN_CONTRACTS_INBOX" -> {
                            ContractInboxFragment.open(
                                NavigationContexts().ReplaceNavigation(
                                    fullStateEnabled = false
                                )
                            )
                        }
                        else -> {
                            // Any other string is treated as a payload for
                            // CancellationStatusActivity, so an unrecognised command opens that
                            // activity rather than failing.
                            activity!!.let {
                                startActivity(CancellationStatusActivity.createIntent(it, navigation))
                            }
                        }
                    }
                }
                is BudgetListNavigationModel -> {
                    // The history puts ReportsDashboardFragment beneath the budget list; a null
                    // parking ticket becomes an empty string.
                    BudgetListFragment.open(
                        NavigationContexts().HistoryNavigation(
                            history = listOf(ReportsDashboardFragment::class.java to Bundle())
                        ),
                        navigation.budgetReportModelParkingTicket.orEmpty()
                    )
                }
                is BankAccountRecord -> {
                    // The record's identifier is passed as the financialPlanId argument of the
                    // details screen.
                    navigationHost?.openScreen(
                        screenClass = FinancialPlanDetailsFragment::class.java,
                        bundle = FinancialPlanDetailsFragment.createArguments(
                            financialPlanId = navigation.identifier
                        )
                    )
                }
                is FinancialAffiliate -> {
                    // Hands the affiliate link to whichever app handles ACTION_VIEW for that URI.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(navigation.link)
                    startActivity(intent)
                }
            }
        }
    }
}
