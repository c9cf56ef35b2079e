package de.veldadex.kernel.licensing;

import java.io.Serializable;

/**
 * Summarized licence status for the hole app with all relavant information for
 * the user. Especially only one paid subscription at a time is handled.
 */
public final class LicenseStatus implements Serializable {

    /**
     * At least one paid subscription is active
     */
    final boolean isLicensed;

    /**
     * All registration and "try-out" is always possible, even if a user don't want to pay.
     */
    final boolean hasFreeVersion;

    /**
     * Name or type of the actual subscription which is persued by the current device
     */
    final String name;

    /**
     * The active subscription or the last one if there is currently no active one.
     */
    final Product product;

    /**
     * The exact date from which the paid subscription is no longer valid.
     */
    final java.util.Date expirationDate;

    /**
     * Info text for the user
     */
    final String info;

    /**
     * The subscription or the customer data is not in sync with the server, but the information might still be correct.
     */
    final String warning;

    /**
     * Severe error which prevents the licenseStatus to be reliable.
     */
    final String error;

    /**
     * Title for the "can upgrade" option in the UI
     */
    final String upgradeOptionTitle;

    /**
     * Upgrade product with a higher entitlement level as the current product
     */
    final ProductGroup upgradeOption;

    /**
     * Stored without checks. isLicensed and hasFreeVersion are separate flags, so both may be true
     * at once. Product can be set while isLicensed is false, because it may be the last
     * subscription rather than an active one.
     */
    public LicenseStatus(
            boolean isLicensed,
            boolean hasFreeVersion,
            String name,
            Product product,
            java.util.Date expirationDate,
            String info,
            String warning,
            String error,
            String upgradeOptionTitle,
            ProductGroup upgradeOption) {
        this.isLicensed = isLicensed;
        this.hasFreeVersion = hasFreeVersion;
        this.name = name;
        this.product = product;
        this.expirationDate = expirationDate;
        this.info = info;
        this.warning = warning;
        this.error = error;
        this.upgradeOptionTitle = upgradeOptionTitle;
        this.upgradeOption = upgradeOption;
    }

    public String getError() {
        return error;
    }

    public java.util.Date getExpirationDate() {
        return expirationDate;
    }

    public boolean getHasFreeVersion() {
        return hasFreeVersion;
    }

    public String getInfo() {
        return info;
    }

    public boolean getIsLicensed() {
        return isLicensed;
    }

    public String getName() {
        return name;
    }

    /**
     * May return the last, already expired subscription; check isLicensed before treating it as
     * active.
     */
    public Product getProduct() {
        return product;
    }

    /**
     * upgradeOption and upgradeOptionTitle are stored separately; nothing here ties one to the
     * presence of the other, so either may be null alone.
     */
    public ProductGroup getUpgradeOption() {
        return upgradeOption;
    }

    public String getUpgradeOptionTitle() {
        return upgradeOptionTitle;
    }

    public String getWarning() {
        return warning;
    }

    @Override
    public String toString() {
        // Product and upgradeOption print through their own toString methods, and the expiration
        // date in the default time zone.
        return "LicenseStatus{" +
                "isLicensed=" + isLicensed +
                ",hasFreeVersion=" + hasFreeVersion +
                ",name=" + name +
                ",product=" + product +
                ",expirationDate=" + expirationDate +
                ",info=" + info +
                ",warning=" + warning +
                ",error=" + error +
                ",upgradeOptionTitle=" + upgradeOptionTitle +
                ",upgradeOption=" + upgradeOption +
                "}";
    }
}
