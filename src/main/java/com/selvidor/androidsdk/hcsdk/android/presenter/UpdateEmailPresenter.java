/*
 * Sends the email-change and email-unbind requests for a view and routes the results back to it.
 * Each method reads its inputs from the view, passes them to the user register model with a
 * listener, and on success either starts the view's countdown or closes it; on error it passes the
 * message to the view's onError. A successful email update also rewrites the stored user info
 * before the view is dismissed.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IUpdateEmailView;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class UpdateEmailPresenter<T extends IUpdateEmailView> extends BasePresenter<T> {

    /**
     * Each presenter builds its own UserRegisterModelImpl, and every request below goes through
     * this one instance.
     */
    private IUserRegisterModel iUserRegisterModel = new UserRegisterModelImpl();

    public void sendUnBindEmailCode(String type){
        // Uses getEmailCodeStr, while sendUpdateEmailCode uses getEmailCode; the view-side
        // handling is the same, so any difference lies in the model.
        iUserRegisterModel.getEmailCodeStr(getView().getEmail(), type, new IUserRegisterModel.GetEmailCodeListener() {
            @Override
            public void onSuccess() {
                // The view's countdown starts only after the code request succeeds, so a failed
                // request leaves it free to retry.
                getView().startTime();
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
            }
        });
    }

    public void sendUpdateEmailCode(String type){
        iUserRegisterModel.getEmailCode(getView().getEmail(), type, new IUserRegisterModel.GetEmailCodeListener() {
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

    public void unBindEmail(){
        // Unbinding sends the code and password but not the email, and success only dismisses the
        // view, so the stored UserInfo keeps its old email.
        iUserRegisterModel.unBindEmail(getView().getCode(), getView().getPwd(), new IUserRegisterModel.UnbindEmailListener() {
            @Override
            public void onSuccess(String result) {
                getView().onDismiss();
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
            }
        });
    }

    public void updateEmail(){
        iUserRegisterModel.updateEmail(getView().getEmail(), getView().getCode(), new IUserRegisterModel.UpdateEmailListener() {
            @Override
            public void onSuccess(String result) {
                // The email is read from the view again here, not taken from the request, so an
                // edit made while waiting would be what gets saved.
                UserInfo userInfo = PreferenceUtil.getInstance().getUserInfo();
                // Concatenating with "" stores a String even if getEmail returns null; the stored
                // text is then "null".
                userInfo.setEmail(""+getView().getEmail());
                // The nickname is overwritten with the new email as well.
                userInfo.setNickname(""+getView().getEmail());
                PreferenceUtil.getInstance().saveUserInfo(userInfo);
                getView().onDismiss();
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
            }
        });
    }
}
