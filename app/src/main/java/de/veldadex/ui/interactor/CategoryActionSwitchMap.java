/*
 * Gives five CategoryAction constants fixed case numbers 1 to 5, so a switch over them keeps its
 * cases when the enum order changes.
 */
package de.veldadex.ui.interactor;

/**
 * Ordinal lookup table for switches over {@link CategorySettingsInteractor.CategoryAction}.
 */
public final class CategoryActionSwitchMap {
    /**
     * The array is sized from CategoryActionUseCase.CategoryAction, and every ordinal below comes
     * from that same enum. Unlisted constants stay at 0.
     */
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$CategorySettingsInteractor$CategoryAction = new int[CategoryActionUseCase.CategoryAction.values().length];

    static {
        // Example: RENAME_CATEGORY's slot holds 1, so a switch reading it takes its first case,
        // whatever that constant's ordinal is.
        $SwitchMap$de$veldadex$ui$interactor$CategorySettingsInteractor$CategoryAction[CategoryActionUseCase.CategoryAction.RENAME_CATEGORY.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$CategorySettingsInteractor$CategoryAction[CategoryActionUseCase.CategoryAction.DELETE_CATEGORY.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$interactor$CategorySettingsInteractor$CategoryAction[CategoryActionUseCase.CategoryAction.CREATE_SUBCATEGORY.ordinal()] = 3;
        $SwitchMap$de$veldadex$ui$interactor$CategorySettingsInteractor$CategoryAction[CategoryActionUseCase.CategoryAction.CATEGORY_IS_INCLUDED_IN_REPORTS.ordinal()] = 4;
        // This constant is the last case, numbered 5.
        $SwitchMap$de$veldadex$ui$interactor$CategorySettingsInteractor$CategoryAction[CategoryActionUseCase.CategoryAction.UPDATE_RULES_AND_CATEGORIZE_TRANSACTIONS.ordinal()] = 5;
    }
}
