/*
 * Maps TransactionAction ordinals to case numbers 1 through 6 in the order CHANGE_READ_STATE,
 * GO_TO_CATEGORY_PICKER, TAG_TRANSACTION, GO_TO_FINANCIAL_PLAN, DELETE_TRANSACTION,
 * DUPLICATE_TRANSACTION.
 */
package de.veldadex.ui.view;

import de.veldadex.ui.widget.swipe.TransactionAction;

// Ordinal lookup table used by switch statements over TransactionAction.
public final class WidgetActionSwitchMap {
    /**
     * There is one slot per TransactionAction constant, so any ordinal indexes safely. For
     * example, a lookup of DELETE_TRANSACTION returns 5, and a constant not assigned below returns
     * 0.
     */
    public static final int[] $SwitchMap$de$veldadex$ui$widget$action$TransactionAction = new int[TransactionAction.values().length];

    static {
        $SwitchMap$de$veldadex$ui$widget$action$TransactionAction[TransactionAction.CHANGE_READ_STATE.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$widget$action$TransactionAction[TransactionAction.GO_TO_CATEGORY_PICKER.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$widget$action$TransactionAction[TransactionAction.TAG_TRANSACTION.ordinal()] = 3;
        $SwitchMap$de$veldadex$ui$widget$action$TransactionAction[TransactionAction.GO_TO_FINANCIAL_PLAN.ordinal()] = 4;
        $SwitchMap$de$veldadex$ui$widget$action$TransactionAction[TransactionAction.DELETE_TRANSACTION.ordinal()] = 5;
        $SwitchMap$de$veldadex$ui$widget$action$TransactionAction[TransactionAction.DUPLICATE_TRANSACTION.ordinal()] = 6;
    }
}
