package com.norvonor.veldadex.android.ui;

import de.veldadex.ui.interactor.BudgetsInteractor;

import f.b;

/**
 * Writes the field directly, so financialPlansViewDataUseCase must stay visible to this package.
 */
public final class ContractSelectionActivityMembersInjector implements b<ContractSelectionActivity> {
    public static void injectFinancialPlansViewDataUseCase(ContractSelectionActivity instance,
                                                           BudgetsInteractor financialPlansViewDataUseCase) {
        instance.financialPlansViewDataUseCase = financialPlansViewDataUseCase;
    }
}
