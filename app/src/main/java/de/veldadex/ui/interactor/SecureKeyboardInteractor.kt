/*
 * Passes secure keyboard on/off requests through to the permission object.
 */
package de.veldadex.ui.interactor

import app.backup.SecureKeyboardPermission

class SecureKeyboardInteractor(private val secureKeyboardPermission: SecureKeyboardPermission) {

    fun isSecureKeyboardEnabled() = secureKeyboardPermission.isEnabled

    fun setSecureKeyboardEnabled(enabled: Boolean) {
        if (enabled) {
            secureKeyboardPermission.enable()
        } else {
            secureKeyboardPermission.disable()
        }
    }
}
