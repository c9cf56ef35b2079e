package de.veldadex.ui.view

import app.data.model.Account2
import io.realm.d1

interface AccountsView : BaseView {
    /**
     * Read-write; both the collection and its elements are nullable.
     */
    var accounts: d1<Account2?>?
    fun setListener(listener: AccountsListener?)

    interface AccountsListener {
        fun onAddAccountClicked()
        fun onAccountSelected(accountId: String?)
    }
}
