package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;

import java.util.List;

/**
 * description：第三方登接口
 */

public interface ITherrLoinModel {
    void getLoginWayList(ITherrLoinListenter lister);
    /**
     * Google login reports login types through ITherrLoinListenter. Facebook and tourist logins
     * report a UserInfo through UserLoginListener instead.
     */
    void googleLogin(String token, String uid, ITherrLoinListenter lister);
    void facebookLogin(String token, String uid, String nick, IUserLoginModel.UserLoginListener listener);
    /**
     * The device number stands in for account credentials.
     */
    void touristLogin(String deviceNumber, IUserLoginModel.UserLoginListener listener);

    public interface ITherrLoinListenter{
        void onComplete(List<TherrLoginTypeInfo> loginTypes);
        void onError(String msg);
    }



}
