/*
 * Exposes the stored protocol permission as a boolean stream by handing back the permission
 * store's observable unchanged.
 */
package de.veldadex.ui.interactor.bankprotocols

import app.backup.ProtocolPermissionStore
import io.reactivex.Flowable

class ProtocolPermissionQuery(private val protocolPermissions: ProtocolPermissionStore) {

    fun observePermission(): Flowable<Boolean> {
        return protocolPermissions.observeProtocolPermission()
    }

}
