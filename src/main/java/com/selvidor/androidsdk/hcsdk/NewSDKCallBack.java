/*
 * Turns the three-string loginSuccess callback into one SDKLoginUser, so subclasses implement the
 * object form plus the other SDKCallBack methods.
 */
package com.selvidor.androidsdk.hcsdk;

import com.selvidor.androidsdk.hcsdk.bean.SDKLoginUser;

public abstract class NewSDKCallBack implements SDKCallBack {
    @Override
    public void loginSuccess(String uid, String token, String account) {
        SDKLoginUser sdkLoginUser = new SDKLoginUser(uid, token, account);
        loginSuccess(sdkLoginUser);
    }


    public abstract void loginSuccess(SDKLoginUser sdkLoginUser);
}
