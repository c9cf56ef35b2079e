/*
 * Holds three lookup tables, one each for CornerView.Corner, TransactionCellSettings.Content and
 * TransactionCellSettings.Corner. Each maps a constant's ordinal to a small case number. All three
 * are filled once in the static initializer, when the class is first used, and are only read by
 * index after that. Slots that are never assigned keep 0.
 */
package de.veldadex.ui.view;

import de.veldadex.ui.model.TransactionCellSettings;

// Ordinal lookup tables used by switch statements over the enums below.
public final class CornerAndCategorySwitchMaps {
    /**
     * Only TOP_RIGHT, BOTTOM_LEFT and BOTTOM_RIGHT are assigned, so the slot of any other
     * CornerView.Corner constant stays 0.
     */
    public static final int[] $SwitchMap$de$veldadex$ui$view$CornerView$Corner = new int[CornerView.Corner.values().length];
    /**
     * This field and the next have no initializer; the static block assigns each of them exactly
     * once before filling it.
     */
    public static final int[] $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content;
    public static final int[] $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Corner;

    static {
        $SwitchMap$de$veldadex$ui$view$CornerView$Corner[CornerView.Corner.TOP_RIGHT.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$view$CornerView$Corner[CornerView.Corner.BOTTOM_LEFT.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$view$CornerView$Corner[CornerView.Corner.BOTTOM_RIGHT.ordinal()] = 3;
        // NONE gets 1 in this table, so every Content constant is numbered one higher than in
        // CategoryTypeSwitchMap. For example, TAGS is 4 here and 3 there, so numbers from the two
        // tables cannot be swapped.
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content = new int[TransactionCellSettings.Content.values().length];
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content[TransactionCellSettings.Content.NONE.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content[TransactionCellSettings.Content.TOP_LEVEL_CATEGORY.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content[TransactionCellSettings.Content.APPLIED_CATEGORY.ordinal()] = 3;
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content[TransactionCellSettings.Content.TAGS.ordinal()] = 4;
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content[TransactionCellSettings.Content.TRANSFER_REASON.ordinal()] = 5;
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Content[TransactionCellSettings.Content.ACCOUNT_NUMBER.ordinal()] = 6;
        // The case numbers follow the order BOTTOM_LEFT 1, BOTTOM_RIGHT 2, TOP_RIGHT 3, which is
        // not the order of CornerView.Corner above.
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Corner = new int[TransactionCellSettings.Corner.values().length];
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Corner[TransactionCellSettings.Corner.BOTTOM_LEFT.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Corner[TransactionCellSettings.Corner.BOTTOM_RIGHT.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$model$TransactionCellSettings$Corner[TransactionCellSettings.Corner.TOP_RIGHT.ordinal()] = 3;
    }
}
