/*
 * Builds the entries of the account menu and loads the gift list. getLoginWayList reads the saved
 * user info and adds menu entries in a fixed id order. It also starts a gift-switch request whose
 * parsed result is saved to preferences. It passes the list to the listener at once, without
 * waiting for that request. getGiftList parses the gift-list response into GiftMsgInfo objects for
 * its listener.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.content.Context;
import android.util.Log;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.model.IAccountMenuModel;
import com.selvidor.androidsdk.hcsdk.android.model.ITherrLoinModel;
import com.selvidor.androidsdk.hcsdk.bean.GiftMsgInfo;
import com.selvidor.androidsdk.hcsdk.bean.GiftSwichInfo;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AccountMenuModelImpl implements IAccountMenuModel {
    @Override
    public void getLoginWayList(ITherrLoinModel.ITherrLoinListenter therrLoinListenter) {

        // Entries are added in id order "0001" to "0005". "0001" appears only for the "account"
        // channel, so the list holds four or five entries. For example, a non-account user with no
        // email gets 0002 (bind email), 0003, 0004 and 0005.
        List<TherrLoginTypeInfo> loginTypeList = new ArrayList<>();
        // The equals call on this value below needs a non-null channel code in the saved user
        // info.
        String channelCode = PreferenceUtil.getInstance().getUserInfo().getChannel_code();
        String email = PreferenceUtil.getInstance().getUserInfo().getEmail();
        TherrLoginTypeInfo loginType = new TherrLoginTypeInfo();
        Context context = SDKManager.getInstance().getActivity();
        if(channelCode.equals("account")){
            loginType.setLogin_type_id("0001");
            loginType.setLogin_type_name(MResource.getString(context,"hc_update_pwd"));
            loginTypeList.add(loginType);
        }

        // Both branches add id "0002" and differ only in the label: the already-bound text when an
        // email is saved, and the bind-email text when it is null or empty.
        if(email != null && !email.equals("")){
            loginType = new TherrLoginTypeInfo();
            loginType.setLogin_type_id("0002");
            loginType.setLogin_type_name(MResource.getString(context,"hc_already_bing_email"));
            loginTypeList.add(loginType);
        }else {
            loginType = new TherrLoginTypeInfo();
            loginType.setLogin_type_id("0002");
            loginType.setLogin_type_name(MResource.getString(context,"hc_bing_email"));
            loginTypeList.add(loginType);
        }



        loginType = new TherrLoginTypeInfo();
        loginType.setLogin_type_id("0003");
        loginType.setLogin_type_name(MResource.getString(context,"hc_pay_list"));
        loginTypeList.add(loginType);

        loginType = new TherrLoginTypeInfo();
        loginType.setLogin_type_id("0004");
        loginType.setLogin_type_name(MResource.getString(context,"hc_acount_cencel"));
        loginTypeList.add(loginType);


        loginType = new TherrLoginTypeInfo();
        loginType.setLogin_type_id("0005");
        loginType.setLogin_type_name(MResource.getString(context,"hc_gift_centent"));
        loginTypeList.add(loginType);
        // Runs asynchronously. A response is parsed and saved with saveGiftSwitch, while an error
        // is only logged and nothing is saved.
        Api.getGiftSwitch(new StringCallback() {
            @Override
            public void onResponse(String response) {
                Log.e("XYL",response);
                GiftSwichInfo giftSwichInfo = GsonUtil.json2Bean(response, GiftSwichInfo.class);
                PreferenceUtil.getInstance().saveGiftSwitch(giftSwichInfo);

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Log.e("XYL",msg);
            }
        });
        // This is called before the gift-switch request answers, so the menu list does not depend
        // on its result.
        therrLoinListenter.onComplete(loginTypeList);

    }

    @Override
    public void getGiftList(IGetGiftListListener getGiftListListener) {
        Api.getGiftList(new StringCallback() {
            @Override
            public void onResponse(String response) {
                Log.e("XYL",response);
                // The anonymous TypeToken subclass keeps the generic element type so Gson can
                // build a list of GiftMsgInfo.
                List<GiftMsgInfo> list = GsonUtil.json2List(response, new TypeToken<List<GiftMsgInfo>>() {
                });

                getGiftListListener.onSuccess(list);


            }

            @Override
            public void onError(int code, String msg) {
                // Only the message is forwarded; the error code is dropped.
                Log.e("XYL",msg);
                getGiftListListener.onError(msg);
            }
        });
    }
}
