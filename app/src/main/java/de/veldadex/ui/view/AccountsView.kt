/*
 * Declares an accounts screen that shows Realm results of Account2 and reports calls and account
 * picks to a nullable listener.
 */
package de.veldadex.ui.view

import app.data.model.Account2
import io.realm.RealmResults

interface AccountsView : BaseView {
    var accounts: RealmResults<Account2>?
    fun setListener(listener: AccountsListener?)

    interface AccountsListener {
        fun onPhoneCallClicked()
        fun onAccountSelected(accountId: String?)
    }
}
