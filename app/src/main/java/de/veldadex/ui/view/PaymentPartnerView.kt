/*
 * Payment partner entry contract built on PaymentFieldView2. Callers set the partner, list or
 * clear search results, toggle templates and BIC visibility, and validate fields. The view hands
 * name, IBAN, BIC and mandate data back from its fields, and the listener receives text changes,
 * partner picks, template, QR scan, date and confirmation callbacks.
 */
package de.veldadex.ui.view

import app.model.PaymentPartnerssSearchResult as PaymentPartnersSearchResult
import de.veldadex.kernel.banking.PaymentFieldValidationResponse
import de.veldadex.ui.model.PaymentPartnerViewModel
import de.veldadex.ui.view.util.TextChangeListener
import java.util.Date

interface PaymentPartnerView : PaymentFieldView2 {

    /**
     * Combines text-change callbacks with the payment field listener, so one listener object
     * covers both.
     */
    interface PaymentPartnerListener : TextChangeListener, PaymentFieldView2.PaymentFieldListener {
        fun onReceiverListLaidOut()
        fun onPartnerSelected(paymentPartnerViewModel: PaymentPartnerViewModel)
        fun onTemplatesClicked()
        fun onScanQrCodeClicked()
        fun onInvalidPartnerConfirmed()
        fun onDateSelected(date: Date?)
    }

    var listener: PaymentPartnerListener?

    var paymentPartner: PaymentPartnerViewModel

    fun getPaymentPartnerNameFromField(): String?
    fun getPaymentPartnerIbanFromField(): String?
    fun getPaymentPartnerBicFromField(): String?
    fun getPaymentPartnerMandateReferenceAndDateForField(): Pair<String?, Date?>?

    fun onSelectionChanged(newText: String, start: Int, before: Int)
    /**
     * Hides the soft keyboard.
     */
    fun hideKeyboard()

    fun setResultingReceivers(partnersSearchResult: PaymentPartnersSearchResult)
    fun clearResultingReceivers()

    fun showSameAccountWarning()
    var templatesAvailable: Boolean
    fun closeReceiverList(): Boolean
    fun setBicVisible(visible: Boolean)

    /**
     * Takes one response per field; the mandate reference response may be null, while the name,
     * IBAN and BIC responses are required.
     */
    fun validateFields(partnerNameResponse: PaymentFieldValidationResponse,
                       partnerIbanResponse: PaymentFieldValidationResponse,
                       partnerBicResponse: PaymentFieldValidationResponse,
                       mandateReferenceResponse: PaymentFieldValidationResponse?): Boolean
}
