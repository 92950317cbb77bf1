/*
 * Starts a countdown in the login-tips model and dismisses the view once the model reports
 * success.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.ILoginTipsModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.LoginTipsModelIpml;
import com.selvidor.androidsdk.hcsdk.android.view.port.IBaseView;

public class LoginTipsPresenter<T extends IBaseView> extends BasePresenter<T> {

    private ILoginTipsModel mILoginTipsModel = new LoginTipsModelIpml();

    public void onCountDown() {
        mILoginTipsModel.onCountDown(new ILoginTipsModel.LoginTipsListener() {
            @Override
            public void onSuccess() {
                getView().onDismiss();
            }

            // A failure is not forwarded, so the view stays as it was.
            @Override
            public void onError(String msg) {
            }
        });
    }
}
