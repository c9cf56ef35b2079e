/*
 * Chooses the use case that carries out each category action. The status source, progress
 * indicator and analytics tracker are handed up to BaseStatusInteractor.
 */
package de.veldadex.ui.interactor

import app.analytics.AnalyticsTracker
import app.injection.factories.ProgressIndicator
import app.di.presenters.AlertQueue
import de.veldadex.ui.interactor.BaseStatusInteractor.StatusSource
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryAction

internal class CategoryActionsInteractor(
    state: StatusSource,
    blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val analyticsCollector: AnalyticsTracker,
    private val infoAlertQueue: AlertQueue,
    private val updateRulesAndCategorizeTransactionsUseCase: UpdateRulesAndCategorizeInteractor
) : BaseStatusInteractor(state, blockingScreenLoadingIndicatorManager,  analyticsCollector) {

    override fun resolveStatusTask(type: CategoryAction): CategoryActionUseCase {
        // The when has no else branch, so a new CategoryAction value won't compile until a branch
        // is added here.
        return when (type) {
            CategoryAction.RENAME_CATEGORY -> RenameCategoryInteractor()
            CategoryAction.DELETE_CATEGORY -> CategoryDeleteInteractor(infoAlertQueue,analyticsCollector)
            CategoryAction.CREATE_SUBCATEGORY -> CreateCategoryInteractor(analyticsCollector)
            CategoryAction.CATEGORY_IS_INCLUDED_IN_REPORTS -> UpdateCategoryIsIncludedInReportingInteractor(analyticsCollector)
            // The other branches build a new use case on each call, but this one returns the same
            // injected instance every time.
            CategoryAction.UPDATE_RULES_AND_CATEGORIZE_TRANSACTIONS -> updateRulesAndCategorizeTransactionsUseCase
        }
    }
}
