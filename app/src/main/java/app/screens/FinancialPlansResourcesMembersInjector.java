/*
 * Gives a FinancialPlansFragment a budgets interactor and Android Resources through two
 * independent field assignments.
 */
package app.screens;

import android.content.res.Resources;
import de.veldadex.ui.interactor.BudgetsInteractor;

public final class FinancialPlansResourcesMembersInjector {
    public static void injectFinancialPlansViewDataUseCase(FinancialPlansFragment instance, BudgetsInteractor budgetsInteractor) {
        instance.financialPlansViewDataUseCase = budgetsInteractor;
    }

    /**
     * The Resources are stored in injectedResources, whereas HomeFragment keeps its Resources in
     * appResources.
     */
    public static void injectResources(FinancialPlansFragment instance, Resources resources) {
        instance.injectedResources = resources;
    }
}
