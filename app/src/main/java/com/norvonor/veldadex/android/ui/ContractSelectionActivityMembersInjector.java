package com.norvonor.veldadex.android.ui;

import de.veldadex.ui.interactor.BudgetsInteractor;

import dagger.MembersInjector;

/**
 * Writes the field directly, so financialPlansViewDataUseCase must stay visible to this package.
 */
public final class ContractSelectionActivityMembersInjector implements MembersInjector<ContractSelectionActivity> {
    public static void injectFinancialPlansViewDataUseCase(ContractSelectionActivity instance,
                                                           BudgetsInteractor financialPlansViewDataUseCase) {
        instance.financialPlansViewDataUseCase = financialPlansViewDataUseCase;
    }
}
