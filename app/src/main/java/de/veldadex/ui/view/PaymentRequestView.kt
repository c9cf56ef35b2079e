/*
 * Declares a payment request screen that receives the amount, reason, QR image bytes and accounts.
 * It reports selection, date, scan, confirm and cancel events to a listener that can never be
 * null.
 */
package de.veldadex.ui.view

import app.data.model.Account2
import java.math.BigDecimal

interface PaymentRequestView : VisibleView {
    interface PaymentRequestListener {
        fun onSelectionChanged(selection: String, index: Int)
        fun onConfirmClicked()
        fun onCancelClicked()
        fun onDateSelected(year: Int?, month: Int?)
        fun onCodeScanned(scannedCode: String)
    }

    var listener: PaymentRequestListener
    fun setAmount(amount: BigDecimal)
    fun setReason(reason: String)
    fun setQrCodeImage(qrCode: ByteArray)
    fun showAmount(amount: BigDecimal)
    fun showAccounts(accounts: List<Account2>, initialSelection: String?)

    fun onCopyClicked()
}
