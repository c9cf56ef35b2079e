/*
 * Writes a BudgetsInteractor into the financialPlansViewDataUseCase field of a
 * ContractSelectionActivity, stored unchecked, so a null argument stays null.
 */
package com.norvonor.veldadex.android.ui;

import de.veldadex.ui.interactor.BudgetsInteractor;


public final class ContractSelectionActivityMembersInjector {
    public static void injectFinancialPlansViewDataUseCase(ContractSelectionActivity instance,
                                                           BudgetsInteractor financialPlansViewDataUseCase) {
        instance.financialPlansViewDataUseCase = financialPlansViewDataUseCase;
    }
}
