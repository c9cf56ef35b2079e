/*
 * Maps TransactionFieldValueType.BOOL, STRING, DATE, DECIMAL, VALUE and PERCENTVALUE to the case
 * numbers 1 through 6, looked up by ordinal.
 */
package de.veldadex.ui.view;

import de.veldadex.kernel.banking.TransactionFieldValueType;

// Ordinal lookup table used by switch statements over TransactionFieldValueType.
public final class TransactionFieldValueTypeSwitchMap {
    /**
     * The table is rebuilt from ordinal() at class load, so DATE yields 3 wherever it sits in the
     * enum's declaration order. A constant missing from the static block yields 0.
     */
    public static final int[] $SwitchMap$de$veldadex$kernel$banking$TransactionFieldValueType = new int[TransactionFieldValueType.values().length];

    static {
        $SwitchMap$de$veldadex$kernel$banking$TransactionFieldValueType[TransactionFieldValueType.BOOL.ordinal()] = 1;
        $SwitchMap$de$veldadex$kernel$banking$TransactionFieldValueType[TransactionFieldValueType.STRING.ordinal()] = 2;
        $SwitchMap$de$veldadex$kernel$banking$TransactionFieldValueType[TransactionFieldValueType.DATE.ordinal()] = 3;
        $SwitchMap$de$veldadex$kernel$banking$TransactionFieldValueType[TransactionFieldValueType.DECIMAL.ordinal()] = 4;
        $SwitchMap$de$veldadex$kernel$banking$TransactionFieldValueType[TransactionFieldValueType.VALUE.ordinal()] = 5;
        $SwitchMap$de$veldadex$kernel$banking$TransactionFieldValueType[TransactionFieldValueType.PERCENTVALUE.ordinal()] = 6;
    }
}
