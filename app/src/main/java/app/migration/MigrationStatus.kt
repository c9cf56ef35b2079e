package app.migration

/**
 * One report of the data migration that runs after the kernel is opened: the step it has reached.
 */
data class MigrationStatus(val step: MigrationStep)
