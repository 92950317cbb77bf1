/*
 * Resets a password by email: sendEmailCode requests a code and starts the view's timer, and
 * findPwd submits the email, code and new password. Both requests share one listener type, and
 * failures go to the view's onError.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IFindPwdView;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class FindPwdPresenter<T extends IFindPwdView> extends BasePresenter<T> {

    private IUserRegisterModel iUserRegisterModel = new UserRegisterModelImpl();


    public void sendEmailCode() {
        iUserRegisterModel.getEmailCode(getView().getEmail(), "2", new IUserRegisterModel.GetEmailCodeListener() {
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

    public void findPwd() {
        iUserRegisterModel.findPwd(getView().getEmail(), getView().getCode(), getView().getPassword(), new IUserRegisterModel.GetEmailCodeListener() {
            @Override
            public void onSuccess() {
                // After a successful reset, the email and new password are read from the view at
                // this point and saved as the stored account and password before the view closes.
                PreferenceUtil.getInstance().saveAccountAndPassword(getView().getEmail(), getView().getPassword());
                getView().onDismiss();
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
            }
        });
    }

}
