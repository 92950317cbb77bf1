/*
 * Payment model that forwards requests to the SDK's pay manager. Only getPayList checks its input
 * before forwarding.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.text.TextUtils;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.model.ISelectPayModel;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.util.MResource;

public class SelectPayModelIpml implements ISelectPayModel {
    @Override
    public void getPayList(String cp_goods_id, SelectPayTpyeListener listener) {

        // A null or empty goods id reports hc_order_id_verify_hint and returns without calling the
        // pay manager.
        if (TextUtils.isEmpty(cp_goods_id)){
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(),"hc_order_id_verify_hint"));
            return;
        }
        SDKManager.getInstance().getPayManager().getPayList(cp_goods_id,listener);
    }

    @Override
    public void toPay(SDKPayParam mSDKPayParam, String type, SelectPayListener listener) {
        // The pay parameters and type are passed on unchecked.
        SDKManager.getInstance().getPayManager().orderUpload(mSDKPayParam,type,listener);
    }

    @Override
    public void getPayRecord(SelectPayRecordListener listener) {
        SDKManager.getInstance().getPayManager().getPayRecord(listener);

    }

    @Override
    public void getPlatformCoin(PlatformPayRecordListener listener) {
        SDKManager.getInstance().getPayManager().getPlatformCoinRecord(listener);
    }
}
