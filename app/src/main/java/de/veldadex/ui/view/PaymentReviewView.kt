/*
 * Payment review contract: callers show the payment with partner and payment data rows plus button
 * and secure device flags, and they supply the secure devices. The listener exposes the chosen
 * device, security method and parameters, and it receives navigation and selection callbacks.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.PaymentParameter
import de.veldadex.kernel.banking.PaymentSelectableParameter
import de.veldadex.ui.model.PaymentViewModel

interface PaymentReviewView : PaymentDirectionView {

    interface PaymentDataListener {
        fun onNextClicked()

        fun onCancelClicked()
        fun onAddTemplateClicked()

        /**
         * The current selections are exposed by the listener as read-only properties that the view
         * can read.
         */
        val selectedSecureDeviceKey: String
        val selectedSecurityMethodKey: String
        val paymentParameter: PaymentParameter?

        fun onSecurityMethodSelected(securityMethod: PaymentSelectableParameter)
        fun requestSecureDevices(securityMethod: PaymentSelectableParameter)
        fun onSecureDeviceSelected(selectableSecureDevice: PaymentSelectableParameter?)
        fun onDeleteClicked()
    }

    /**
     * A row with a title and a value; subValue and onEditClicked default to null, so callers can
     * omit them.
     */
    data class PaymentDataViewItem(val title: String, val value: String, val subValue: String? = null, val onEditClicked: (() -> Unit)? = null)

    var listener: PaymentDataListener

    fun showPaymentData(paymentViewModel: PaymentViewModel,
                        paymentPartnerDataItems: List<PaymentDataViewItem>,
                        paymentDataItems: List<PaymentDataViewItem>,
                        shouldShowStartAuthButton: Boolean,
                        shouldShowSecureDeviceView: Boolean,
                        startTitle: String)
    fun setSecureDevices(secureDevices: List<PaymentSelectableParameter>)
}
