/*
 * Wraps each migration progress status in a MIGRATIONS result, so InitializeAppUseCase can watch
 * for the Done step.
 */
package de.veldadex.ui.interactor

import app.model.InitializationResult
import app.migration.MigrationStatus
import io.reactivex.functions.Function

object MigrationResultMapper : Function<MigrationStatus, InitializationResult> {
  @Throws(Exception::class)
  override fun apply(it: MigrationStatus) = InitializationResult(InitializationResult.InitializationStatus.MIGRATIONS, it)
}
