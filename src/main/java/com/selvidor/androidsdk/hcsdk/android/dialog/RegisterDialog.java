/*
 * Collects an account, a password and a terms checkbox state for a new registration. The register
 * button calls the presenter's affirmAccount, which can read the form through getAccount,
 * getPassword and getManualState and answer through accountRegister, onError or onDismiss. On
 * success the credentials are saved, the login manager is told of the login, and a
 * ScreenshotDialog shows the new account and password before this dialog closes. Back swaps to
 * AccountLoginDialog, and the privacy text opens the terms page in WebViewDialog.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.AccountRegisterPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAccountRegisterView;
import com.selvidor.androidsdk.hcsdk.bean.SDKInitInfo;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

public class RegisterDialog extends BaseDialog<IAccountRegisterView, AccountRegisterPresenter<IAccountRegisterView>> implements View.OnClickListener, IAccountRegisterView {


    /**
     * One shared instance, rebuilt when the current Activity changes.
     */
    private static RegisterDialog mInstance = null;
    private LinearLayout hcBackLl;
    private EditText hcAccountEt, hcPwdEt;
    private ImageView hcAccountCloseIv, hcPwdCloseIv, hcPwdShowHideIv, hcManualIv;
    private Button hcRegisterBtn;
    private TextView hcPrivacyTv;
    /**
     * Terms checkbox state; it starts unchecked, is changed only by manualSelectState, and is kept
     * when the same instance is shown again.
     */
    private boolean manualState = false;


    public RegisterDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_account_register_dialog");
    }

    public static void onShowDialog(int requestcode) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (mInstance == null || mInstance.mContext != activity) {
                mInstance = new RegisterDialog(activity);

            }
            if (!mInstance.isShowing()) {
                mInstance.onShow(requestcode);
            }
        }
    }

    private void onShow(int requestType) {
        if (mInstance != null && !mInstance.isShowing()) {
            mInstance.show();
        }
    }


    @Override
    protected AccountRegisterPresenter<IAccountRegisterView> createPresenter() {
        return new AccountRegisterPresenter<>();
    }

    @Override
    public void initView(View rootView) {
        hcBackLl = rootView.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);

        hcAccountEt = rootView.findViewById(getId("et_hc_account"));
        // The watcher reads the clear icon field only when text changes, which works because the
        // icon is bound before the setText calls at the end of initView.
        hcAccountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable thisEditable) {
                // The trimmed length decides, so text of only spaces hides the clear icon: two
                // spaces trim to length 0, which gives GONE.
                if (thisEditable.toString().trim().length() > 0) {
                    hcAccountCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcAccountCloseIv.setVisibility(View.GONE);
                }
            }
        });

        hcPwdEt = rootView.findViewById(getId("et_hc_pwd"));
        hcPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable thisEditable) {
                // The same rule applies to the password clear icon.
                if (thisEditable.toString().trim().length() > 0) {
                    hcPwdCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcPwdCloseIv.setVisibility(View.GONE);
                }
            }
        });

        hcAccountCloseIv = rootView.findViewById(getId("iv_hc_account_close"));
        hcAccountCloseIv.setOnClickListener(this);

        hcPwdCloseIv = rootView.findViewById(getId("iv_hc_pwd_close"));
        hcPwdCloseIv.setOnClickListener(this);

        hcManualIv = rootView.findViewById(getId("iv_hc_manual"));
        hcManualIv.setOnClickListener(this);

        hcRegisterBtn = rootView.findViewById(getId("btn_hc_register"));
        hcRegisterBtn.setOnClickListener(this);

        hcPrivacyTv = rootView.findViewById(getId("tv_hc_privacy"));
        hcPrivacyTv.setOnClickListener(this);

        // These resets run after the clear icons are bound; they fire both watchers, which then
        // hide the icons.
        hcAccountEt.setText("");
        hcPwdEt.setText("");


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fields are cleared every time the dialog starts, so a reused instance does not show the
        // previous input; the null checks cover a start before initView has bound them.
        if (hcPwdEt != null) {
            hcPwdEt.setText("");
        }
        if (hcAccountEt != null) {
            hcAccountEt.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks on the same view id are dropped.
        if (ButtonClickUtils.isFastClick(view.getId())) { // 判断2次点击事件时间
            return;
        }
        if (view.getId() == hcBackLl.getId()) {
            this.dismiss();
            // Back closes registration and reopens the login dialog.
            AccountLoginDialog.onShowDialog(Constants.REQUESTCODE);
        } else if (view.getId() == hcAccountCloseIv.getId()) {
            hcAccountEt.setText("");
        } else if (view.getId() == hcPwdCloseIv.getId()) {
            hcPwdEt.setText("");
        } else if (view.getId() == hcManualIv.getId()) {
            manualSelectState();
        } else if (view.getId() == hcPrivacyTv.getId()) {
            try {
                // The terms link comes from stored SDKInitInfo; when it or its link is missing the
                // click does nothing, and any exception is caught without feedback.
                SDKInitInfo mSDKInitInfo = PreferenceUtil.getInstance().getSDKInitInfo();
                if (mSDKInitInfo != null) {
                    String h5_page = mSDKInitInfo.getTos_url();
                    if (h5_page != null) {
                        WebViewDialog.onShowDialog(MResource.getString(mContext, "hc_agreement_title"), h5_page);
                    }
                }
            } catch (Exception e) {}
        } else if (view.getId() == hcRegisterBtn.getId()) {
            // The presenter pulls the form values through the getters below; the view methods it
            // can answer through are accountRegister, onError and onDismiss.
            mPresenter.affirmAccount();
        }
    }

    private void manualSelectState() {
        // Flips the flag and swaps the checkbox drawable together, so the icon always matches what
        // getManualState returns.
        if (manualState) {
            manualState = false;
            hcManualIv.setImageResource(MResource.getDrawableId(mContext, "selvidor_chebox_off"));
        } else {
            manualState = true;
            hcManualIv.setImageResource(MResource.getDrawableId(mContext, "selvidor_chebox_on"));
        }
    }

    @Override
    public String getAccount() {
        // Trimmed, so " abc " is read as "abc"; the password is trimmed the same way.
        return hcAccountEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return hcPwdEt.getText().toString().trim();
    }

    @Override
    public boolean getManualState() {
        return manualState;
    }

    @Override
    public void accountRegister(UserInfo userInfo) {
        String account = userInfo.getAccount();
        String password = userInfo.getPassword();
        // Credentials are saved and the login is reported first; the ScreenshotDialog is then
        // shown on the same context before this dialog closes.
        PreferenceUtil.getInstance().saveAccountAndPassword(account, password);
        SDKManager.getInstance().getLoginManager().loginSuccess(userInfo);
        ScreenshotDialog screenshotDialog = new ScreenshotDialog(mContext, account, password);
        screenshotDialog.show();
        this.dismiss();
    }

    @Override
    public void onDismiss() {
        // Lets the presenter close the dialog without running the success flow.
        this.dismiss();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }
}
