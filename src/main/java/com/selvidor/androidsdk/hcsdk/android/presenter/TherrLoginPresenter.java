/*
 * Backs a third-party login view. getTherrLoginList loads the available login types, touristLogin
 * signs in as a visitor, and facebookLogin sends a Facebook uid, token and type to the model. Each
 * request uses the one login model field. Successful logins dismiss the view, and failures go to
 * onError.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.ITherrLoinModel;
import com.selvidor.androidsdk.hcsdk.android.model.IUserLoginModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.TherrloginModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IThreeLoginView;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.util.List;

public class TherrLoginPresenter<T extends IThreeLoginView> extends BasePresenter<T> {

    private ITherrLoinModel iTherrLoinModel = new TherrloginModelImpl();


    public void getTherrLoginList() {
        // Skips the request when the view reference is empty or the model field is null. The
        // callbacks below then read the view straight from that reference.
        if (mViewRef.get() == null || iTherrLoinModel == null)
            return;
        iTherrLoinModel.getLoginWayList(new ITherrLoinModel.ITherrLoinListenter() {
            @Override
            public void onComplete(List<TherrLoginTypeInfo> loginTypes) {
                mViewRef.get().loadLoginType(loginTypes);
            }

            @Override
            public void onError(String message) {
                mViewRef.get().onError(message);
            }
        });
    }

    public void touristLogin() {
        // The fixed string "visitor" is passed as the first argument to the model's tourist login.
        iTherrLoinModel.touristLogin("visitor",  new IUserLoginModel.UserLoginListener() {
            @Override
            public void onSuccess(UserInfo info) {
                getView().onDismiss();
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
            }
        });
    }

    public void  facebookLogin(String uid, String token, String type) {
        iTherrLoinModel.facebookLogin(uid, token, type, new IUserLoginModel.UserLoginListener() {
            @Override
            public void onSuccess(UserInfo info) {
                // The token from the returned user is stored through setFbToken before the view is
                // dismissed.
                PreferenceUtil.getInstance().setFbToken(info.getToken());
                getView().onDismiss();
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
            }
        });
    }

    public void googleLogin() {

    }

    public void jodoLogin() {

    }
}
