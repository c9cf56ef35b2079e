// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api), which Maven Central does not serve in
// this shape. No store can be reached here: the client connects, finds no purchases, and every purchase flow ends as
// BILLING_UNAVAILABLE, so the app stays unpaid.
package com.android.billingclient.api;

import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/** A purchase record, read from the JSON the store signs. */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() { return originalJson; }

    public String getSignature() { return signature; }

    public String getSku() { return parsed.optString("productId"); }

    public String getOrderId() { return parsed.optString("orderId"); }

    public String getPurchaseToken() { return parsed.optString("token", parsed.optString("purchaseToken")); }

    public boolean isAcknowledged() { return parsed.optBoolean("acknowledged", false); }

    /** The purchases a query found, with the query's result. */
    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public BillingResult getBillingResult() { return billingResult; }

        public int getResponseCode() { return billingResult.getResponseCode(); }

        public List<Purchase> getPurchasesList() { return purchasesList; }
    }
}
