/*
 * Registration and account-maintenance model. Most methods check their inputs in a fixed order,
 * report the first failure to the listener as a resource string, and only then call Api or the
 * login manager. accountCancel is the exception: it forwards its values unchecked. updatePwd,
 * bindEmail, unBindEmail and updateEmail send the token saved in PreferenceUtil with the request.
 * In every server callback here the error code is dropped and only the message is forwarded.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.text.TextUtils;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.JsonCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class UserRegisterModelImpl implements IUserRegisterModel {
    @Override
    public void affirmAccount(String account, String pwd, boolean manualState, UserRegisterListener listener) {

        // The checks run in this order: empty account, empty password, agreement not accepted,
        // account shorter than 4, password shorter than 6. For example, account "ab" with password
        // "12" and the agreement accepted fails on account length first.
        if (TextUtils.isEmpty(account)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_account_verify_hint"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_verify_hint"));
            return;
        }
        if (!manualState) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_agreement_verify_hint"));
            return;
        }
        if (account.length() < 4) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_account_length_hint"));
            return;
        }
        if (pwd.length() < 6) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_length_hint"));
            return;
        }
        // On success the parsed UserInfo is passed to the listener as is; nothing is saved here.
        Api.affirmAccount(account, pwd, new JsonCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    @Override
    public void accountCancel(String account, String pwd, AccountCancelOnLoadListenter listener) {
        // No local checks are made. The values go to the server as given, and the raw response
        // string is passed to the listener.
        Api.accountCancel(account, pwd, new StringCallback() {
            @Override
            public void onResponse(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });

    }

    @Override
    public void findPwd(String email, String code, String pwd, GetEmailCodeListener listener) {
        if (TextUtils.isEmpty(pwd)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_verify_hint"));
            return;
        }
        if (TextUtils.isEmpty(email)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_verify_hint"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_code_verify_hint"));
            return;
        }
        if (email.length() < 6) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_length_hint"));
            return;
        }
        if (code.length() < 4) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_code_length_hint"));
            return;
        }
        if (pwd.length() < 6) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_length_hint"));
            return;
        }
        Api.findPwd(email, code, pwd, new StringCallback() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }

            @Override
            public void onResponse(String response) {
                // The response body is ignored, so success carries no data.
                listener.onSuccess();
            }
        });

    }

    @Override
    public void getPayList() {
    }

    @Override
    public void updatePwd(String oldPwd, String pwd, String pwdVerify, UserRegisterListener listener) {
        // The old password must also be at least 6 characters. pwdVerify is never checked for
        // emptiness; it only has to equal the new password, so a null value fails at the match
        // check.
        if (TextUtils.isEmpty(oldPwd)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_old_pwd_verify_hint"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_new_pwd_verify_hint"));
            return;
        }
        if (oldPwd.length() < 6) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_length_hint"));
            return;
        }
        if (pwd.length() < 6) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_length_hint"));
            return;
        }
        // For example, "abcdef" confirmed as "abcdeg" reports hc_old_new_pwd_verift_hint and sends
        // nothing.
        if (!pwd.equals(pwdVerify)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_old_new_pwd_verift_hint"));
            return;
        }
        // The token is read when the method is called and sent with the old and new passwords.
        String token = PreferenceUtil.getInstance().getToken();
        Api.updataPwd(oldPwd, pwd, token, new JsonCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    @Override
    public void getEmailCode(String email, String action, GetEmailCodeListener listener) {
        if (TextUtils.isEmpty(email)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_verify_hint"));
            return;
        }
        // The action is passed through unchecked; only the email must be non-empty.
        SDKManager.getInstance().getLoginManager().getEmailCode(email, action, listener);
    }

    @Override
    public void bindEmail(String email, String code, String pwd, String channelCode, AccountCancelOnLoadListenter listener) {
        if (TextUtils.isEmpty(email)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_verify_hint"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_code_verify_hint"));
            return;
        }
        // password is only required for accounts not registered by account name
        if (!"account".equals(channelCode)) {
            // For non-account channels the password checks come before the length checks below, so
            // an empty password is reported before a short email.
            if (TextUtils.isEmpty(pwd)) {
                listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_verify_hint"));
                return;
            }
            if (pwd.length() < 6) {
                listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_length_hint"));
                return;
            }
        }
        // The minimums are the same as in findPwd: the email needs at least 6 characters and the
        // code at least 4.
        if (email.length() < 6) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_length_hint"));
            return;
        }
        if (code.length() < 4) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_code_length_hint"));
            return;
        }
        String token = PreferenceUtil.getInstance().getToken();
        // For the "account" channel the password is sent as given, even if it is empty, because
        // its checks were skipped.
        Api.bindingEmail(email, code, pwd, token, new StringCallback() {
            @Override
            public void onResponse(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    @Override
    public void getEmailCodeStr(String email, String action, GetEmailCodeListener listener) {
        // Same empty-email check as getEmailCode, but the request goes to getUnEmailCode.
        if(TextUtils.isEmpty(email)){
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_verify_hint"));
            return;
        }
        SDKManager.getInstance().getLoginManager().getUnEmailCode(email,action,listener);
    }

    @Override
    public void unBindEmail(String codeStr, String pwdStr, UnbindEmailListener listener) {

        // There is no email parameter. The code is checked only for emptiness, with no length
        // minimum as in bindEmail, and the password must have at least 6 characters.
        if(TextUtils.isEmpty(codeStr)){
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_code_verify_hint"));
            return;
        }
        if(TextUtils.isEmpty(pwdStr)){
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_verify_hint"));
            return;
        }

        if (pwdStr.length() < 6) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_length_hint"));
            return;
        }

        String token = PreferenceUtil.getInstance().getToken();
        Api.unBindingEmail(codeStr,pwdStr,token, new StringCallback() {
            @Override
            public void onResponse(String response) {
                listener.onSuccess(response);

            }

            @Override
            public void onError(int code, String msg) {
                // The base callback's onError runs before the message is forwarded to the
                // listener.
                super.onError(code, msg);
                listener.onError(msg);
            }
        });
    }

    @Override
    public void updateEmail(String newEmail, String newCode, UpdateEmailListener listener) {
        // Only emptiness is checked here, with no length minimums for the new email or code.
        if(TextUtils.isEmpty(newEmail)){
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_verify_hint"));
            return;
        }
        if(TextUtils.isEmpty(newCode)){
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_code_verify_hint"));
            return;
        }

        String token = PreferenceUtil.getInstance().getToken();
        Api.updateEmail(newEmail, newCode, token, new StringCallback() {
            @Override
            public void onResponse(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // As in unBindEmail, the base handler runs first and then only the message reaches
                // the listener.
                listener.onError(msg);
            }
        });
    }
}
