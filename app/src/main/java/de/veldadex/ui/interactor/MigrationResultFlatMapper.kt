/*
 * Expands a MIGRATIONS result into the database migrator's progress stream, each status wrapped by
 * MigrationResultMapper; any other result is re-emitted unchanged as a single item.
 */
package de.veldadex.ui.interactor

import app.model.InitializationResult
import app.migration.DatabaseMigrator
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

object MigrationResultFlatMapper : Function<InitializationResult, Publisher<out InitializationResult>> {
  @Throws(Exception::class)
  override fun apply(t: InitializationResult): Publisher<out InitializationResult> =
    when (t.status) {
      InitializationResult.InitializationStatus.MIGRATIONS -> DatabaseMigrator.createMigrationFlowable().map(MigrationResultMapper)
      else -> Flowable.just(t)
    }
}
