/*
 * Sends the account and password held by the view to the register model's cancel call, then
 * dismisses the view on success or passes the error message to its onError.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAccountCancelView;

public class AccountCancelPresenter<T extends IAccountCancelView> extends BasePresenter<T> {
    private IUserRegisterModel iUserRegisterModel = new UserRegisterModelImpl();
    public void accountCancel() {
        // Account and password are read from the view once, when the request starts, and the
        // result string returned on success is not used.
        iUserRegisterModel.accountCancel(getView().getAccount(), getView().getPassword(), new IUserRegisterModel.AccountCancelOnLoadListenter() {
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
