/*
 * Declares the view that renders the input fields of a contract cancellation form, prefilled from
 * alias and name and address data, and reports each edit per field through the listener.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.CancelContractModel
import de.veldadex.kernel.banking.InputField
import de.veldadex.ui.model.AccountAliasInfo
import de.veldadex.ui.model.NameAddressInformation

interface CancelContractFieldsView : VisibleView {

	fun setFieldValues(accountAlias: AccountAliasInfo?, nameAddressInformation: NameAddressInformation?)

	/**
	 * orderedFields sets the display order, while emptyFields is a separate map keyed by
	 * InputField.
	 */
	fun showCancelFields(emptyFields: Map<InputField, String>,
						 orderedFields: List<InputField>,
						 model: CancelContractModel?)

	var listener: CancelContractFieldListener?

	fun showError(contractCancellationError: String?)

	interface CancelContractFieldListener {

		fun onFieldChanged(inputField: InputField, changedValue: String)

    }
}
