package de.veldadex.kernel.banking;

import java.io.Serializable;

/** Contains the informations for sharing a payment url */
public final class PaymentURLResult implements Serializable {
    /**
     *  shall the item appear in share menu.
     */
    final boolean isShareable;
    /**
     *  title for the share item
     */
    final String shareTitle;
    /**
     *  message for the share item
     */
    final String shareMessage;
    /**
     *  the payment url string
     */
    final String paymentURL;
    /**
     *  the QR-Code, can be used as the image in the share menu item
     */
    final byte[] qrCode;
    /**
     *  indicates if embedding of the qrCode is suggested for the shareMessage
     */
    final boolean shouldShareQRCode;

    /**
     * qrCode is kept as the same array that was passed in, and getQrCode hands out that array.
     * Writing into it changes this result.
     */
    public PaymentURLResult(
            boolean isShareable,
            String shareTitle,
            String shareMessage,
            String paymentURL,
            byte[] qrCode,
            boolean shouldShareQRCode) {
        // isShareable and shouldShareQRCode are independent: a result may suggest embedding the
        // code while not being shareable.
        this.isShareable = isShareable;
        this.shareTitle = shareTitle;
        this.shareMessage = shareMessage;
        this.paymentURL = paymentURL;
        this.qrCode = qrCode;
        this.shouldShareQRCode = shouldShareQRCode;
    }

    public boolean getIsShareable() {
        return isShareable;
    }

    public String getPaymentURL() {
        return paymentURL;
    }

    public byte[] getQrCode() {
        return qrCode;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public boolean getShouldShareQRCode() {
        return shouldShareQRCode;
    }

    @Override
    public String toString() {
        // qrCode prints as the array's type and identity hash, not its bytes.
        return "PaymentURLResult{" +
                "isShareable=" + isShareable + "," +
                "shareTitle=" + shareTitle + "," +
                "shareMessage=" + shareMessage + "," +
                "paymentURL=" + paymentURL + "," +
                "qrCode=" + qrCode + "," +
                "shouldShareQRCode=" + shouldShareQRCode +
                "}";
    }
}
