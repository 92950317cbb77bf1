/*
 * Wraps the payment requests of the SDK: it opens the pay selection dialog, fetches pay types,
 * uploads orders and reads recharge and platform coin records, passing each result to a UI
 * listener, and reports final pay results to the game callback. The goods id from the most recent
 * onShowPay is kept in a field and reused both when fetching pay types and when reporting success,
 * so onShowPay has to come first in a purchase.
 */
package com.selvidor.androidsdk.hcsdk.business;

import android.util.Log;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.dialog.SelectPayDialog;
import com.selvidor.androidsdk.hcsdk.android.model.ISelectPayModel;
import com.selvidor.androidsdk.hcsdk.bean.PayResponse;
import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKParameter;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.JsonCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.PayRecordCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.PayStringCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PayManager {

    /**
     * Set only by onShowPay; null until then, and overwritten by each new pay request.
     */
    private String goodsId;
    /**
     * Read once at construction; null if SDKManager had no parameter then, in which case
     * paySuccess and payFailed do nothing.
     */
    private SDKParameter mSDKParameter;

    public PayManager() {
        mSDKParameter = SDKManager.getInstance().getSDKParameter();
    }

    /**
     * 显示支付界面
     *
     * @param payParam
     */
    public void onShowPay(SDKPayParam payParam) {
        goodsId = payParam.getCp_goods_id();
        SelectPayDialog.onShowDialog(payParam);
    }

    /**
     * 获取支付方式列表
     *
     * @param cp_goods_id
     */
    public void getPayList(final String cp_goods_id, final ISelectPayModel.SelectPayTpyeListener listener) {
        // The request uses the goodsId field saved by onShowPay, not the cp_goods_id argument. If
        // the JSON cannot be parsed, the trace is printed and the listener gets neither callback.
        Api.getPayList(goodsId, new PayStringCallback() {
            @Override
            public void onResponse(int balance, int amount, String response) {
                List<PayTypeInfo> payTypeInfoList = null;
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<PayTypeInfo>>() {
                    }.getType();
                    payTypeInfoList = gson.fromJson(response, type);
                    listener.onSuccess(balance, amount, payTypeInfoList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * 上传订单数据
     *
     * @param sdkPayParam
     * @param type
     * @param listener
     */
    public void orderUpload(SDKPayParam sdkPayParam, String type, final ISelectPayModel.SelectPayListener listener) {
        Api.orderUpload(sdkPayParam, type, new JsonCallback<PayResponse>() {
            @Override
            public void onResponse(PayResponse response) {
				// The listener receives the parsed PayResponse as is; errors pass only the
				// message.
				listener.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * 获取充值记录
     */
    public void getPayRecord(final ISelectPayModel.SelectPayRecordListener listener) {
        Api.getPayRecord(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // The raw response is logged before parsing, and a parse exception here is not
                // caught in this method.
                Log.e("XYL", response);
                List<RechargeRecordInfo> list = GsonUtil.json2List(response, new TypeToken<List<RechargeRecordInfo>>() {
                });
                listener.onSuccess(list);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * 获取平台币记录
     *
     * @param listener
     */
    public void getPlatformCoinRecord(final ISelectPayModel.PlatformPayRecordListener listener) {
        Api.getPlatformPayRecord(new PayRecordCallback() {
            @Override
            public void onResponse(int balance, String response) {
                List<PlatformCoinRecordInfo> list = GsonUtil.json2List(response, new TypeToken<List<PlatformCoinRecordInfo>>() {
                });
                // The balance delivered with the response is passed to the listener beside the
                // parsed list.
                listener.onSuccess(list, balance);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * 支付成功回调
     */
    public void paySuccess() {
        if (mSDKParameter != null && mSDKParameter.getSdkCallBack() != null) {
            // The goods id reported is the one captured by the latest onShowPay, not one taken
            // from any server response.
            mSDKParameter.getSdkCallBack().paySuccess(goodsId);
        }
    }

    public void payFailed(int code, String msg) {
        if (mSDKParameter != null && mSDKParameter.getSdkCallBack() != null) {
            mSDKParameter.getSdkCallBack().payFailed(code, msg);
        }
    }

}
