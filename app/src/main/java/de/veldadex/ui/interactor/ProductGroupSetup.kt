package de.veldadex.ui.interactor

import app.data.model.KernelEntity
import app.account.offline.TransactionScope
import app.util.keyValuePairRepository

/**
 * Deletes the stored key-value record of the wallet product group, if there is one.
 */
object ProductGroupSetup : (TransactionScope) -> Unit {

    override fun invoke(session: TransactionScope) {
        // Without a wallet product group the block returns and deletes nothing.
        val productGroup = WalletInteractor().loadProductGroup() ?: return

        // The record is looked up using the product group's identifier as its key.
        val record = keyValuePairRepository(session.database).queryByKey(
            productGroup.identifier()
        ).c() as KernelEntity?
        if (record != null) {
            session.delete(record, forceDelete = true)
        }
    }
}
