/*
 * Signs in with the account and password from the view through the login model, dismissing the
 * view on success and passing the message to onError on failure.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserLoginModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserLoginModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IUserLoginView;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;

public class LoginPresenter<T extends IUserLoginView> extends BasePresenter<T> {
    private IUserLoginModel iUserLoginModel = new UserLoginModelImpl();

    public void loginByPassword() {
        iUserLoginModel.loginByPassword(getView().getAccount(), getView().getPassword(), new IUserLoginModel.UserLoginListener() {
            @Override
            public void onSuccess(UserInfo info) {
                // The returned user info is not used here; the presenter only closes the view.
                getView().onDismiss();
            }

            @Override
            public void onError(String message) {
                getView().onError(message);
            }
        });
    }

}
