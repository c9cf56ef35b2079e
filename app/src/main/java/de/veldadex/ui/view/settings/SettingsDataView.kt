package de.veldadex.ui.view.settings

import app.data.model.BankLogin
import de.veldadex.ui.model.CredentialField

/**
 * A view that edits a bank login's credential fields.
 */
interface SettingsDataView {
    interface Listener {
        /**
         * Reports the entered login ids, the secondary ids, the PIN credential and whether the PIN
         * is only to be saved.
         */
        fun saveLoginCredentials(
            loginIds: List<CredentialField>,
            secondaryLoginIds: List<CredentialField>,
            securityId: CredentialField?,
            saveOnly: Boolean
        )

        fun onSavePinChanged(savePin: Boolean)

        fun onDiscoverMoreClicked()
    }

    fun hideUpdateProgress()

    fun disablePinSaving()

    fun enablePinSaving()

    fun showUpdateProgress()

    var data: BankLogin?

    var listener: Listener?
}
