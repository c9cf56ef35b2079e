// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api), which Maven Central does not serve in
// this shape. No store can be reached here: the client connects, finds no purchases, and every purchase flow ends as
// BILLING_UNAVAILABLE, so the app stays unpaid.
package com.android.billingclient.api;

/** What a purchase flow is to buy, and which subscription it replaces. */
public class BillingFlowParams {
    private SkuDetails skuDetails;
    private String oldSku;
    private String oldSkuPurchaseToken;

    public SkuDetails getSkuDetails() { return skuDetails; }

    public String getOldSku() { return oldSku; }

    public String getOldSkuPurchaseToken() { return oldSkuPurchaseToken; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) { params.skuDetails = skuDetails; return this; }

        public Builder setOldSku(String oldSku, String purchaseToken) {
            params.oldSku = oldSku;
            params.oldSkuPurchaseToken = purchaseToken;
            return this;
        }

        public BillingFlowParams build() { return params; }
    }
}
