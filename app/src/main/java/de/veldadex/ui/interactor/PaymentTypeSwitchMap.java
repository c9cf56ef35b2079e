/*
 * The table is sized and indexed by ExpectedTransactionType. SCHEDULED maps to 1, STANDING_ORDER
 * to 2, and every other constant of that enum reads 0.
 */
package de.veldadex.ui.interactor;

/**
 * Ordinal lookup table for switches over {@link de.veldadex.ui.model.PaymentType}.
 */
public final class PaymentTypeSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$ui$model$PaymentType = new int[de.veldadex.ui.model.ExpectedTransactionType.values().length];

    static {
        $SwitchMap$de$veldadex$ui$model$PaymentType[de.veldadex.ui.model.ExpectedTransactionType.SCHEDULED.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$model$PaymentType[de.veldadex.ui.model.ExpectedTransactionType.STANDING_ORDER.ordinal()] = 2;
    }
}
