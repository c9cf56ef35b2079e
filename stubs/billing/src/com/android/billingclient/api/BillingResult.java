// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api), which Maven Central does not serve in
// this shape. No store can be reached here: the client connects, finds no purchases, and every purchase flow ends as
// BILLING_UNAVAILABLE, so the app stays unpaid.
package com.android.billingclient.api;

/** The outcome of a billing call: a response code and a debug message. */
public final class BillingResult {
    private int responseCode;
    private String debugMessage = "";

    public int getResponseCode() { return responseCode; }

    public String getDebugMessage() { return debugMessage; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) { result.responseCode = responseCode; return this; }

        public Builder setDebugMessage(String debugMessage) { result.debugMessage = debugMessage; return this; }

        public BillingResult build() {
            BillingResult copy = new BillingResult();
            copy.responseCode = result.responseCode;
            copy.debugMessage = result.debugMessage;
            return copy;
        }
    }
}
