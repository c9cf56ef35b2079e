package de.veldadex.ui.interactor.bankprotocols

import app.backup.ProtocolPermissionStore
import h.a.f_2

class ProtocolPermissionQuery(private val protocolPermissions: ProtocolPermissionStore) {

    /**
     * Returns the store's stream as is, with no default value added.
     */
    fun observePermission(): f_2<Boolean> {
        return protocolPermissions.observeProtocolPermission()
    }

}
