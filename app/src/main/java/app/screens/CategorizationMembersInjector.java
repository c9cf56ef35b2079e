/*
 * Gives a CustomRulesScreen three categorization collaborators, each through its own static setter
 * that overwrites one field. None of the calls depends on another.
 */
package app.screens;

import de.veldadex.ui.interactor.CategoryEditInteractor;
import de.veldadex.ui.interactor.TransactionCategoryInteractor;
import de.veldadex.ui.interactor.UpdateRulesAndCategorizeInteractor;

public final class CategorizationMembersInjector {
    /**
     * The same UpdateRulesAndCategorizeInteractor and CategoryEditInteractor types also go into
     * EditCategoryDetailsScreen and CategorizationPreviewFragment, under identical field names.
     */
    public static void injectUpdateRulesAndCategorizeTransactionsUseCase(CustomRulesScreen instance, UpdateRulesAndCategorizeInteractor updateRulesAndCategorizeInteractor) {
        instance.updateRulesAndCategorizeTransactionsUseCase = updateRulesAndCategorizeInteractor;
    }

    public static void injectCategorizeTransactionsUseCase(CustomRulesScreen instance, TransactionCategoryInteractor transactionCategoryInteractor) {
        instance.categorizeTransactionsUseCase = transactionCategoryInteractor;
    }

    public static void injectEditCategoryProcessUseCase(CustomRulesScreen instance, CategoryEditInteractor categoryEditInteractor) {
        instance.editCategoryProcessUseCase = categoryEditInteractor;
    }
}
