// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener of Play Billing, which no
// registry reachable here serves; only the members this project calls.
package com.android.billingclient.api;

import java.util.List;

/**
 * Told the outcome of each purchase flow.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
