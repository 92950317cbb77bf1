/*
 * Pays through a separate wallet app: walletPay launches that app with a WalletOrderInfo extra and
 * registers an activity-result listener on SDKManager; the ValidataInfo in the result Intent is
 * sent to the server for verification, and success or failure goes to PayManager. A missing app
 * shows the wallet dialog and fails the payment.
 */
package com.selvidor.androidsdk.hcsdk.business;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.dialog.WalletDialog;
import com.selvidor.androidsdk.hcsdk.bean.WalletInfo;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;
import com.selvidor.walletsdk.bean.ValidataInfo;
import com.selvidor.walletsdk.bean.WalletOrderInfo;

/**
 * Wallet-app payments: hands the order to the wallet app, then has the server verify the receipt
 * the app returns.
 */
public class WalletManager {
    private static final String TAG = "WalletManager";
    private static final String DEFAULT_PACKAGE = "com.example.walletapp";
    /**
     * Both the launch and the listener use this code, so the listener ignores results of other
     * requests.
     */
    private static final int REQUEST_CODE = 9001;
    /** Extra of the request Intent: the WalletOrderInfo to pay. */
    public static final String EXTRA_ORDER = "wallet_order_info";
    /** Extra of the result Intent: the ValidataInfo to verify. */
    public static final String EXTRA_RESULT = "validata_info";

    private static WalletManager instance;

    private WalletManager() {
    }

    public static synchronized WalletManager getInstance() {
        if (instance == null) {
            instance = new WalletManager();
        }
        return instance;
    }

    public void walletPay(String cpOrderId, String sdkOrderId, String skuId, WalletInfo walletInfo) {
        Activity activity = SDKManager.getInstance().getActivity();
        // A null WalletInfo or an empty package name falls back to the default package.
        String pkg = walletInfo == null || TextUtils.isEmpty(walletInfo.getPackage_name())
                ? DEFAULT_PACKAGE : walletInfo.getPackage_name();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        // getLaunchIntentForPackage gives null when no app with that package has a launcher entry,
        // which counts as a missing wallet.
        if (intent == null) {
            walletMissing(pkg);
            return;
        }
        WalletOrderInfo order = new WalletOrderInfo();
        order.setCp_order_id(cpOrderId);
        order.setSdk_order_id(sdkOrderId);
        order.setSku_id(skuId);
        intent.putExtra(EXTRA_ORDER, order);
        // Registered before startActivityForResult so the result has a receiver when it comes
        // back.
        SDKManager.getInstance().setActivityResultListener(new SDKManager.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_CODE) {
                    onWalletResult(resultCode, data);
                }
            }
        });
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // The launch can still fail if the app goes away between lookup and start; that path
            // reports the same as a missing app.
            walletMissing(pkg);
        }
    }

    private void walletMissing(String pkg) {
        Log.e(TAG, "wallet app missing: " + pkg);
        WalletDialog.onShowDialog();
        payFailed(1, "Wallet app not installed");
    }

    private void onWalletResult(int resultCode, Intent data) {
        ValidataInfo info = data == null ? null : (ValidataInfo) data.getParcelableExtra(EXTRA_RESULT);
        // Any non-OK result code, such as the user backing out, or a missing extra counts as not
        // completed, with code 1.
        if (resultCode != Activity.RESULT_OK || info == null) {
            payFailed(1, "Wallet payment not completed");
            return;
        }
        // The wallet returns no store order id of its own, so its cp_order_id goes as the channel
        // order id.
        Api.verificationOrder(info.getCp_order_id(), info.getSdk_order_id(), info.getPayload(), new MyStringCallback() {
            @Override
            public void onResponse(String response) {
                SDKManager.getInstance().getPayManager().paySuccess();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                payFailed(code, msg);
            }
        });
    }

    /**
     * Shared by every failure path, so each wallet failure reaches PayManager.payFailed.
     */
    private static void payFailed(int code, String msg) {
        SDKManager.getInstance().getPayManager().payFailed(code, msg);
    }
}
