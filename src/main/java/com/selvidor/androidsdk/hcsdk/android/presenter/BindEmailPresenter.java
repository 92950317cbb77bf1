/*
 * Binds an email address to the current user in two steps: sendEmailCode asks the register model
 * for a code and starts the view's timer on success, then bindEmail submits the email, code,
 * password and given type. A successful bind updates the stored user record before the view is
 * dismissed.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IBindEmailView;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class BindEmailPresenter<T extends IBindEmailView> extends BasePresenter<T> {


    private IUserRegisterModel iUserRegisterModel = new UserRegisterModelImpl();

    public void sendEmailCode() {
        // The literal "1" is the second argument here, while FindPwdPresenter passes "2" to the
        // same call.
        iUserRegisterModel.getEmailCode(getView().getEmail(), "1", new IUserRegisterModel.GetEmailCodeListener() {
            @Override
            public void onSuccess() {
                getView().startTime();
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
            }
        });
    }

    public void bindEmail(final String type) {
        iUserRegisterModel.bindEmail(getView().getEmail(), getView().getCode(), getView().getPwd(), type, new IUserRegisterModel.AccountCancelOnLoadListenter() {
            @Override
            public void onSuccess(String result) {
                UserInfo userInfo =  PreferenceUtil.getInstance().getUserInfo();
                // The email is read from the view again at callback time, and concatenating it
                // with "" stores a null email as the text "null".
                userInfo.setEmail(getView().getEmail() + "");
                PreferenceUtil.getInstance().saveUserInfo(userInfo);
                getView().onDismiss();
            }

            @Override
            public void onError(String message) {
                getView().onError(message);
            }
        });
    }

}
