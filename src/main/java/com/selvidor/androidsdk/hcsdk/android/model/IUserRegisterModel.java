/*
 * Declares account, password and email calls, grouped by the listener each uses. Calls returning a
 * user report UserInfo, email code and password-reset calls report bare success, and bind and
 * cancel calls report a message string.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.UserInfo;

/**
 * description：用户注册
 */

public interface IUserRegisterModel {
    void affirmAccount(String account, String password, boolean manualState, UserRegisterListener listener);
    /**
     * Takes no arguments and no listener, so nothing is reported back through this interface.
     */
    void getPayList();

    /**
     * Requests the unbinding code for the email and action. Only success or failure is reported.
     */
    void getEmailCodeStr(String email, String action, GetEmailCodeListener listener);
    /**
     * Shares GetEmailCodeListener with getEmailCodeStr and findPwd, so success carries no data.
     */
    void getEmailCode(String email, String action, GetEmailCodeListener listener);
    /**
     * bindEmail and accountCancel report a message string on success.
     */
    void bindEmail(String email, String code, String pwd, String channelCode, AccountCancelOnLoadListenter listener);
    void accountCancel(String account, String pwd, AccountCancelOnLoadListenter listener);
    /**
     * The old password, new password and its repeat are passed separately. Success returns the
     * updated UserInfo.
     */
    void updatePwd(String oldPwd, String pwd, String pwdVerify, UserRegisterListener listener);
    void findPwd(String email, String code, String pwd, GetEmailCodeListener listener);
    /**
     * Success hands back an email string through UnbindEmailListener.
     */
    void unBindEmail(String code, String pwd, UnbindEmailListener listener);
    /**
     * Success hands back the new email string.
     */
    void updateEmail(String email, String code, UpdateEmailListener listener);

    public interface UserRegisterListener{
        void onSuccess(UserInfo userInfo);
        void onError(String err);
    }

    public interface GetEmailCodeListener{
        void onSuccess();
        void onError(String err);
    }

    public interface AccountCancelOnLoadListenter{
        void onSuccess(String msg);
        void onError(String err);
    }

    public interface UpdateEmailListener{
        void onSuccess(String newEmail);
        void onError(String err);
    }

    public interface UnbindEmailListener{
        void onSuccess(String email);
        void onError(String errMsg);
    }


}
