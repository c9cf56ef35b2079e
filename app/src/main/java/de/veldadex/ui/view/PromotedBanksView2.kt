package de.veldadex.ui.view

import de.veldadex.ui.model.BankPromotedViewModel

interface PromotedBanksView2 : VisibleView {
    interface PromotedBanksListener {
        fun onAddBankClicked()
        /**
         * Receives the chosen BankPromotedViewModel, while onAddBankClicked carries no bank.
         */
        fun onBankSelected(bankModel: BankPromotedViewModel)
    }

    fun setListener(promotedBanksListener: PromotedBanksListener)

    fun setPromotedBanks(promotedBanks: MutableList<BankPromotedViewModel>)

    fun setTitle(title: String)
}
