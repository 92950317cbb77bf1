package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.UserInfo;

/**
 * description：用户注册
 */

public interface IUserRegisterModel {
    /**
     * Confirms the account and password. The listener receives the resulting UserInfo or an error.
     */
    void affirmAccount(String account, String password, boolean isGame, UserRegisterListener listener);
    void getPayList();

    /**
     * Requests the email code string for the account and origin type. Only success or failure is
     * reported.
     */
    void getEmailCodeStr(String account, String orginType, GetEmailCodeListener listener);
    void getEmailCode(String account, String emailStr, GetEmailCodeListener listenter);
    /**
     * Binding and cancelling an account both report a server message on success.
     */
    void bindEmail(String account, String email, String code, String eamilCode, AccountCancelOnLoadListenter listener);
    void accountCancel(String account, String code, AccountCancelOnLoadListenter listener);
    /**
     * Password change reports the updated UserInfo on success.
     */
    void updatePwd(String account, String oldPaw,String newPas, UserRegisterListener listenter);
    void findPwd(String account, String eamil, String code, GetEmailCodeListener listener);
    void unBindEmail(String account, String bindEmail, UnbindEmailListener listener);
    /**
     * The new address is passed back through UpdateEmailListener on success.
     */
    void updateEmail(String account, String newEmail, UpdateEmailListener listener);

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
        void onError(String eror);
    }

    public interface UnbindEmailListener{
        void onSuccess(String email);
        void onError(String errMsg);
    }


}
