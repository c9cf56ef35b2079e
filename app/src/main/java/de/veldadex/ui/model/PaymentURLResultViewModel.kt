/*
 * Serializable holder for a payment link, its share texts and its QR code bytes; every property is
 * mutable.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class PaymentURLResultViewModel(
    var isSharable: Boolean,
    var shareTitle: String?,
    var shareMessage: String?,
    var paymentUrl: String?,
    var qrCode: ByteArray,
    var shouldShareQrCode: Boolean
) : Serializable {

    /**
     * Overridden so qrCode prints its byte contents rather than the array's identity, which the
     * generated data class toString would show.
     */
    override fun toString(): String {
        return "PaymentURLResultViewModel(isSharable=$isSharable, shareTitle=$shareTitle, shareMessage=$shareMessage, paymentURL=$paymentUrl, qrCode=${qrCode.contentToString()}, shouldShareQRCode=$shouldShareQrCode)"
    }

}
