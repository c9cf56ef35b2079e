package app.migration

/** The step of the start's data migration that a [MigrationStatus] reports. */
enum class MigrationStep {
    Done
}
