package de.veldadex.ui.interactor

import app.data.model.SettingKey
import app.account.offline.TransactionScope
import app.util.settingRepository

/**
 * Resets the value such that it thinks legacy categories were not migrated.
 */
object ClearLegacyCategoriesAction: (TransactionScope) -> Unit {

    override fun invoke(session: TransactionScope) {
        // Writing false makes the app treat legacy categories as not yet recovered.
        settingRepository(session.database).setValue(SettingKey.HasRecoveredLegacyCategories, false)
    }
}
