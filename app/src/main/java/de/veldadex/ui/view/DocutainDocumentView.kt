/*
 * Declares the view that shows a payment document, or an error view chosen by payment direction;
 * the listener gets confirm, cancel, retry, close and onDocutainSelected, and
 * setDocutainButtonAvailability toggles that button.
 */
package de.veldadex.ui.view

import app.data.model.Account2
import de.veldadex.ui.model.PaymentViewModel

interface DocutainDocumentView : VisibleView {

	interface DocutainListener {

		fun onConfirm2()

		fun onCancel2()

		fun onRetry()

		fun onClose()

		fun onDocutainSelected()
	}

	fun setErrorView(paymentDirection: PaymentViewModel.PaymentDirection)

	fun showDocument(paymentViewModel: PaymentViewModel, iOSHack: Boolean, account: Account2?)

	fun setListener(listener: DocutainListener?)

	fun setDocutainButtonAvailability(isDocutainActive: Boolean)

	fun refresh()
}
