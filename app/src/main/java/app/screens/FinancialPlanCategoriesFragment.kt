/*
 * Lets the user pick a financial category, then either returns it as a result or goes on to create
 * a financial plan for it. show packs an optional transaction id and plan source into the
 * arguments, and the transactionExtra and planSourceExtra delegates read them back under the same
 * keys. onViewCreated hides the app bar's progress bar and builds the presenter with the injected
 * interactor, the analytics collector, a CategorySelectionListener and the plan source. Which of
 * the two arguments are set decides whether the listener returns a result or starts plan creation.
 */
package app.screens

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.analytics.FinancialPlanScreen
import app.data.model.Transaction2
import app.navigation2.Navigator
import app.presenter.FinancialPlanCategoriesPresenter
import app.util.argument
import app.util.transactionRepository
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.FinancialCategory
import de.veldadex.ui.interactor.ManagementOperationInteractor
import de.veldadex.ui.view.FinancialPlanCategoriesView
import de.veldadex.ui.widget.ProgressBar
import javax.inject.Inject

/**
 * Screen to choose a financial plan category.
 */
class FinancialPlanCategoriesFragment  : BaseScreen<FinancialPlanCategoriesPresenter>() {

    private val layoutId = R.layout.financial_plan_categories_screen
    /**
     * Both keys must match the ones written in show; either argument is null when show was called
     * without it.
     */
    private val transactionExtra by argument<String>("TRANSACTION_EXTRA")
    private val planSourceExtra by argument<FinancialPlanScreen>("FINANCIAL_PLAN_SOURCE_EXTRA")

    override val layoutResId = layoutId

    @Inject
    lateinit var financialPlanCategoryFeedbackUseCase: ManagementOperationInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which hands the lateinit
        // financialPlanCategoryFeedbackUseCase to the presenter.
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHomeAsUpEnabled(true)
        title = resources.getString(R.string.FinancialPlan_ChooseCategory_Title)
        val financialPlanCategoriesView = requireView().findViewById<FinancialPlanCategoriesView>(ViewIds.financial_plan_categories_view)

        val appBarLayout = requireView().findViewById<View>(ViewIds.financial_plan_categories_screen_appbar)
        val progressBar: ProgressBar = appBarLayout.findViewById(ViewIds.refresh_progress)
        // The progress bar is hidden once here, and nothing in this screen shows it again.
        progressBar.visibility = View.GONE

        presenter = FinancialPlanCategoriesPresenter(
            financialPlanCategoriesView,
            financialPlanCategoryFeedbackUseCase,
            analyticsCollector,
            CategorySelectionListener(),
            planSourceExtra
        )
    }

    /**
     * Without transaction and plan source the selected category is returned
     * as result. Otherwise a financial plan is created for the category.
     * An unknown transition leads to a crash.
     */
    private inner class CategorySelectionListener : Navigator {
        override fun navigate(hint: Any?) {

            // Hints that are neither a String nor a FinancialCategory fall through this when and
            // are ignored.
            when (hint) {
                is String -> when (hint) {
                    "NAVIGATE_CLOSE" -> {
                        navigationHost?.replaceCurrent()
                    }
                    else -> throw IllegalStateException("Unknown transition: $hint")
                }
                is FinancialCategory -> {
                    // Example: show(ctx) leaves both extras null, so the category identifier goes
                    // back with RESULT_OK. show(ctx, transactionId = "t") instead opens plan
                    // creation with source PLANS_LIST and the transaction looked up for "t".
                    if (transactionExtra == null && planSourceExtra == null) {
                        navigationHost?.let {
                            val extras = Bundle().apply {
                                putString("SELECTED_FINANCIAL_CATEGORY", hint.identifier)
                            }
                            it.openCurrentForResult(Activity.RESULT_OK, extras)
                        }
                    } else {
                        // With only a transaction given, the plan source falls back to PLANS_LIST.
                        // The transaction is null when there is no injector or the lookup
                        // yields null.
                        CreateFinancialPlanFragment.launch(
                            context = NavigationContexts().ReturnNavigation(true),
                            source = planSourceExtra ?: FinancialPlanScreen.PLANS_LIST,
                            category = hint,
                            transaction = transactionExtra?.let { injector?.transactionRepository()?.findById(it) as Transaction2? }
                        )
                    }
                }
            }
        }
    }

    companion object {
        fun show(
                navigationContext: NavigationContext,
                transactionId: String? = null,
                planSource: FinancialPlanScreen? = null
        ) {
            // Null arguments are still stored, as null values under their keys.
            val extras = Bundle().apply {
                putString("TRANSACTION_EXTRA", transactionId)
                putSerializable("FINANCIAL_PLAN_SOURCE_EXTRA", planSource)
            }
            NAVIGATOR.navigate(navigationContext, FinancialPlanCategoriesFragment::class.java, extras)
        }
    }

    /**
     * Up is consumed here through navigateBack; every other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                navigateBack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
