/*
 * Lists nine fixed balance kinds. Their declaration order sets each constant's ordinal.
 */
package de.veldadex.kernel.banking;

public enum BalanceType {
    BALANCE,
    PENDINGTRANSACTIONS,
    OVERLIMIT,
    AVAILABLEFUNDS,
    AMOUNTALREADYDRAWNON,
    CONTRACTVALUE,
    PROFIT,
    PERCENTPROFIT,
    CUSTOM
}
