package de.veldadex.ui.interactor

import app.core.storage.db.access.RealmWriter

class AutomaticCategorySyncUseCase : BaseInteractor() {
    fun syncAutomaticCategories() {
        // CategorySyncAction receives its TransactionScope from RealmWriter.write.
        RealmWriter.write(CategorySyncAction)
    }
}
