/*
 * Shows a flattened list of financial categories and turns the user's choice into navigation. The
 * constructor makes the presenter the view's listener and, when a source screen is given, logs a
 * start event; a back press logs a cancel event for the same source. Every resume reloads the
 * categories from the banking kernel before showing them. Selecting a category opens its detail
 * when it asks for feedback, otherwise it navigates; a rename sends feedback first and navigates
 * once that call finishes, whether it succeeds or fails.
 */
package app.presenter

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.analytics.FinancialPlanScreen
import app.banking.mapping.flattenCategories
import app.navigation2.Navigator
import app.util.doNothing
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.FinancialCategory
import de.veldadex.ui.interactor.ManagementOperationInteractor
import de.veldadex.ui.view.FinancialCategoryView
import io.reactivex.android.schedulers.AndroidSchedulers

class FinancialPlanCategoriesPresenter(
        private val financialPlanCategoriesView: FinancialCategoryView,
        private val financialPlanCategoryFeedbackUseCase: ManagementOperationInteractor,
        private val analyticsCollector: AnalyticsTracker,
        private val financialPlanCategoriesNavigator: Navigator,
        private val source: FinancialPlanScreen?
) : BasePresenter2(), FinancialCategoryView.FinancialCategoryListener {

    init {
        financialPlanCategoriesView.listener = this
        // With a null source no start event is logged, and onBackPressed3 logs no cancel event
        // either.
        source?.let { source ->
            analyticsCollector.trackEventWithSegmentation(
                    AnalyticsEvent.FinancialPlanAssistant_Start.toString(),
                    with(HashMap<String, String>()) {
                        put("source", source.toString())
                        this
                    }
            )
        }
    }

    override fun onBackPressed3(): Boolean {
        source?.let { source ->
            analyticsCollector.trackEventWithSegmentation(
                    AnalyticsEvent.FinancialPlanAssistant_Cancel.toString(),
                    with(HashMap<String, String>()) {
                        put("source", source.toString())
                        this
                    }
            )
        }
        // Returns false after only logging, while the paywall and picker presenters navigate to
        // close and return true.
        return false
    }

    override fun onResume2() {
        // The list is rebuilt on each resume, so changes made on other screens show up after
        // returning.
        financialPlanCategoriesView.financialCategories = BankingKernelProvider.bankingAPI.availableFinancialCategories().flattenCategories()
        financialPlanCategoriesView.show()
    }

    override fun onCategorySelected(financialCategory: FinancialCategory) {
        // Categories that need feedback stay on this screen and open their detail, where the user
        // can rename them.
        if (financialCategory.userShouldProvideCategoryFeedback) {
            financialPlanCategoriesView.showCategoryDetail(financialCategory)
        } else {
            financialPlanCategoriesNavigator.navigate(financialCategory)
        }
    }

    override fun onCategoryRenamed(financialCategory: FinancialCategory, newName: String?) {
        // A null or empty name skips the feedback call and navigates at once; a name of only
        // spaces is not empty, so it is still sent.
        if (newName != null && newName.isNotEmpty()) {
            // Both the success and the error callback navigate with the same category on the main
            // thread, so a failed feedback request never stops the flow.
            financialPlanCategoryFeedbackUseCase.sendCategoryFeedback(financialCategory.identifier, newName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ financialPlanCategoriesNavigator.navigate(financialCategory) },
                            { financialPlanCategoriesNavigator.navigate(financialCategory) })
                    .doNothing()
        } else {
            financialPlanCategoriesNavigator.navigate(financialCategory)
        }
    }
}
