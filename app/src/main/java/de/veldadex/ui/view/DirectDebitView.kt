/*
 * Declares the direct debit form, which extends the payment field view with a creditor identifier,
 * a sequence, a type and an optional execution date. Taps on sequence and date reach
 * DirectDebitListener, and showSequences, showTypes and showDatePicker present the options. The
 * user's choice comes back through onSequenceSelected, onTypeSelected and onDateSelected. Problems
 * with the creditor identifier are reported by two separate dialogs, one for an invalid value and
 * one for a failure.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.DirectDebitSequence
import de.veldadex.kernel.banking.DirectDebitSequenceDescription
import de.veldadex.kernel.banking.DirectDebitType
import de.veldadex.kernel.banking.DirectDebitTypeDescription
import de.veldadex.kernel.banking.PaymentScheduledExecutionParameter
import java.util.Date

interface DirectDebitView : PaymentFieldView2 {

	var selectedDate: Date?

	interface DirectDebitListener : PaymentFieldView2.PaymentFieldListener {

		fun onSequenceClicked()

		fun onDateClicked()

		fun onCancelClicked()

		fun onInvalidCreditorIdentifierConfirmed()

		// The sequence may be null here, while onTypeSelected always gets a type.
		fun onSequenceSelected(directDebitSequence: DirectDebitSequence?)

		fun onTypeSelected(directDebitType: DirectDebitType)

		// The date from the picker may be null.
		fun onDateSelected(dateFromPicker: Date?)
	}

	fun focusCreditorIdentifier()

	fun showDatePicker(scheduledExecutionParameter: PaymentScheduledExecutionParameter)

	fun showSequences(availableDirectDebitSequences: List<DirectDebitSequenceDescription>, directDebitSequence: DirectDebitSequence)

	fun showTypes(availableDirectDebitTypes: List<DirectDebitTypeDescription>, selectedType: DirectDebitType)

	var selectedDirectDebitSequence: DirectDebitSequenceDescription?

	var selectedDirectDebitType: DirectDebitTypeDescription?

	fun setDateVisible(visible: Boolean)

	fun showCreditorIdentifierInvalidDialog()

	fun showCreditorIdentifierFailureDialog()

	var directDebitCreditorIdentifier: String

	var listener: DirectDebitListener?
}
