/*
 * Maps one boolean onto the permission store, granting on true and revoking on false, without
 * checking the current state first.
 */
package de.veldadex.ui.interactor.bankprotocols

import app.backup.ProtocolPermissionStore

class ProtocolPermissionToggle(private val protocolPermissions: ProtocolPermissionStore) {

    fun setPermissionEnabled(enabled: Boolean) {

        if (enabled) {
            protocolPermissions.grantProtocolPermission()
        } else {
            protocolPermissions.revokeProtocolPermission()
        }
    }

}
