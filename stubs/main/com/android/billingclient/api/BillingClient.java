// Stand-in for com.android.billingclient.api.BillingClient of Play Billing, which no registry
// reachable here serves; only the members this project calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.UUID;

/**
 * Client of the store's billing service. There is no store here: every purchase flow ends unpaid
 * (USER_CANCELED), unless a test has called setNextPurchaseForTest, which makes the next flow
 * deliver one purchase.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";
    private static String nextPurchaseOrderId;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Response codes of billing calls.
     */
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_DISCONNECTED = -1;
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: the next launchBillingFlow delivers a purchase with this store order id.
     */
    public static synchronized void setNextPurchaseForTest(String orderId) {
        nextPurchaseOrderId = orderId;
    }

    private static synchronized String takeNextPurchaseOrderId() {
        String orderId = nextPurchaseOrderId;
        nextPurchaseOrderId = null;
        return orderId;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Setup always reports OK on the main looper. Play Billing binds to the store
                // service, can report errors and can call onBillingServiceDisconnected, which this
                // stub never calls.
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    /**
     * Starts a purchase flow; its outcome goes to the PurchasesUpdatedListener later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String orderId = takeNextPurchaseOrderId();
        final String sku = params.getSku();
        Log.i(TAG, "launchBillingFlow " + sku);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (orderId == null) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                            "No store is available"), null);
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("orderId", orderId);
                    json.put("productId", sku);
                    json.put("purchaseTime", System.currentTimeMillis());
                    json.put("purchaseToken", UUID.randomUUID().toString());
                    Purchase purchase = new Purchase(json.toString());
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                            Collections.singletonList(purchase));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        Log.i(TAG, "consume " + purchaseToken);
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), purchaseToken);
            }
        });
    }

    /**
     * Only logs. The real client also releases its service connection.
     */
    public void endConnection() {
        Log.i(TAG, "endConnection");
    }

    /**
     * Builds a BillingClient.
     */
    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // A null listener is accepted here; Play Billing's build() throws
            // IllegalArgumentException when no purchases-updated listener was set.
            return new BillingClient(listener);
        }
    }
}
