/*
 * Shows a caller-supplied list of contracts and reports the user's selection to a single listener.
 */
package de.veldadex.ui.view

import app.data.model.BankAccountRecord

interface ContractListView : VisibleView {
    interface ContractListListener {
        fun onContractSelected(financialPlan: BankAccountRecord)
    }

    fun setListOfContracts(contracts: List<BankAccountRecord>)
    fun setListener(contractListener: ContractListListener)
}
