/*
 * Drives an account registration view. affirmAccount submits the account, password and manual
 * state from the view and passes the returned user to the view's accountRegister. accountCancel
 * sends the account and password to the cancel call and dismisses the view on success. Errors from
 * either request go to the view's onError.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAccountRegisterView;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;

public class AccountRegisterPresenter<T extends IAccountRegisterView> extends BasePresenter<T> {

    private IUserRegisterModel mIUserRegisterModel = new UserRegisterModelImpl();

    public void affirmAccount() {
        mIUserRegisterModel.affirmAccount(getView().getAccount(), getView().getPassword(), getView().getManualState(), new IUserRegisterModel.UserRegisterListener() {
            @Override
            public void onSuccess(UserInfo info) {
                // The returned user is given the password read from the view when the answer
                // arrives, so accountRegister receives it together with the model's data.
                info.setPassword(getView().getPassword());
                getView().accountRegister(info);
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
            }
        });
    }

    public void accountCancel() {
        mIUserRegisterModel.accountCancel(getView().getAccount(), getView().getPassword(), new IUserRegisterModel.AccountCancelOnLoadListenter() {
            @Override
            public void onSuccess(String result) {
                getView().onDismiss();
            }

            @Override
            public void onError(String message) {
                getView().onError(message);
            }
        });
    }
}
