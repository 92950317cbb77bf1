/*
 * View contract that receives a list of login types and a list of gift messages. It reports
 * failures through its own error method, because it does not extend IBaseView.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

import com.selvidor.androidsdk.hcsdk.bean.GiftMsgInfo;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;

import java.util.List;

public interface IAccountMenuView {

    void loadAccountMenu(List<TherrLoginTypeInfo> loginTypeInfoList);
    void loadGift(List<GiftMsgInfo> giftMsgInfoList);
    void error(String err);

}
