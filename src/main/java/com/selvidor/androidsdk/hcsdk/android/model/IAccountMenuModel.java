/*
 * Declares the account menu's data calls, gift list and login-way list, each reporting its result
 * through a listener.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.GiftMsgInfo;

import java.util.List;

/**
 * description：帐号菜单
 */

public interface IAccountMenuModel {
    void getGiftList(IGetGiftListListener listener);
    /**
     * Reuses ITherrLoinModel's listener, so login ways arrive as TherrLoginTypeInfo through
     * onComplete.
     */
    void getLoginWayList(ITherrLoinModel.ITherrLoinListenter listener);

    public interface IGetGiftListListener{
        void onSuccess(List<GiftMsgInfo> gifts);
        void onError(String msg);
    }
}
