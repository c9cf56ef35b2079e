/*
 * Assigns a ManagementOperationInteractor to the feedback field of
 * FinancialPlanCategoriesFragment. There is no null check, and a second call overwrites the first.
 */
package app.screens;

import de.veldadex.ui.interactor.ManagementOperationInteractor;

public final class FinancialPlanCategoryMembersInjector {

    public static void injectFinancialPlanCategoryFeedbackUseCase(FinancialPlanCategoriesFragment financialPlanCategoriesFragment, ManagementOperationInteractor managementOperationInteractor) {
        financialPlanCategoriesFragment.financialPlanCategoryFeedbackUseCase = managementOperationInteractor;
    }
}
