/*
 * Sets the rule update interactor and the category edit interactor on an
 * EditCategoryDetailsScreen, and the two setters may run in either order.
 * EditCategoryMembersInjector fills fields with the same names on CategorizationPreviewFragment.
 */
package app.screens;

import de.veldadex.ui.interactor.CategoryEditInteractor;
import de.veldadex.ui.interactor.UpdateRulesAndCategorizeInteractor;

public final class CategoryEditMembersInjector {
    public static void injectUpdateRulesAndCategorizeTransactionsUseCase(EditCategoryDetailsScreen instance, UpdateRulesAndCategorizeInteractor updateRulesAndCategorizeInteractor) {
        instance.updateRulesAndCategorizeTransactionsUseCase = updateRulesAndCategorizeInteractor;
    }

    public static void injectEditCategoryProcessUseCase(EditCategoryDetailsScreen instance, CategoryEditInteractor categoryEditInteractor) {
        instance.editCategoryProcessUseCase = categoryEditInteractor;
    }
}
