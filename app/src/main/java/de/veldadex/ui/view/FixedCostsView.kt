/*
 * Shows a caller-supplied list of fixed costs and reports the selected one to its listener.
 */
package de.veldadex.ui.view

import app.data.model.BankAccountRecord

interface FixedCostsView : VisibleView {
    interface FixedCostsListener {
        fun onFixedCostSelected(fixedCost: BankAccountRecord)
    }

    fun setListener(listener: FixedCostsListener)

    fun setFixedCosts(fixedCosts: List<BankAccountRecord>)
}
