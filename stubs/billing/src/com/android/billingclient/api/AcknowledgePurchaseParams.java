// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api), which Maven Central does not serve in
// this shape. No store can be reached here: the client connects, finds no purchases, and every purchase flow ends as
// BILLING_UNAVAILABLE, so the app stays unpaid.
package com.android.billingclient.api;

/** The purchase token an acknowledgement is for. */
public class AcknowledgePurchaseParams {
    private String purchaseToken;

    public String getPurchaseToken() { return purchaseToken; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) { params.purchaseToken = purchaseToken; return this; }

        public AcknowledgePurchaseParams build() { return params; }
    }
}
