package de.veldadex.ui.widget.radiobuttondialog

import de.veldadex.kernel.banking.FinancialRecurrence

/**
 * The enum constant's name is used as both the stable id and the displayed title.
 */
class FinancialRecurrenceItem(val financialRecurrence: FinancialRecurrence) : RadioButtonDialog.RadioElement() {
    override fun getId(): String = financialRecurrence.name
    override fun getTitle(): String? = financialRecurrence.name
}
