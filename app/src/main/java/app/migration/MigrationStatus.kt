package app.migration

/**
 * One report of the start's data migration: its step, and the message and progress (0..1) that the lock screen shows
 * while it runs.
 */
data class MigrationStatus(
    val step: MigrationStep,
    val message: String? = null,
    val progress: Float? = null
)
