/*
 * Account view contract: callers assign the accounts and the selected one, and the nullable
 * listener receives selection and add-account callbacks.
 */
package de.veldadex.ui.view

import app.data.model.Account2

interface AccountsView2 : PaymentDirectionView {
    interface AccountsListener : PaymentDirectionView.PaymentFieldSource {
        fun onAccountSelected(account: Account2)
        fun onAddAccountClicked()
    }

    var listener: AccountsView2.AccountsListener?

    var accounts: List<Account2>
    var selectedAccount: Account2?
}
