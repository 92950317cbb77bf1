/*
 * Declares password login. The listener receives the UserInfo on success, or an error string.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.UserInfo;

/**
 * description：用户登录协议
 */

public interface IUserLoginModel {
    void loginByPassword(String account, String password, IUserLoginModel.UserLoginListener listener);

    public interface UserLoginListener{
        void onSuccess(UserInfo userInfo);
        void onError(String err);
    }
}
