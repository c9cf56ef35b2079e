package de.veldadex.ui.interactor

import app.account.offline.TransactionScope
import app.util.keyValuePairRepository

/**
 * Deletes the stored key-value record of the wallet product group, if there is one.
 */
object ProductGroupSetup : (TransactionScope) -> Unit {

    override fun invoke(session: TransactionScope) {
        // Without a wallet product group the block returns and deletes nothing.
        val productGroup = WalletInteractor().getNewIntegrations() ?: return

        // The record is looked up using the product group's identifier as its key.
        val record = keyValuePairRepository(session.database).queryByKey(
            productGroup.identifier()
        ).firstOrNull()
        if (record != null) {
            session.delete(record, cascade = true)
        }
    }
}
