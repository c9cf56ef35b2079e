/*
 * Numbers the three results with the errors first: ERROR_NOT_ENOUGH_STORAGE_FOR_UNZIPPING is 1,
 * ERROR_UNKNOWN is 2 and SUCCESS is 3.
 */
package de.veldadex.ui.interactor;

import de.veldadex.kernel.GroundControlInitializationResult;

/**
 * Ordinal lookup table for switches over {@link GroundControlInitializationResult}.
 */
public final class InitResultSwitchMap {
    /**
     * GroundControlSwitchMap gives SUCCESS the number 1 instead, so the numbers here are
     * meaningful only to the switch that uses this table.
     */
    public static final int[] $SwitchMap$de$veldadex$kernel$GroundControlInitializationResult = new int[GroundControlInitializationResult.values().length];

    static {
        $SwitchMap$de$veldadex$kernel$GroundControlInitializationResult[GroundControlInitializationResult.ERROR_NOT_ENOUGH_STORAGE_FOR_UNZIPPING.ordinal()] = 1;
        $SwitchMap$de$veldadex$kernel$GroundControlInitializationResult[GroundControlInitializationResult.ERROR_UNKNOWN.ordinal()] = 2;
        $SwitchMap$de$veldadex$kernel$GroundControlInitializationResult[GroundControlInitializationResult.SUCCESS.ordinal()] = 3;
    }
}
