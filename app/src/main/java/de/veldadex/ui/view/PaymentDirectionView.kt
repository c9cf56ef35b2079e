/*
 * Declares a view that holds a payment direction, plus a source from which payment parameters,
 * per-field parameters and per-field validity can be read.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.PaymentFieldParameter
import de.veldadex.kernel.banking.PaymentFieldType
import de.veldadex.kernel.banking.PaymentParameter
import de.veldadex.ui.model.PaymentViewModel

interface PaymentDirectionView : VisibleView {
	var paymentDirection: PaymentViewModel.PaymentDirection

	interface PaymentFieldSource {
		/**
		 * Null when no payment parameters are available.
		 */
		val paymentParameter: PaymentParameter?
		fun getFieldParameter(field: PaymentFieldType): PaymentFieldParameter?
		fun isFieldInvalid(field: PaymentFieldType): Boolean
	}
}
