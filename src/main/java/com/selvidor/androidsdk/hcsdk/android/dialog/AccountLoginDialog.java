/*
 * Shows the account-and-password login form, prefilled from accounts saved in PreferenceUtil, with
 * a drop-down arrow only when more than one account is saved. The login button hands off to
 * LoginPresenter.loginByPassword; the view exposes the trimmed entries through getAccount and
 * getPassword and receives the outcome in onDismiss or onError. Other links swap this dialog for
 * the third-party login, registration, account-cancellation or password-recovery dialog, each
 * shown before this one is dismissed. A single static instance is reused through onShowDialog, and
 * every show reloads the saved accounts.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.LoginPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IUserLoginView;
import com.selvidor.androidsdk.hcsdk.android.widgets.layout.PercentLinearLayout;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PopupWindowUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * @describe 账号登录
 */
public class AccountLoginDialog extends BaseDialog<IUserLoginView, LoginPresenter<IUserLoginView>> implements View.OnClickListener, IUserLoginView {
    private PercentLinearLayout hcBackLl;

    private Button hcLoginBtn;
    private ImageView hcAccountPullIv;
    private ImageView hcAccountCloseIv;
    private ImageView hcPwdShowHideIv;
    private ImageView hcPwdCloseIv;
    private EditText hcAccountEt;
    private EditText hcPwdEt;
    private TextView hcFastRegisterTv, hcCancelTv, hcFindPwdTv;

    /**
     * One shared instance, created on the first successful show and reused while its activity
     * stays current.
     */
    private static AccountLoginDialog mInstance = null;

    /**
     * Saved accounts mapped to their passwords, as last loaded by initData; the account pop-up
     * works from this map.
     */
    private HashMap<String, String> accountMap;

    public AccountLoginDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_account_login_dialog");
    }

    @Override
    protected LoginPresenter<IUserLoginView> createPresenter() {
        return new LoginPresenter<>();
    }

    @Override
    public void initView(View rootView) {
        hcBackLl = rootView.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcLoginBtn = rootView.findViewById(getId("btn_hc_login"));
        hcLoginBtn.setOnClickListener(this);
        hcAccountPullIv = rootView.findViewById(getId("iv_hc_account_pull"));
        hcAccountPullIv.setOnClickListener(this);

        hcAccountCloseIv = rootView.findViewById(getId("iv_hc_account_close"));
        hcAccountCloseIv.setOnClickListener(this);
        hcPwdCloseIv = rootView.findViewById(getId("iv_hc_pwd_close"));
        hcPwdCloseIv.setOnClickListener(this);

        hcAccountEt = rootView.findViewById(getId("et_hc_account"));
        hcAccountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    hcAccountCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcAccountCloseIv.setVisibility(View.GONE);
                }
            }
        });
        hcPwdEt = rootView.findViewById(getId("et_hc_pwd"));
        hcPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    hcPwdCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcPwdCloseIv.setVisibility(View.GONE);
                }
            }
        });
        hcLoginBtn.setOnClickListener(this);
        //快速注册，取消，忘记密码
        hcFastRegisterTv = rootView.findViewById(getId("tv_hc_fast_register"));
        hcFastRegisterTv.setOnClickListener(this);
        hcCancelTv = rootView.findViewById(getId("tv_hc_cancel"));
        hcCancelTv.setOnClickListener(this);
        hcFindPwdTv = rootView.findViewById(getId("tv_hc_find_pwd"));
        hcFindPwdTv.setOnClickListener(this);
    }

    /**
     * Returns without showing while no usable activity exists, and rebuilds the instance when the
     * activity has changed. An already visible dialog is not refreshed.
     */
    public static void onShowDialog(int type) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new AccountLoginDialog(activity);
        }

        if (!mInstance.isShowing()) {
            mInstance.onShow(type);
        }
    }

    /**
     * Reloads saved accounts before show, so the fields reflect the latest saved state each time
     * the dialog opens.
     */
    private void onShow(int type) {
        initData(type);
        if (mInstance != null && !mInstance.isShowing()) {
            mInstance.show();
        }

    }

    private void initData(int type) {
        // Fills the fields from whichever key the HashMap iterates first, which need not be the
        // most recent account. An empty or null map leaves the fields unchanged.
        accountMap = PreferenceUtil.getInstance().getAccountAndPassword();
        if (accountMap != null) {
            Iterator iterator = accountMap.keySet().iterator();
            if (iterator.hasNext()) {
                String key = (String) iterator.next();
                hcAccountEt.setText("" + key);
                hcPwdEt.setText("" + accountMap.get(key));
            }
        }

        accountMap = PreferenceUtil.getInstance().getAccountAndPassword();
        if (accountMap != null) {
            Iterator iterator = accountMap.keySet().iterator();
            if (iterator.hasNext()) {
                String key = (String) iterator.next();
                hcAccountEt.setText("" + key);
                hcPwdEt.setText("" + accountMap.get(key));
            }
        }

        // More than one saved account reveals the pull arrow. With one or none it becomes
        // INVISIBLE and keeps its space in the layout; a null map leaves its visibility as it was.
        if (accountMap != null) {
            if (accountMap.size() > 1) {
                hcAccountPullIv.setVisibility(View.VISIBLE);
            } else {
                hcAccountPullIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Drops a click that ButtonClickUtils reports as too fast for this view id, so a double
        // tap does not open a dialog twice.
        if (ButtonClickUtils.isFastClick(view.getId())) {
            return;
        }
        // Each navigation branch shows the next dialog before dismissing this one.
        if (view.getId() == hcBackLl.getId()) {
            ThreeLoginDialog.onShowDialog(Constants.REQUESTCODE);
            dismiss();
        } else if (view.getId() == hcFastRegisterTv.getId()) {
            RegisterDialog.onShowDialog(Constants.REQUESTCODE);
            dismiss();
        } else if (view.getId() == hcAccountPullIv.getId()) {
            // Opens the saved-account pop-up through PopupWindowUtil, passing both fields, the
            // arrow and the map from the last initData.
            PopupWindowUtil.getInstance().showWindow(mContext, hcAccountEt, hcPwdEt, hcAccountPullIv, accountMap);
        } else if (view.getId() == hcAccountCloseIv.getId()) {
            hcAccountEt.setText("");
        } else if (view.getId() == hcPwdCloseIv.getId()) {
            hcPwdEt.setText("");

        } else if (view.getId() == hcLoginBtn.getId()) {
            // Unlike the cancel form, no local length checks run before the presenter call.
            mPresenter.loginByPassword();
        } else if (view.getId() == hcCancelTv.getId()) {
            // Opens cancellation with Constants.REQUESTCODE; there, back and success return to
            // login only when that type is 1.
            AccountCancelDialog.onShowDialog(Constants.REQUESTCODE);
            dismiss();
        } else if (view.getId() == hcFindPwdTv.getId()) {
            FindPwdDialog.onShowDialog(Constants.REQUESTCODE);
            dismiss();
        }
    }

    private boolean pwdShowHideState = false;

    private void pwdShowHide() {
        if (pwdShowHideState) {
            pwdShowHideState = false;
            hcPwdShowHideIv.setImageResource(MResource.getDrawableId(mContext, "selvidor_pwd_hide"));
            hcPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            pwdShowHideState = true;
            hcPwdShowHideIv.setImageResource(MResource.getDrawableId(mContext, "selvidor_pwd_show"));
            hcPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * Closes the form when the presenter reports it is done; no other dialog is opened here.
     */
    @Override
    public void onDismiss() {
        dismiss();
    }

    /**
     * Shows the presenter's message as a toast and keeps the form open.
     */
    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }

    /**
     * Trimmed account text, read at call time rather than cached.
     */
    @Override
    public String getAccount() {
        return hcAccountEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return hcPwdEt.getText().toString().trim();
    }

    @Override
    public void refreshData() {

    }
}
