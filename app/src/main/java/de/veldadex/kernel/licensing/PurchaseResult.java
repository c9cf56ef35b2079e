package de.veldadex.kernel.licensing;

/**
 * The outcome of a purchase: error is null when it succeeded.
 */
public final class PurchaseResult implements java.io.Serializable {
    final String error;

    public PurchaseResult(
            String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "PurchaseResult{"
                + "error=" + error
                + "}";
    }
}
