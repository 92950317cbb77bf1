/*
 * Checks that the account and password are non-empty, in that order, before handing them to the
 * login manager's password login. The first empty field is reported to the listener as a resource
 * hint, and the request is skipped. Lengths are not checked here.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.text.TextUtils;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.model.IUserLoginModel;
import com.selvidor.androidsdk.hcsdk.util.MResource;

public class UserLoginModelImpl implements IUserLoginModel {

    @Override
    public void loginByPassword(String account, String pwd, UserLoginListener listener) {
        if (TextUtils.isEmpty(account)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_account_verify_hint"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_verify_hint"));
            return;
        }
        SDKManager.getInstance().getLoginManager().loginByPassword(account, pwd, listener);
    }
}
