// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api), which Maven Central does not serve in
// this shape. No store can be reached here: the client connects, finds no purchases, and every purchase flow ends as
// BILLING_UNAVAILABLE, so the app stays unpaid.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Which SKUs of which type a details query asks for. */
public class SkuDetailsParams {
    private String skuType;
    private List<String> skusList = new ArrayList<>();

    public String getSkuType() { return skuType; }

    public List<String> getSkusList() { return skusList; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setType(String type) { params.skuType = type; return this; }

        public Builder setSkusList(List<String> skusList) { params.skusList = new ArrayList<>(skusList); return this; }

        public SkuDetailsParams build() { return params; }
    }
}
