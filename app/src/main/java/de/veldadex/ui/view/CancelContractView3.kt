/*
 * Declares a contract cancellation screen that lists added contracts and offers providers and
 * their parameters for selection. Removals, typing in the provider name and selections go back
 * through CancelContractListener, while the presenter drives the loading, error, submit and cancel
 * states through the setters.
 */
package de.veldadex.ui.view

import app.data.model.BankAccountRecord
import de.veldadex.kernel.banking.CancelContractParameter
import de.veldadex.kernel.banking.CancelContractProvider
import de.veldadex.kernel.banking.ModelError

interface CancelContractView3 : VisibleView {

	var listOfAddedContracts: List<BankAccountRecord>

	var listOfCancellationProviders: List<CancelContractProvider>

	var listOfCancellationParameters: List<CancelContractParameter>

	/**
	 * Listener to this view
	 */
	interface CancelContractListener {

		fun onContractRemoved(contractToRemove: BankAccountRecord)

		fun onProviderNameChanged(changedValue: String, oldValue: CancelContractProvider?)

		/**
		 * When a provider is selected 
		 */
		fun onProviderSelected(selectedProvider: CancelContractProvider)

		fun onParameterSelected(selectedParameter: CancelContractParameter)
	}

	fun setListener(listener: CancelContractListener)

	/**
	 * listOfParameters is a Boolean flag, not a list, and it comes with a provider that may be
	 * null.
	 */
	fun setProviderSelected(listOfParameters: Boolean, selectedProvider: CancelContractProvider?)

	fun setLoading(loadingMode: Boolean)

	fun showError(contractCancellationError: ModelError)

	fun setSubmitEnabled(submitEnabled: Boolean)

	fun setCancelEnabled(cancelEnabled: Boolean)

}
