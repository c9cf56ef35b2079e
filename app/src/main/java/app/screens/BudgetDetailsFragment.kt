/*
 * Shows the details of one budget financial plan and routes the presenter's navigation requests to
 * other screens. The companion's navigate or createArguments writes the arguments; argument
 * delegates read them back, and onViewCreated hands them to BudgetFinancialPlanDetailsPresenter.
 * The presenter also gets a BudgetNavigationListener, which turns each request object into a
 * screen change based on its runtime type. Tag and category pickers open with request codes that
 * onActivityResult later matches, so their selections flow back into the presenter's updateTags
 * and updateCategories.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.FinancialPlanScreen
import app.data.model.BankAccountRecord
import app.menu.BudgetDetailsMenu
import app.navigation2.Navigator
import app.presenter.BudgetFinancialPlanDetailsPresenter
import app.transaction.filter.TransactionFilter
import app.util.argument
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.CreateBudgetFinancialPlanActivity
import de.veldadex.ui.view.BudgetFinancialPlanDetailsView
import de.veldadex.ui.view.CategorySelectionView2
import de.veldadex.ui.view.TransactionListView2

class BudgetDetailsFragment : BaseScreen<BudgetFinancialPlanDetailsPresenter>() {

    override val layoutResId: Int = R.layout.budget_details_screen

    override val menuResId: Int = R.menu.menu_budget_financial_plan_details

    /**
     * Plan id under the key that both navigate and createArguments write; it is nullable, and
     * onViewCreated substitutes an empty string when it is absent.
     */
    private val financialPlanId: String? by argument("BUDGET_DETAILS_ACTIVITY_EXTRA")

    /**
     * Only navigate writes this key; createArguments builds a bundle without it.
     */
    private val reportTicket: String by argument("BUDGET_DETAILS_REPORT_TICKET_EXTRA")

    /**
     * Current report period identifier from navigate, which may be null; it is passed to the
     * presenter as is.
     */
    private val host: String? by argument("BUDGET_DETAILS_CURRENT_REPORT_PERIOD_IDENTIFIER_EXTRA")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu must exist before the presenter is built, because the constructor below
        // receives it cast to BudgetDetailsMenu.
        menuHandler = BudgetDetailsMenu()

        title = getString(R.string.budget_details_actionbar_title)

        presenter = BudgetFinancialPlanDetailsPresenter(
                financialPlanId ?: "",
                contentView.findViewById<BudgetFinancialPlanDetailsView>(ViewIds.budget_details_view),
                BudgetNavigationListener(),
                menuHandler as BudgetDetailsMenu,
                infoAlertQueue,
                dataParkingLot,
                getPresenterState(savedInstanceState),
                reportTicket,
                host,
                injector
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            8724 == requestCode && Activity.RESULT_OK == resultCode -> {
                // This request code matches the tag picker opened for a Pair request; on an OK
                // result the serialized list of selected tags goes to the presenter.
                presenter?.updateTags(data?.getSerializableExtra("SELECTED_TAGS_FOR_BUDGET") as List<String>)
            }
            8725 == requestCode && Activity.RESULT_OK == resultCode -> {
                // Same pattern for the category picker opened for a List request, reading the
                // SELECTED_CATEGORIES extra.
                presenter?.updateCategories(data?.getSerializableExtra("SELECTED_CATEGORIES") as List<String>)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }

    }

    /**
     * A String is a command, a BankAccountRecord opens plan editing, a Pair opens tag selection, a
     * List opens category selection and a TransactionFilter opens the matching transactions. Any
     * other type, and any String other than NAVIGATE_CLOSE, is ignored.
     */
    private inner class BudgetNavigationListener : Navigator {

        override fun navigate(navigationContainer: Any?) {
            when (navigationContainer) {
                is String -> when (navigationContainer) {

                    "NAVIGATE_CLOSE" -> {
                        navigationHost?.replaceCurrent()
                    }
                }

                is BankAccountRecord -> {
                    // Opens plan editing as a separate activity for the record's identifier,
                    // marking PLAN_DETAILS as the source.
                    startActivity(CreateBudgetFinancialPlanActivity.createIntent(activity!!, navigationContainer.identifier, financialPlanSource = FinancialPlanScreen.PLAN_DETAILS))
                }

                is Pair<*, *> -> {
                    // Only the pair's second element is used, and it must be a BankAccountRecord.
                    // The picker starts with no preselected tags, and its result returns under
                    // request code 8724.
                    AddTagsIntoBudgetFragment.open(NavigationContexts().ReplaceNavigation(requestCode = 8724), (navigationContainer.second as BankAccountRecord).identifier, emptyList())
                }

                is List<*> -> {
                    CategorySelectionScreen.launch(
                            NavigationContexts().ReplaceNavigation(requestCode = 8725),
                            navigationContainer as List<String>,
                            CategorySelectionView2.CategorySelectionMode.BudgetCategorySelection,
                            financialPlanId
                    )

                    // Zero animation resources suppress the activity transition for this switch.
                    activity!!.overridePendingTransition(0, 0)
                }

                is TransactionFilter -> {
                    // Lists the transactions matching the filter in the
                    // BUDGET_CONNECTED_TRANSACTIONS mode of the list screen.
                    TransactionListFragment.start(
                            NavigationContexts().ReplaceNavigation(),
                            navigationContainer,
                            TransactionListView2.ScreenType.BUDGET_CONNECTED_TRANSACTIONS,
                            null
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Packs the plan id, report ticket and optional period identifier under the keys the
         * delegated properties read; a null period is stored as a null value for its key.
         */
        fun navigate(navigationContext: NavigationContext, financialPlanId: String, budgetReportParkingTicket: String, currentPeriodFromService: String? = null) {
            NAVIGATOR.navigate(
                    navigationContext,
                    BudgetDetailsFragment::class.java,
                    Bundle().apply {
                        putString("BUDGET_DETAILS_ACTIVITY_EXTRA", financialPlanId)
                        putString("BUDGET_DETAILS_REPORT_TICKET_EXTRA", budgetReportParkingTicket)
                        putString("BUDGET_DETAILS_CURRENT_REPORT_PERIOD_IDENTIFIER_EXTRA", currentPeriodFromService)
                    }
            )
        }

        /**
         * Minimal bundle holding only the plan id; the report ticket and period keys stay absent.
         */
        fun createArguments(financialPlanId: String): Bundle {
            return Bundle().apply {
                putString("BUDGET_DETAILS_ACTIVITY_EXTRA", financialPlanId)
            }
        }
    }

}
