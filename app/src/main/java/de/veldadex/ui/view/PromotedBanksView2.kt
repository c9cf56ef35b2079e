/*
 * Declares a list of promoted banks with a title and a search row, and reports either the chosen
 * bank or a tap on the search row.
 */
package de.veldadex.ui.view

import de.veldadex.ui.model.BankPromotedViewModel

interface PromotedBanksView2 : VisibleView {
    interface PromotedBanksListener {
        fun onSearchRowClicked()
        /**
         * Receives the chosen BankPromotedViewModel, while onSearchRowClicked carries no bank.
         */
        fun onBankSelected(bankModel: BankPromotedViewModel)
    }

    fun setListener(promotedBanksListener: PromotedBanksListener)

    fun setPromotedBanks(promotedBanks: MutableList<BankPromotedViewModel>)

    fun setTitle(title: String)
}
