/*
 * Maps the ordinal of each AccessOrigin constant listed below to a fixed case number from 1 to 3.
 * Any constant not assigned keeps the array default of 0.
 */
package de.veldadex.ui.view;

import de.veldadex.ui.model.AccessOrigin;

// Ordinal lookup table used by switch statements over AccessOrigin.
public final class AccessOriginSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$ui$model$AccessOrigin = new int[AccessOrigin.values().length];

    static {
        $SwitchMap$de$veldadex$ui$model$AccessOrigin[AccessOrigin.ACCESS_FROM_EDIT_CATEGORY_DETAILS_SCREEN.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$model$AccessOrigin[AccessOrigin.ACCESS_ORIGIN_UNDEFINED.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$model$AccessOrigin[AccessOrigin.ACCESS_FROM_TRANSACTION_DETAILS_SCREEN.ordinal()] = 3;
    }
}
