/*
 * Declares a contracts screen fed with plan-and-contract pairs. Its listener gets selections,
 * single and bulk dismissals, scanning toggles and reload requests.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.Contract
import app.data.model.BankAccountRecord

interface ContractsView : VisibleView {
    interface ContractsListener {
        fun onContractSelected(contractInfo: Pair<BankAccountRecord, Contract>)
        fun onContractDismissed(contractInfo: Pair<BankAccountRecord, Contract>)

        fun onDismissAllConfirmed()
        fun onAutomaticScanningToggled(enabled: Boolean)

        fun reloadContracts()
    }

    fun setContractInfos(contractInfos: List<Pair<BankAccountRecord, Contract>>)
    /**
     * The add and edit actions are enabled independently of each other.
     */
    fun setActionsEnabled(addEnabled: Boolean, editEnabled: Boolean)
    fun setListener(contractsListener: ContractsListener)
    fun setScreenTitle(res: Int)
}
