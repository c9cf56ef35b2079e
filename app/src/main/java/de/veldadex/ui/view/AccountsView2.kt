package de.veldadex.ui.view

import app.data.model.Account2

interface AccountsView2 : PaymentDirectionView {
    /**
     * Also serves as a PaymentFieldSource for the payment flow.
     */
    interface AccountsListener : PaymentDirectionView.PaymentFieldSource {
        fun onAccountSelected(account: Account2)
        fun onAddAccountClicked()
    }

    fun setListener(listener: AccountsView2.AccountsListener)

    fun setAccounts(accounts: List<Account2>)
    fun setSelectedAccount(account: Account2)
}
