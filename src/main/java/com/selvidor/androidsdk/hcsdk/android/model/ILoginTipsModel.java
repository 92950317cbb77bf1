/*
 * Declares one call, onCountDown, whose outcome comes back as success or an error string.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

/**
 * description：登陆倒计时model
 */

public interface ILoginTipsModel {
    void onCountDown(LoginTipsListener listener);

    public interface LoginTipsListener{
        void onSuccess();
        void onError(String err);
    }
}
