/*
 * Maps BalanceType ordinals to switch case numbers, BALANCE 1 and CUSTOM 2, filled once at class
 * load; other constants read 0.
 */
package de.veldadex.ui.view.settings;

import de.veldadex.kernel.banking.BalanceType;

public final class BalanceTypeSwitchMap {
    public static final int $SwitchMap$de$veldadex$kernel$banking$BalanceType[] = new int[BalanceType.values().length];

    static {
        $SwitchMap$de$veldadex$kernel$banking$BalanceType[BalanceType.BALANCE.ordinal()] = 1;
        $SwitchMap$de$veldadex$kernel$banking$BalanceType[BalanceType.CUSTOM.ordinal()] = 2;
    }
}
