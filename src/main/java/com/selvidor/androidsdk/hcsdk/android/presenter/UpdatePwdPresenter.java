/*
 * Sends a password change for a view and, on success, stores the returned user info and the new
 * credentials before closing the view.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IUpdatePwdView;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class UpdatePwdPresenter<T extends IUpdatePwdView> extends BasePresenter<T> {

    private IUserRegisterModel iUserRegisterModel = new UserRegisterModelImpl();

    public void updatePwd(){
        // The old, new and confirmation passwords are read from the view and passed to the model
        // as given.
        iUserRegisterModel.updatePwd(getView().getOldPassword(), getView().getNewPassword(), getView().getVerifyPassword(), new IUserRegisterModel.UserRegisterListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                PreferenceUtil.getInstance().saveUserInfo(userInfo);
                // The account comes from the returned user info, but the password is read from the
                // view again, so the saved pair holds whatever the field contains at this moment.
                PreferenceUtil.getInstance().saveAccountAndPassword(userInfo.getAccount(), getView().getNewPassword());
                getView().onDismiss();
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
            }
        });
    }
}
