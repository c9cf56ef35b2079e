/*
 * Sets three fields of a CancelContractSelectProviderFragment: a budgets interactor and two view
 * model mappers. Each setter overwrites one field, and the calls can come in any order.
 */
package app.screens;

import app.presentation.mapping.viewmodel.CancelContractProviderViewModelMapper;
import app.presentation.mapping.viewmodel.FinancialPlanViewModelMapper;
import de.veldadex.ui.interactor.BudgetsInteractor;

public final class FinancialPlanBindingsMembersInjector {
    public static void injectFinancialPlansViewDataUseCase(CancelContractSelectProviderFragment instance, BudgetsInteractor budgetsInteractor) {
        instance.financialPlansViewDataUseCase = budgetsInteractor;
    }

    /**
     * FinancialPlanDetailsFragment receives this mapper type under the same field name through
     * FinancialPlanViewModelMembersInjector, and FinancialPlansFragment gets the BudgetsInteractor
     * type in the same way.
     */
    public static void injectFinancialPlanViewModelObjectMapper(CancelContractSelectProviderFragment instance, FinancialPlanViewModelMapper financialPlanViewModelMapper) {
        instance.financialPlanViewModelObjectMapper = financialPlanViewModelMapper;
    }

    public static void injectCancelContractProviderViewModelObjectMapper(CancelContractSelectProviderFragment instance, CancelContractProviderViewModelMapper cancelContractProviderViewModelMapper) {
        instance.cancelContractProviderViewModelObjectMapper = cancelContractProviderViewModelMapper;
    }
}
