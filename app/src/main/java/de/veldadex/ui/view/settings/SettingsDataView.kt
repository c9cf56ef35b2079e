package de.veldadex.ui.view.settings

import app.data.model.BankLogin
import de.veldadex.ui.model.CredentialField

/**
 * A view that edits a bank login's credential fields.
 */
interface SettingsDataView {
    interface Listener {
        /**
         * Reports both the current and default field values, which field changed last, and whether
         * the changes are valid.
         */
        fun onFieldsChanged(
            currentValues: MutableList<CredentialField>,
            defaultValues: MutableList<CredentialField>,
            lastChangedCredential: CredentialField,
            changesValid: Boolean
        )

        fun onToggle(isOpen: Boolean)

        fun onSave()
    }

    fun clear()

    fun show()

    fun hide()

    fun refresh()

    fun setData(bankLogin: BankLogin)

    fun setListener(listener: Listener)
}
