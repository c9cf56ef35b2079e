package de.veldadex.kernel.banking;

/**
 * Enum configuring the migration phase.
 */
public enum MigrationVersion {

    /**
     * This is the only phase, so a switch over this enum has just this case.
     */
    FINTSING,
}
