/*
 * Gives five TransactionCellSettings.Content constants the case numbers 1 to 5, looked up by
 * ordinal, for switches that read this array instead of using ordinal() directly.
 */
package de.veldadex.ui.view;

import de.veldadex.ui.model.TransactionCellSettings;

// Ordinal lookup table used by switch statements over TransactionCellSettings.Content.
public final class CategoryTypeSwitchMap {
    /**
     * NONE is not assigned here, so its slot keeps the int default 0. For example, NONE looks up
     * to 0 while TOP_LEVEL_CATEGORY looks up to 1.
     */
    public static final int[] $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content = new int[TransactionCellSettings.Content.values().length];

    static {
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content[TransactionCellSettings.Content.TOP_LEVEL_CATEGORY.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content[TransactionCellSettings.Content.APPLIED_CATEGORY.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content[TransactionCellSettings.Content.TAGS.ordinal()] = 3;
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content[TransactionCellSettings.Content.TRANSFER_REASON.ordinal()] = 4;
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content[TransactionCellSettings.Content.ACCOUNT_NUMBER.ordinal()] = 5;
    }
}
