/*
 * Holds four lookup tables over three enum types, each turning the ordinals a switch sees into
 * fixed case numbers starting at 1. The first array is created at its declaration, and the other
 * three are created in the static block, each just before its slots are filled.
 */
package de.veldadex.ui.interactor;

import de.veldadex.kernel.GroundControlInitializationResult;

/**
 * Ordinal lookup tables for switches over the initialization result, startup steps and job states.
 */
public final class GroundControlSwitchMap {
    /**
     * Three results get cases: SUCCESS 1, ERROR_NOT_ENOUGH_STORAGE_FOR_UNZIPPING 2 and
     * ERROR_UNKNOWN 3. InitResultSwitchMap numbers the same three differently, so a table only
     * makes sense with the switch that reads it.
     */
    public static final int[] $SwitchMap$de$veldadex$kernel$GroundControlInitializationResult = new int[GroundControlInitializationResult.values().length];
    public static final int[] $SwitchMap$app$core$startup$AppInitializer$Step;
    public static final int[] $SwitchMap$app$core$work$jobs$progress$JobProgress$Status;
    public static final int[] $SwitchMap$app$core$startup$AppInitializer$Step$;

    static {
        $SwitchMap$de$veldadex$kernel$GroundControlInitializationResult[GroundControlInitializationResult.SUCCESS.ordinal()] = 1;
        $SwitchMap$de$veldadex$kernel$GroundControlInitializationResult[GroundControlInitializationResult.ERROR_NOT_ENOUGH_STORAGE_FOR_UNZIPPING.ordinal()] = 2;
        $SwitchMap$de$veldadex$kernel$GroundControlInitializationResult[GroundControlInitializationResult.ERROR_UNKNOWN.ordinal()] = 3;
        // Sized and indexed by InitializationResult.InitializationStatus. Only MIGRATIONS is
        // mapped, to 1, and every other status reads 0.
        $SwitchMap$app$core$startup$AppInitializer$Step = new int[app.model.InitializationResult.InitializationStatus.values().length];
        $SwitchMap$app$core$startup$AppInitializer$Step[app.model.InitializationResult.InitializationStatus.MIGRATIONS.ordinal()] = 1;
        // Indexed by MigrationStep ordinals; only Done maps to 1, so any other step reads 0.
        $SwitchMap$app$core$work$jobs$progress$JobProgress$Status = new int[app.migration.MigrationStep.values().length];
        $SwitchMap$app$core$work$jobs$progress$JobProgress$Status[app.migration.MigrationStep.Done.ordinal()] = 1;
        // A separate array with the same size and the same single MIGRATIONS entry as the status
        // table above.
        $SwitchMap$app$core$startup$AppInitializer$Step$ = new int[app.model.InitializationResult.InitializationStatus.values().length];
        $SwitchMap$app$core$startup$AppInitializer$Step$[app.model.InitializationResult.InitializationStatus.MIGRATIONS.ordinal()] = 1;
    }
}
