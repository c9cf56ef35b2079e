/*
 * Declares the account selection screen: accounts and fetch or scan dialogs are pushed in, while
 * account toggles and the run-in-background choice come back through the listener.
 */
package de.veldadex.ui.view

import de.veldadex.ui.model.PreviewAccountViewModel

interface AccountSelectionView : BaseView, VisibleView {
    var listener: AccountSelectionListener

    interface AccountSelectionListener {
        fun onAccountToggled(isAccountHidden: Boolean?, accountPosition: Int?)
        fun onRunInBackgroundClicked()
    }

    fun setAccounts(accounts: List<PreviewAccountViewModel>)
    val selectableAccountsAdapter: SelectAccountsView.SelectableAccountsAdapter
    fun showScanningContractsDialog()
    fun dismissFetchingDialogs()
    fun showFetchingAccountsDialog()
}
