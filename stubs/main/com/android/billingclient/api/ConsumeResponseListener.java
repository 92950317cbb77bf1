// Stand-in for com.android.billingclient.api.ConsumeResponseListener of Play Billing, which no
// registry reachable here serves; only the members this project calls.
package com.android.billingclient.api;

/**
 * Told the outcome of consuming a purchase.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
