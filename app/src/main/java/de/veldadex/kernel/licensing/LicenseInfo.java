package de.veldadex.kernel.licensing;

import java.io.Serializable;

/**
 * Detailed license informations from the management server
 */
public final class LicenseInfo implements Serializable {

    /**
     * The product identifier in reverse-dns notation
     */
    final String productIdentifier;

    /**
     * The exact date from which the paid subscription is no longer valid.
     */
    final java.util.Date expirationDate;

    /**
     * Infomation for the client and the user
     */
    final String info;

    /**
     * Warning for the client and the user which do not directly implied a functional limitation.
     */
    final String warning;

    /**
     * An error for the client and the user which directly result in a functional limitation.
     */
    final String error;

    /**
     * The Transaction ID provided by StoreKit or Google Play Billing.
     */
    final String transactionid;

    /**
     * All six values are stored as given and any may be null. Info, warning and error are
     * independent texts, so more than one can be set at the same time.
     */
    public LicenseInfo(
            String productIdentifier,
            java.util.Date expirationDate,
            String info,
            String warning,
            String error,
            String transactionid) {
        this.productIdentifier = productIdentifier;
        this.expirationDate = expirationDate;
        this.info = info;
        this.warning = warning;
        this.error = error;
        this.transactionid = transactionid;
    }

    public String getError() {
        return error;
    }

    /**
     * Returns the stored Date itself; changing it through this reference moves the expiration held
     * here.
     */
    public java.util.Date getExpirationDate() {
        return expirationDate;
    }

    public String getInfo() {
        return info;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public String getWarning() {
        return warning;
    }

    @Override
    public String toString() {
        // Dates print through Date.toString, which renders them in the default time zone, so the
        // same license can log differently on different devices.
        return "LicenseInfo{" +
                "productIdentifier=" + productIdentifier +
                ",expirationDate=" + expirationDate +
                ",info=" + info +
                ",warning=" + warning +
                ",error=" + error +
                ",transactionid=" + transactionid +
                "}";
    }
}
