/*
 * Runs the automatic category sync as one write transaction.
 */
package de.veldadex.ui.interactor

import app.account.offline.RealmWriter

class AutomaticCategorySyncUseCase : BaseInteractor() {
    fun syncAutomaticCategories() {
        RealmWriter.write(CategorySyncAction)
    }
}
