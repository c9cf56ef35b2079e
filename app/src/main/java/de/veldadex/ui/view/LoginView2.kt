/*
 * Declares the bank login screen: setLogin fills it, and showDeleteLoginDialog asks about
 * deletion, with a confirmed flag arriving in onDeleteLoginAnswered. The listener also gets taps
 * on credential fields, accounts, the configuration update, the security question and credential
 * deletion.
 */
package de.veldadex.ui.view

import app.data.model.Account2
import app.data.model.BankLogin
import de.veldadex.ui.model.CredentialField

interface LoginView2 : VisibleView {

	interface LoginListener {

		fun onCredentialFieldClicked(credentialField: CredentialField?)

		fun onDeleteLoginAnswered(confirmed: Boolean)

		fun onAccountSelected(account: Account2)

		fun onUpdateConfigurationClicked()

		fun onSecurityQuestionClicked()

		fun onDeleteCredentialsClicked()

	}

	fun setLogin(bankLogin: BankLogin?)

	fun showDeleteLoginDialog()

	fun setListener(listener: LoginListener?)
}
