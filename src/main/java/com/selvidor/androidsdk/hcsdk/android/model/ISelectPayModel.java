/*
 * Declares the pay flow's data calls: pay types for a goods id, placing a payment with a chosen
 * pay way, recharge records, and platform-coin records. Each call has its own listener, whose
 * onSuccess carries typed data and whose onError carries a message.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.PayResponse;
import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;

import java.util.List;

/**
 * description：得到充值类型数据
 */

public interface ISelectPayModel {
    /**
     * On success the listener receives the coin balance and the amount to pay together with the
     * available pay types.
     */
    void getPayList(String goodsId, SelectPayTpyeListener listener);
    /**
     * The payWay string selects the method. Success hands back a PayResponse through
     * SelectPayListener.
     */
    void toPay(SDKPayParam param, String payWay, SelectPayListener listener);
    void getPayRecord(SelectPayRecordListener listener);
    /**
     * Success delivers the coin record list together with residueCoin as a separate int.
     */
    void getPlatformCoin(PlatformPayRecordListener listener);

    public interface SelectPayTpyeListener{
        void onSuccess(int balance, int amount, List<PayTypeInfo> payTypes);
        void onError(String msg);
    }

    public interface SelectPayRecordListener{
        void onSuccess(List<RechargeRecordInfo> list);
        void onError(String msg);
    }

    public interface PlatformPayRecordListener{
        void onSuccess(List<PlatformCoinRecordInfo> infos, int residueCoin);
        void onError(String msg);
    }

    public interface SelectPayListener{
        void onSuccess(PayResponse payResponse);
        void onError(String msg);
    }
}
