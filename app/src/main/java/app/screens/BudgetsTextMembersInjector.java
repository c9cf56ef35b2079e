/*
 * Sets a BudgetListFragment field by direct assignment with no null check, which works only
 * because that field is visible within this package.
 */
package app.screens;

import de.veldadex.util.AllBudgetsLabelProvider;

public final class BudgetsTextMembersInjector {

    public static void injectBudgetsTextProvider(BudgetListFragment budgetListFragment, AllBudgetsLabelProvider allBudgetsLabelProvider) {
        budgetListFragment.budgetsTextProvider = allBudgetsLabelProvider;
    }
}
