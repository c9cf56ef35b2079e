/*
 * Defines the login screen contract. The caller pushes bank details, primary and secondary login
 * ids and the save-PIN state into the view, and reads the entered ids back. Help, PIN-info,
 * save-toggle and submit events come back through LoginListener. ViewClickListener is a separate
 * single-method callback that takes an Android View.
 */
package de.veldadex.ui.view

import android.view.View
import de.veldadex.ui.model.BankSearchViewModel

interface LoginView : VisibleView {
    fun setListener(listener: LoginListener?)
    fun setBankDetails(bankDetails: BankSearchViewModel)
    fun setLoginIds(loginIds: kotlin.collections.List<String>)
    fun setSecondaryLoginIds(secondaryLoginIds: kotlin.collections.List<String>)
    fun setSavePinState(savePinProtected: Boolean)
    fun getLoginIds(): kotlin.collections.List<String>
    fun getSecondaryLoginIds(): kotlin.collections.List<String>
    fun showLoginForm()
    fun showEmptyCredentialsError()
    fun setSavePinElements(bankDetails: BankSearchViewModel)
    fun updateSavePinState(bankDetails: BankSearchViewModel, savePinProtected: Boolean)

    interface LoginListener {
        fun onHelpClicked()
        fun onPinInformationClicked()
        fun onSavePinToggled(save: Boolean)
        // The pin is nullable, so a submit can arrive without one.
        fun onLoginSubmitted(loginIds: kotlin.collections.List<String>, secondaryLoginIds: kotlin.collections.List<String>, pin: String?)
    }

    interface ViewClickListener {
        fun onViewClicked(v: View)
    }
}
