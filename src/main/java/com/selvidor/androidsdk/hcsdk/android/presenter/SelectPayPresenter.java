/*
 * Runs the payment-selection flow for a view. getPayList loads the balance, amount and payment
 * types for a goods id. orderUpload creates an order for the chosen type and routes it to the
 * matching payment path. getPayRecord and getPlatformCoinList load the recharge and platform-coin
 * histories. Every request goes through one select-pay model and reports failures through the
 * view's onError.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.dialog.WebViewDialog;
import com.selvidor.androidsdk.hcsdk.android.model.ISelectPayModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.SelectPayModelIpml;
import com.selvidor.androidsdk.hcsdk.android.view.port.ISelectPayView;
import com.selvidor.androidsdk.hcsdk.bean.PayResponse;
import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.bean.WalletInfo;
import com.selvidor.androidsdk.hcsdk.business.GooglePayManager;
import com.selvidor.androidsdk.hcsdk.business.WalletManager;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.util.List;

public class SelectPayPresenter<T extends ISelectPayView> extends BasePresenter<T> {

    private ISelectPayModel mISelectPayModel = new SelectPayModelIpml();

    public void getPayList(String cp_goods_id) {
        mISelectPayModel.getPayList( cp_goods_id, new ISelectPayModel.SelectPayTpyeListener() {
            @Override
            public void onSuccess(int balance, int amount, final List<PayTypeInfo> payList) {
                // The view's onShow is called before it receives the list, both in the same
                // successful answer.
                getView().onShow();
                getView().getPayList(balance, amount, payList);
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
            }
        });
    }

    /**
     * Routes a successful order by type. "coin" only dismisses the view. "google" and "gwallet"
     * save the order id, may log a checkout event, dismiss, and start the store or wallet payment
     * with the cp order id, sdk order id and sku id. Any other type saves the order id, may log
     * the event, and opens the returned pay URL externally or in a web dialog before dismissing.
     */
    public void orderUpload(SDKPayParam sdkPayParam, final String type, final WalletInfo walletInfo) {
        mISelectPayModel.toPay(sdkPayParam, type, new ISelectPayModel.SelectPayListener() {
            @Override
            public void onSuccess(PayResponse response) {
                // A null response ends the callback without dismissing the view or reporting an
                // error, so the view stays open.
                if (response == null) {
                    return;
                }
                // This check comes before the order id is saved and before event logging, so coin
                // payments store no order id and log no checkout event.
                if (type.equals("coin")) {
                    getView().onDismiss();
                    return;
                }
                // The order id is saved before any payment path starts, so the sdk order id is
                // stored for the google and gwallet branches too.
                PreferenceUtil.getInstance().saveOrderID(response.getSdk_order_id());
                Log.e("XYL","发起购买事件！");
                // The checkout event is logged only when the stored init info has fbsdk_report
                // equal to 1. It carries the type, the sku id, the currency and an item count of
                // 1.
                if (PreferenceUtil.getInstance().getSDKInitInfo().getFbsdk_report() == 1){
                    AppEventsLogger logger = AppEventsLogger.newLogger(SDKManager.getInstance().getActivity());
                    Bundle params = new Bundle();
                    params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
                    params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, response.getSkuid());
                    params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, response.getCurrency());
                    params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
                    logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, params);
                }
                if (type.equals("google")){
                    getView().onDismiss();
                    GooglePayManager.getInstance(SDKManager.getInstance().getActivity()).pay(sdkPayParam.getCp_order_id(),response.getSdk_order_id(), response.getSkuid());
                    return;
                }
                if (type.equals("gwallet")) {
                    getView().onDismiss();
                    WalletManager.getInstance().walletPay(sdkPayParam.getCp_order_id(),response.getSdk_order_id(), response.getSkuid(), walletInfo);
                    return;
                }
                // For example, app language "es" gives the title "pagar", and any language other
                // than en, es or pt keeps the default title.
                String lang = AuthCodeUtil.getAppLang();
                String title = "支付";
                if ("en".equals(lang)) {
                    title = "pay";
                } else if ("es".equals(lang)) {
                    title = "pagar";
                } else if ("pt".equals(lang)) {
                    title = "pague";
                }

                // An external value of 1 hands the pay URL to PreferenceUtil.showView; any other
                // value opens it in a WebViewDialog with the localized title.
                if (response.getExternal() ==1){
                    PreferenceUtil.getInstance().showView(response.getPay_url());
                }else{
                    WebViewDialog.onShowDialog(title, response.getPay_url());
                }
                getView().onDismiss();
            }

            @Override
            public void onError(String message) {
                getView().onError(message);
            }
        });
    }


    public void getPayRecord() {
        mISelectPayModel.getPayRecord(new ISelectPayModel.SelectPayRecordListener() {
            @Override
            public void onSuccess(List<RechargeRecordInfo> rechargeRecordList) {
                getView().getRechargeRecordList(rechargeRecordList);
            }

            @Override
            public void onError(String message) {
                getView().onError(message);
            }
        });
    }

    /**
     * Loads platform coin records and passes both the list and the coin balance to the view.
     */
    public void getPlatformCoinList() {
        mISelectPayModel.getPlatformCoin(  new ISelectPayModel.PlatformPayRecordListener() {
            @Override
            public void onSuccess(List<PlatformCoinRecordInfo> platformCoinRecordList, int balance) {
                getView().getPlatformCoinList(platformCoinRecordList, balance);
            }

            @Override
            public void onError(String message) {
                getView().onError(message);
            }
        });
    }

}
