// Stand-in for com.android.billingclient.api.BillingFlowParams of Play Billing, which no registry
// reachable here serves; only the members this project calls.
package com.android.billingclient.api;

/**
 * What a purchase flow buys: one product id.
 */
public class BillingFlowParams {
    private final String sku;

    private BillingFlowParams(String sku) {
        this.sku = sku;
    }

    String getSku() {
        return sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds BillingFlowParams.
     */
    public static class Builder {
        private String sku;

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku);
        }
    }
}
