/*
 * Login model for third-party and guest logins. facebookLogin requires a uid and token before
 * calling the login manager. touristLogin forwards the channel code without checks, and
 * getLoginWayList completes at once with an empty list.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.text.TextUtils;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.model.ITherrLoinModel;
import com.selvidor.androidsdk.hcsdk.android.model.IUserLoginModel;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class TherrloginModelImpl implements ITherrLoinModel {
    /**
     * The uid is checked before the token, so only the first missing value is reported. The type
     * is passed on unchecked.
     */
    @Override
    public void facebookLogin(String uid, String token, String type, IUserLoginModel.UserLoginListener listener) {
        if (TextUtils.isEmpty(uid)) {
            // Error texts are resource strings looked up with the SDK's current activity.
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_facebook_id_verify_hint"));
            return;
        }
        if (TextUtils.isEmpty(token)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_facebook_token_verify_hint"));
            return;
        }
        SDKManager.getInstance().getLoginManager().facebookLogin(uid, token, type, listener);
    }

    @Override
    public void googleLogin(String account, String pwd, ITherrLoinListenter listener) {


    }

    @Override
    public void touristLogin(String channel_code, IUserLoginModel.UserLoginListener listener) {
        // The channel code is not validated here and goes straight to visitorLogin.
        SDKManager.getInstance().getLoginManager().visitorLogin(channel_code, listener);
    }

    @Override
    public void getLoginWayList(ITherrLoinListenter listener) {
        List<TherrLoginTypeInfo> loginTypeList = new ArrayList<>();
        // The listener is called synchronously and always receives an empty list.
        listener.onComplete(loginTypeList);
    }


}
