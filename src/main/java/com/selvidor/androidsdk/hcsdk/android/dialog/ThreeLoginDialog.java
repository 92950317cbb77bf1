/*
 * Shows the third-party login options loaded by the presenter together with account and guest
 * buttons. initView ends by asking the presenter for the list, which arrives in loadLoginType and
 * becomes the adapter that item clicks read. Only the item named "Sign in with Facebook" acts.
 * Depending on ignore_fb_auth in the stored init info, it either logs in with a saved Facebook
 * token through Api.loginByToken or runs the Facebook SDK login and hands the result to the
 * presenter. The guest button logs in through the presenter, and the account button opens
 * AccountLoginDialog and closes this one.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.selvidor.androidsdk.hcsdk.SDKHelper;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.adapter.TherrLoginTypeAdapter;
import com.selvidor.androidsdk.hcsdk.android.presenter.TherrLoginPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IThreeLoginView;
import com.selvidor.androidsdk.hcsdk.bean.SDKInitInfo;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.business.FaceBookSdkManager;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.framework.callback.JsonCallback;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.LOG;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.util.List;

public class ThreeLoginDialog extends BaseDialog<IThreeLoginView, TherrLoginPresenter<IThreeLoginView>> implements View.OnClickListener, IThreeLoginView {
    private ListView zdThreetitleLv;
    /**
     * Set by loadLoginType; item clicks read the chosen entry from it.
     */
    private TherrLoginTypeAdapter therrLoginTypeAdapter;
    private RelativeLayout zdjodoLoginBtn;
    private RelativeLayout zdTouristBtn;

    public ThreeLoginDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_three_login_dialog");
    }

    @Override
    protected TherrLoginPresenter<IThreeLoginView> createPresenter() {
        return new TherrLoginPresenter<>();
    }

    @Override
    public void initView(View rootView) {
        zdThreetitleLv = rootView.findViewById(getId("lv_hc_threetitle"));
        zdThreetitleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TherrLoginTypeInfo therrLoginTypeInfo = (TherrLoginTypeInfo) therrLoginTypeAdapter.getItem(i);
                // Items are matched by their display name, so any other entry is ignored on click.
                if (therrLoginTypeInfo.getLogin_type_name().equals("Sign in with Facebook")) {
                    SDKInitInfo info = PreferenceUtil.getInstance().getSDKInitInfo();
                    int ignore_fb_auth = info.getIgnore_fb_auth();
                    // With ignore_fb_auth equal to 1 the Facebook SDK is skipped and the token
                    // saved earlier is sent to the server. An empty token only shows an error and
                    // sends nothing.
                    if (ignore_fb_auth == 1) {
                        String token = PreferenceUtil.getInstance().getFbToken();
                        if ("".equals(token)) {
                            ToastUtil.show(mContext, MResource.getString(mContext, "hc_fb_login_error"));
                        } else {
                            // Success hands the user to the login manager. An error is shown and
                            // also reported to the login manager as a failed login with the
                            // server's code.
                            Api.loginByToken(token, new JsonCallback<UserInfo>() {
                                @Override
                                public void onResponse(UserInfo response) {
                                    SDKManager.getInstance().getLoginManager().loginSuccess(response);
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    ToastUtil.show(mContext, msg);
                                    SDKManager.getInstance().getLoginManager().loginFailed(code, msg);
                                }
                            });
                        }
                    } else {
                        // The SDK session is logged out first; isLoggedIn is then read from the
                        // current access token and passed to login.
                        FaceBookSdkManager.getInstance(mContext).logout();
                        //FaceBook-->isLoggedIn
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                        FaceBookSdkManager.getInstance(mContext).login(mContext, isLoggedIn);
                        // Success sends the uid and token to the presenter as a facebook login.
                        // Cancel does nothing, and errors are only shown and logged.
                        FaceBookSdkManager.getInstance(mContext).registerCallback(new FaceBookSdkManager.FacebookLoginCallBack() {
                            @Override
                            public void onSuccess(String accessToken, String uid) {
                                Log.d("facebook", accessToken);
                                mPresenter.facebookLogin(uid, accessToken, "facebook");
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(String message) {
                                ToastUtil.show(mContext, message);
                                Log.d("facebook", message);
                            }
                        });
                    }
                }
            }
        });
        zdjodoLoginBtn = rootView.findViewById(getId("rl_hc_jodo"));
        zdjodoLoginBtn.setOnClickListener(this);
        zdTouristBtn = rootView.findViewById(getId("rl_hc_tourist"));
        zdTouristBtn.setOnClickListener(this);
        // Requested last, after the list listener and buttons are in place; the list stays empty
        // until loadLoginType runs.
        mPresenter.getTherrLoginList();

    }

    /**
     * Shared across calls; it is replaced when the current activity changes.
     */
    private static ThreeLoginDialog mInstance = null;

    /**
     * Does nothing if there is no current activity or it is finishing.
     */
    public static void onShowDialog(int requestCode) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        // One instance is created with the activity current on first use and reused while it stays
        // current.
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new ThreeLoginDialog(activity);
        }
        if (!mInstance.isShowing()) {
            mInstance.onShow(requestCode);
        }
    }

    private void onShow(int requestCode) {
        // Acts on mInstance, which onShowDialog has just set to this dialog.
        if (mInstance != null && !mInstance.isShowing()) {
            mInstance.show();
        }
    }

    /**
     * Lets the presenter close this dialog.
     */
    @Override
    public void onDismiss() {
        dismiss();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }

    /**
     * Each call builds a new adapter from the given list and replaces the one shown.
     */
    @Override
    public void loadLoginType(List<TherrLoginTypeInfo> therrLoginTypeInfo) {
        LOG.i(SDKHelper.class.getSimpleName(), "Initialization appOnCreate------>" + therrLoginTypeInfo.toString());
        therrLoginTypeAdapter = new TherrLoginTypeAdapter(mContext, therrLoginTypeInfo);
        zdThreetitleLv.setAdapter(therrLoginTypeAdapter);
    }

    @Override
    public void error(String str) {
        ToastUtil.show(mContext, str);
    }

    @Override
    public void onClick(View view) {
        // A repeated click on the same view id within the fast-click window is ignored.
        if (ButtonClickUtils.isFastClick(view.getId())) {
            return;
        }
        if (view.getId() == zdTouristBtn.getId()) {
            mPresenter.touristLogin();
        } else if (view.getId() == zdjodoLoginBtn.getId()) {
            // The account dialog is opened before this one is closed.
            AccountLoginDialog.onShowDialog(Constants.REQUESTCODE);
            dismiss();
        }
    }
}
