// Stand-in for com.android.billingclient.api.BillingClientStateListener of Play Billing, which no
// registry reachable here serves; only the members this project calls.
package com.android.billingclient.api;

/**
 * Told when the connection to the store is set up or lost.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
