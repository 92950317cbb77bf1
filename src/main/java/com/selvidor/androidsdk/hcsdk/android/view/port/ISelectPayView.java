package com.selvidor.androidsdk.hcsdk.android.view.port;

import com.selvidor.androidsdk.hcsdk.bean.PayResponse;
import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;

import java.util.List;

/**
 * Payment view; the get methods below deliver loaded data to the view rather than return it.
 */
public interface ISelectPayView extends IBaseView {

    /**
     * 显示数据
     */
    void onShow();

    /**
     * 选择支付
     * @param goodId 商品Id
     * @param response 支付返回参数
     */
    void onGoPay(String goodId, PayResponse response);

    /**
     * Delivers the pay types together with the coin balance and the amount to pay.
     */
    void getPayList(int balance, int amount, List<PayTypeInfo> list);

    /**
     * 获取充值记录
     */
    void getRechargeRecordList(List<RechargeRecordInfo> rechargeRecordInfoList);

    /**
     * 获取平台币记录
     */
    void getPlatformCoinList(List<PlatformCoinRecordInfo> platformCoinRecordInfoList, int balance);

}
