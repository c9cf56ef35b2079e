/*
 * Declares a suggestion container whose listener gets per-plan add, ignore and details taps, bulk
 * adds, tutorial and whitepaper taps, and notice once no suggestions remain.
 */
package de.veldadex.ui.view

import app.data.model.BankAccountRecord

interface ContractActionsContainer : VisibleView {
    interface ContractActionsListener {
        fun onIgnoreClicked(plan: BankAccountRecord)
        fun onAddClicked(plan: BankAccountRecord)

        fun onNoSuggestionsLeft()

        fun onDetailsClicked(plan: BankAccountRecord)

        fun onTutorialDoneClicked()

        fun onWhitepaperClicked(fileName: String)

        /**
         * Receives every suggestion still listed.
         */
        fun onAddAllClicked(plans: List<BankAccountRecord>)
    }
}
