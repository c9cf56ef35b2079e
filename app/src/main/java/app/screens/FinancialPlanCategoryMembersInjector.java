package app.screens;

import dagger.MembersInjector;
import de.veldadex.ui.interactor.ManagementOperationInteractor;

public final class FinancialPlanCategoryMembersInjector implements MembersInjector<FinancialPlanCategoriesFragment> {

    /**
     * financialPlanCategoryFeedbackUseCase receives a ManagementOperationInteractor. The
     * assignment is direct and unchecked.
     */
    public static void injectFinancialPlanCategoryFeedbackUseCase(FinancialPlanCategoriesFragment financialPlanCategoriesFragment, ManagementOperationInteractor managementOperationInteractor) {
        financialPlanCategoriesFragment.financialPlanCategoryFeedbackUseCase = managementOperationInteractor;
    }
}
