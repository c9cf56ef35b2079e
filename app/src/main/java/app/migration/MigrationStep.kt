package app.migration

/**
 * The steps of the data migration; Done is the last one, after which the app starts.
 */
enum class MigrationStep {
    Done
}
