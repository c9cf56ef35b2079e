/*
 * Fills, once when the class loads, an int array indexed by ExpectedTransactionType ordinal and
 * sized to the enum's constant count, so every constant's ordinal is a valid index.
 */
package de.veldadex.ui.model;

// Ordinal lookup table used by switch statements over PaymentType.
public final class PaymentTypeSwitchMap {
  public static final int[] $SwitchMap$de$veldadex$ui$model$PaymentType = new int[ExpectedTransactionType.values().length];

  static {
    $SwitchMap$de$veldadex$ui$model$PaymentType[ExpectedTransactionType.EXPECTED.ordinal()] = 1;
    $SwitchMap$de$veldadex$ui$model$PaymentType[ExpectedTransactionType.DIRECT_DEBIT.ordinal()] = 2;
    $SwitchMap$de$veldadex$ui$model$PaymentType[ExpectedTransactionType.SCHEDULED.ordinal()] = 3;
    // Constants not listed here keep 0, which matches no case and falls to default.
    $SwitchMap$de$veldadex$ui$model$PaymentType[ExpectedTransactionType.STANDING_ORDER.ordinal()] = 4;
  }
}
