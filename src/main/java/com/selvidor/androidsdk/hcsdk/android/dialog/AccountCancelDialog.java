/*
 * Runs the account-cancellation form. The user enters an account and password, local checks run,
 * and a confirmation alert appears; only its positive button asks AccountCancelPresenter to cancel
 * the account. Through IAccountCancelView the dialog exposes the trimmed entries and receives the
 * outcome in onDismiss or onError. A single static instance is shown through onShowDialog. The
 * type passed there decides where the user goes next: type 1 returns to the login dialog on back
 * or success, while any other type returns to the account menu on back and logs out on success.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.AccountCancelPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAccountCancelView;
import com.selvidor.androidsdk.hcsdk.business.LoginManager;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

/**
 * @describe 账号注销
 */
public class AccountCancelDialog extends BaseDialog<IAccountCancelView, AccountCancelPresenter<IAccountCancelView>> implements View.OnClickListener, IAccountCancelView {

    private LinearLayout hcBackLl;

    private EditText hcAccountEt;
    private EditText hcPwdEt;

    private ImageView hcAccountCloseIv;
    private ImageView hcPwdCloseIv;

    private Button hcCancelBtn;


    /**
     * One shared instance, created on the first successful show with the activity current at that
     * time and reused while that activity stays current.
     */
    private static AccountCancelDialog mInstance = null;

    /**
     * Set from the caller on each show. A value of 1 means the dialog was opened from the login
     * dialog; other values, such as the 2 the account menu passes, route back to the menu and end
     * in logout after success.
     */
    private int type;

    /**
     * Does nothing while no activity is current or the current one is finishing. A new instance is
     * built when none exists or the old one belongs to another activity. An already showing dialog
     * is left alone, so its type is not changed.
     */
    public static void onShowDialog(int type) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new AccountCancelDialog(activity);
        }

        if (!mInstance.isShowing()) {
            mInstance.onShow(type);
        }
    }

    /**
     * Records type before show, so the back button and onDismiss act on the value from the latest
     * show request.
     */
    private void onShow(int type) {
        this.type = type;
        if (mInstance != null && !mInstance.isShowing()) {
            mInstance.show();
        }
    }

    public AccountCancelDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_account_cancel_dailog");
    }

    @Override
    protected AccountCancelPresenter<IAccountCancelView> createPresenter() {
        return new AccountCancelPresenter<>();
    }

    @Override
    public void initView(View rootView) {
        hcBackLl = rootView.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcAccountEt = rootView.findViewById(getId("et_hc_account"));
        // Shows the clear icon only while the account holds non-space text. The icon field is
        // assigned further down, so it must be set before any text change fires this watcher.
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
        // Same rule for the password field and its clear icon.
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

        hcAccountCloseIv = rootView.findViewById(getId("iv_hc_account_close"));
        hcAccountCloseIv.setOnClickListener(this);
        hcPwdCloseIv = rootView.findViewById(getId("iv_hc_pwd_close"));
        hcPwdCloseIv.setOnClickListener(this);
        hcCancelBtn = rootView.findViewById(getId("btn_hc_cancel"));
        hcCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Drops a click that ButtonClickUtils reports as too fast for this view id, so a double
        // tap does not open two dialogs or two confirmations.
        if (ButtonClickUtils.isFastClick(view.getId())) {
            return;
        }
        // Back opens the previous screen first and then dismisses this one.
        if (view.getId() == hcBackLl.getId()) {

            if (type == 1) {
                AccountLoginDialog.onShowDialog(Constants.REQUESTCODE);
            } else {
                AccountMenuDialog.onShowDialog(Constants.REQUESTCODE);
            }

            dismiss();
        } else if (view.getId() == hcAccountCloseIv.getId()) {
            hcAccountEt.setText("");
        } else if (view.getId() == hcPwdCloseIv.getId()) {
            hcPwdEt.setText("");
        } else if (view.getId() == hcCancelBtn.getId()) {
            uploadData();
        }
    }


    @Override
    public String getAccount() {
        return hcAccountEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return hcPwdEt.getText().toString().trim();
    }

    /**
     * Checks run in this order, and the first failure shows its toast and stops: empty account,
     * empty password, account under 4 characters, password under 6, all measured after trimming.
     * For example, account " abc " trims to "abc" with length 3, so it gets the account-length
     * hint even when the password is valid.
     */
    private void uploadData() {
        String account = hcAccountEt.getText().toString().trim();
        String pwd = hcPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(mContext, MResource.getString(SDKManager.getInstance().getActivity(), "hc_account_verify_hint"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(mContext, MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_verify_hint"));
            return;
        }

        if (account.length() < 4) {
            ToastUtil.show(mContext, MResource.getString(SDKManager.getInstance().getActivity(), "hc_account_length_hint"));
            return;
        }

        if (pwd.length() < 6) {
            ToastUtil.show(mContext, MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_length_hint"));
            return;
        }

        String title = MResource.getString(mContext, "hc_acount_cencel");
        String message = MResource.getString(mContext, "hc_account_cencel_msg");
        String btn1 = MResource.getString(mContext, "hc_account_cencel_ok");
        String btn2 = MResource.getString(mContext, "hc_account_cencel");

        // Nothing is sent until the user confirms. The negative button only closes the alert,
        // leaving the form open with its entries.
        Dialog alertDialog = new android.app.AlertDialog.Builder(mContext).
                setTitle(title).setMessage(message).
                setPositiveButton(btn1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.accountCancel();
                    }
                }).
                setNegativeButton(btn2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).
                create();
        alertDialog.show();
    }

    /**
     * Success path: closes the form and toasts success. Type 1 then reopens the login dialog,
     * while other types call logoutSuccess on a new LoginManager.
     */
    @Override
    public void onDismiss() {
        dismiss();

        ToastUtil.show(mContext, MResource.getString(mContext, "hc_account_cencel_success"));

        if (type == 1) {
            AccountLoginDialog.onShowDialog(Constants.REQUESTCODE);
        } else {
            LoginManager loginManager = new LoginManager();
            loginManager.logoutSuccess();
        }

    }

    /**
     * Shows the presenter's message as a toast and leaves the form open for another try.
     */
    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }
}
