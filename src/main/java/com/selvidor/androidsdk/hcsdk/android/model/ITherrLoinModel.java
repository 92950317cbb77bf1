/*
 * Declares third-party and visitor login calls along with the login-way list. googleLogin reports
 * through ITherrLoinListenter, while the facebook and visitor calls report a UserInfo through
 * IUserLoginModel's listener.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;

import java.util.List;

/**
 * description：第三方登接口
 */

public interface ITherrLoinModel {
    void getLoginWayList(ITherrLoinListenter listener);
    void googleLogin(String token, String uid, ITherrLoinListenter listener);
    /**
     * Parameter order here is uid then token, the reverse of googleLogin, so callers must not swap
     * them.
     */
    void facebookLogin(String uid, String token, String type, IUserLoginModel.UserLoginListener listener);
    /**
     * The channel code is passed to the login manager's visitor login.
     */
    void touristLogin(String channelCode, IUserLoginModel.UserLoginListener listener);

    public interface ITherrLoinListenter{
        void onComplete(List<TherrLoginTypeInfo> loginTypes);
        void onError(String msg);
    }



}
