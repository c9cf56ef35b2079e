/*
 * Runs inside the caller's write transaction and checks existing categories through that same
 * transaction's database, so records created here and earlier data are read consistently.
 */
package de.veldadex.ui.interactor

import app.banking.mapping.flattenCategories
import app.util.tagRepository
import app.model.NotificationLevel
import app.account.offline.TransactionScope
import app.data.model.Category2
import de.veldadex.kernel.BankingKernelProvider

// Creates a category record for every automatic category that is not stored yet
object CategorySyncAction : (TransactionScope) -> Unit by { rw ->
  val reader = tagRepository(rw.database.openReader())

  BankingKernelProvider.bankingAPI.availableAutomaticCategories().flattenCategories().forEach {
    // Matching is by identifier only, so a stored category with a different name is left
    // untouched.
    if (reader.findByIdentifier(it.identifier) == null) {
      val rec = rw.createNew(Category2::class.java)
      rec?.name = it.localization
      rec?.identifier = it.identifier
      rec?.type = NotificationLevel.CATEGORY.value
    }
  }
}
