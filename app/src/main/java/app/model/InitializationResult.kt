/*
 * Outcome of initialization: a status for success, migrations or an error case, plus an optional
 * migration status.
 */
package app.model

import app.migration.MigrationStatus

data class InitializationResult(val status: InitializationStatus, val migrationStatus: MigrationStatus?) {
    enum class InitializationStatus {
        MIGRATIONS,
        SUCCESS,
        ERROR_NOT_ENOUGH_STORAGE_FOR_GC,
        ERROR,
        ERROR_INITIALIZING_UNIFIED_LOGGER
    }
}
