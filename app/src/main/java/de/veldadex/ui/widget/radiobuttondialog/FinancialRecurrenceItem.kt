/*
 * Wraps a FinancialRecurrence as a radio-list element, using its name as both the element's id and
 * its title.
 */
package de.veldadex.ui.widget.radiobuttondialog

import de.veldadex.kernel.banking.FinancialRecurrence

class FinancialRecurrenceItem(val financialRecurrence: FinancialRecurrence) : RadioButtonListAdapter.RadioElement() {
    override val id: String get() = financialRecurrence.name
    override val title: String get() = financialRecurrence.name
}
