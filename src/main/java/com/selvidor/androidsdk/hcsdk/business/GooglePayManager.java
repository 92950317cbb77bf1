/*
 * Runs Google Play purchases: pay builds a PurchaseFlow with its own BillingClient, which
 * connects, launches the billing screen for the SKU and, for each purchase bought, stores a
 * database row, asks the server to verify it, then deletes the row, consumes the purchase and
 * reports success. Every failure ends that connection and reports through PayManager.payFailed.
 * The singleton keeps the activity passed by the latest getInstance call, and pay uses it.
 */
package com.selvidor.androidsdk.hcsdk.business;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.db.EvenDBHelper;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;

import java.util.List;

/**
 * Google Play purchases: buys the product, keeps the purchase until the server has verified it,
 * then consumes it and reports the result through PayManager.
 */
public class GooglePayManager {
    private static final String TAG = "GooglePayManager";
    private static GooglePayManager instance;

    private Activity mActivity;

    private GooglePayManager() {
    }

    public static synchronized GooglePayManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new GooglePayManager();
        }
        instance.mActivity = activity;
        return instance;
    }

    public void pay(String cpOrderId, String sdkOrderId, String skuId) {
        Log.i(TAG, "pay " + cpOrderId + " " + sdkOrderId + " " + skuId);
        // Each call gets a fresh PurchaseFlow and BillingClient, so successive purchases never
        // share a connection; cpOrderId is only logged.
        new PurchaseFlow(mActivity, sdkOrderId, skuId).start();
    }

    private static void payFailed(int code, String msg) {
        SDKManager.getInstance().getPayManager().payFailed(code, msg);
    }

    /**
     * One purchase: its own billing connection, ended when the purchase is settled.
     */
    private static class PurchaseFlow implements PurchasesUpdatedListener, BillingClientStateListener {
        private final Activity activity;
        private final String sdkOrderId;
        private final String skuId;
        private final BillingClient client;

        PurchaseFlow(Activity activity, String sdkOrderId, String skuId) {
            this.activity = activity;
            this.sdkOrderId = sdkOrderId;
            this.skuId = skuId;
            client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        }

        void start() {
            client.startConnection(this);
        }

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).build();
                // Result is reassigned so the one check below covers both a failed setup and a
                // failed launch; when the launch succeeds, the outcome arrives later in
                // onPurchasesUpdated on this same object.
                result = client.launchBillingFlow(activity, params);
            }
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                fail(result.getResponseCode(), result.getDebugMessage());
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // A dropped connection is treated as a failed payment; no reconnect is tried.
            fail(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Billing service disconnected");
        }

        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            // A user cancel, a billing error or an OK result with no purchases all end in fail
            // with the billing response code and debug message.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null
                    || purchases.isEmpty()) {
                fail(result.getResponseCode(), result.getDebugMessage());
                return;
            }
            // Every purchase in the update is verified on its own, each with its own database row
            // and server call.
            for (Purchase purchase : purchases) {
                verify(purchase);
            }
        }

        /**
         * The row is kept until the server accepts the purchase, so LoginManager.supplementOrder
         * retries it after a failure: store order id in column orderId, SDK order id in
         * cp_order_id.
         */
        private void verify(final Purchase purchase) {
            final String storeOrderId = purchase.getOrderId();
            final EvenDBHelper dbHelper = new EvenDBHelper(activity);
            dbHelper.insertOrder(dbHelper.getWritableDatabase(), storeOrderId, sdkOrderId, purchase.getOriginalJson());
            Api.verificationOrder(storeOrderId, sdkOrderId, purchase.getOriginalJson(), new MyStringCallback() {
                @Override
                public void onResponse(String response) {
                    // The row is deleted first, then the purchase is consumed; the connection ends
                    // only once the consume answers, while success is reported at once without
                    // waiting for it.
                    dbHelper.deleteByOrderId(dbHelper.getWritableDatabase(), storeOrderId);
                    client.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult result, String purchaseToken) {
                            client.endConnection();
                        }
                    });
                    SDKManager.getInstance().getPayManager().paySuccess();
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    // On a verification error the row stays in the database and the purchase is
                    // not consumed, while the connection is ended and the failure reported.
                    fail(code, msg);
                }
            });
        }

        /**
         * The connection ends before payFailed, so the client is already closed when PayManager
         * hears of the failure.
         */
        private void fail(int code, String msg) {
            client.endConnection();
            payFailed(code, msg);
        }
    }
}
