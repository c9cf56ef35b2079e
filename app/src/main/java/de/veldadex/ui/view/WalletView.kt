/*
 * Declares a wallet screen that shows or hides a WalletModel. It routes login, promoted bank,
 * product group and section header events to an optional listener.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.Login
import de.veldadex.kernel.banking.PromotedBankParameter
import de.veldadex.kernel.banking.WalletModel
import de.veldadex.kernel.banking.WalletProductGroup

interface WalletView {
    /**
     * Besides callbacks, this listener answers queries. isSectionExpanded, isNewIntegrationsUnseen,
     * getSearchTerm and markNewIntegrationsSeen return values for the view.
     */
    interface WalletListener {
        fun onLoginSelected(login: Login)
        fun onLoginRemoved(login: Login)
        fun onPromotedBankSelected(promotedBankParameter: PromotedBankParameter)
        fun onWalletGroupSelected(walletProductGroup: WalletProductGroup)
        /**
         * Section types come from AddAccountView's adapter, so both screens use the same section
         * keys.
         */
        fun onSectionHeaderClicked(sectionType: AddAccountView.AddAccountAdapter.SectionType)
        fun isSectionExpanded(sectionType: AddAccountView.AddAccountAdapter.SectionType): Boolean
        fun isNewIntegrationsUnseen(): Boolean
        val searchTerm: String?
        fun markNewIntegrationsSeen(): Boolean
    }

    /**
     * The listener is nullable, so the view must tolerate having no listener.
     */
    var listener: WalletListener?
    fun showWallet(walletModel: WalletModel)
    fun hideWallet()
}
