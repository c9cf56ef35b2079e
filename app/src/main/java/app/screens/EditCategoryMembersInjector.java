/*
 * Sets two category interactors on a CategorizationPreviewFragment by plain field assignment. The
 * same pair of types reaches EditCategoryDetailsScreen through CategoryEditMembersInjector.
 * Neither setter here depends on the other, so their order is free.
 */
package app.screens;

import de.veldadex.ui.interactor.CategoryEditInteractor;
import de.veldadex.ui.interactor.UpdateRulesAndCategorizeInteractor;

public final class EditCategoryMembersInjector {
    public static void injectEditCategoryProcessUseCase(CategorizationPreviewFragment instance, CategoryEditInteractor categoryEditInteractor) {
        instance.editCategoryProcessUseCase = categoryEditInteractor;
    }

    public static void injectUpdateRulesAndCategorizeTransactionsUseCase(CategorizationPreviewFragment instance, UpdateRulesAndCategorizeInteractor updateRulesAndCategorizeInteractor) {
        instance.updateRulesAndCategorizeTransactionsUseCase = updateRulesAndCategorizeInteractor;
    }
}
