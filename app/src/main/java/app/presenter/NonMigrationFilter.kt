/*
 * Passes only initialization results whose status is not MIGRATIONS.
 */
package app.presenter

import app.model.InitializationResult
import io.reactivex.functions.Predicate

object NonMigrationFilter : Predicate<InitializationResult> {
  override fun test(it: InitializationResult): Boolean = it.status != InitializationResult.InitializationStatus.MIGRATIONS
}
