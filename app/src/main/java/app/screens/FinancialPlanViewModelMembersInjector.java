/*
 * Writes a FinancialPlanViewModelMapper into the financialPlanViewModelObjectMapper field of a
 * FinancialPlanDetailsFragment, overwriting any value already there.
 */
package app.screens;

import app.presentation.mapping.viewmodel.FinancialPlanViewModelMapper;

public final class FinancialPlanViewModelMembersInjector {
    public static void injectFinancialPlanViewModelObjectMapper(FinancialPlanDetailsFragment instance, FinancialPlanViewModelMapper financialPlanViewModelMapper) {
        instance.financialPlanViewModelObjectMapper = financialPlanViewModelMapper;
    }
}
