package app.migration

import io.reactivex.Flowable

/**
 * The data migration that the start runs once the kernel is up (MigrationResultFlatMapper). The store's schema
 * migrations run when the store is opened, so at this point only the end of the migration is reported.
 */
class DatabaseMigrator {

    companion object {
        @JvmStatic
        fun createMigrationFlowable(): Flowable<MigrationStatus> = Flowable.just(MigrationStatus(MigrationStep.Done))
    }
}
