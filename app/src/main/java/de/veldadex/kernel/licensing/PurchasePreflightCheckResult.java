package de.veldadex.kernel.licensing;

/**
 * The outcome of the check before a purchase: error is null when the purchase may go on.
 */
public final class PurchasePreflightCheckResult implements java.io.Serializable {
    final String error;

    public PurchasePreflightCheckResult(
            String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "PurchasePreflightCheckResult{"
                + "error=" + error
                + "}";
    }
}
