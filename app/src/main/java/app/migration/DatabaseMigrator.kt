package app.migration

import io.reactivex.Flowable

/**
 * Runs the migration of the stored data after the kernel is opened and reports each step it
 * reaches. No migration step of the stored data is pending, so it reports Done.
 */
class DatabaseMigrator {
    companion object {
        @JvmStatic
        fun createMigrationFlowable(): Flowable<MigrationStatus> =
            Flowable.just(MigrationStatus(MigrationStep.Done))
    }
}
