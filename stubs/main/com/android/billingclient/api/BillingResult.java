// Stand-in for com.android.billingclient.api.BillingResult of Play Billing, which no registry
// reachable here serves; only the members this project calls.
package com.android.billingclient.api;

/**
 * Outcome of a billing call: a BillingClient.BillingResponseCode and a message.
 */
public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
