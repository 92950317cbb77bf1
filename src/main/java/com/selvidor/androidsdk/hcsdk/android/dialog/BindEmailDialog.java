/*
 * Lets the user bind an email address on the SDK's current activity, using one shared instance per
 * activity. The presenter pulls the email, code and password through the getters. After sending a
 * code it calls startTime, which toasts the target address and starts a 60-second countdown on the
 * get-code button. While that countdown runs, getCodeState blocks new sends. Binding passes the
 * stored channel code to the presenter, and onDismiss toasts and closes. Back closes this dialog
 * and reopens the account menu.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.BindEmailPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IBindEmailView;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

public class BindEmailDialog extends BaseDialog<IBindEmailView, BindEmailPresenter<IBindEmailView>> implements View.OnClickListener, IBindEmailView {
    private static BindEmailDialog mInstance = null;
    private LinearLayout hcBackLl;
    private EditText hcEmailEt;
    private ImageView hcEmailCloseIv;
    private EditText hcCodeEt;
    private ImageView hcCodeCloseIv;
    private Button hcGetCodeBtn;
    private Button hcBindEmailBtn;
    /**
     * Created on the first startTime call and kept for later calls.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * True while a new code may be requested. The timer's ticks clear it, and onFinish sets it
     * again.
     */
    private boolean getCodeState = true;
    private EditText hcPwdEt;
    /**
     * Channel code of the stored user, read in initView and passed unchanged to the presenter's
     * bindEmail.
     */
    private String type;
    private ImageView hcPwdCloseIv;
    private ImageView hcPassIconIv;
    private RelativeLayout rl_hc_edit;

    public BindEmailDialog(Activity context) {
        super(context);
    }

    /**
     * The instance is created for the current live activity and only shown if hidden. Nothing
     * happens without a live activity.
     */
    public static void onShowDialog() {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing())
            return;
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new BindEmailDialog(activity);
        }
        if (!mInstance.isShowing()) {
            mInstance.onShow();
        }
    }

    private void onShow() {
        if (mInstance != null && !mInstance.isShowing())
            mInstance.show();
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_bind_email_dailog");
    }

    @Override
    protected BindEmailPresenter<IBindEmailView> createPresenter() {
        return new BindEmailPresenter();
    }

    @Override
    public void initView(View rootView) {
        hcBackLl = rootView.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcEmailEt = rootView.findViewById(getId("et_hc_email"));
        hcEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The close icon shows only while the trimmed text is non-empty, so input made
                // only of spaces keeps it hidden.
                String s = editable.toString().trim();
                if (s.length() > 0) {
                    hcEmailCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcEmailCloseIv.setVisibility(View.GONE);
                }
            }
        });
        hcCodeEt = rootView.findViewById(getId("et_hc_code"));
        hcCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString().trim();
                if (s.length() > 0) {
                    hcCodeCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcCodeCloseIv.setVisibility(View.GONE);
                }
            }
        });
        // The watchers above use the close icons, which are looked up only here. This works
        // because afterTextChanged fires on later edits, after initView has assigned the icons.
        hcEmailCloseIv = rootView.findViewById(getId("iv_hc_email_close"));
        hcEmailCloseIv.setOnClickListener(this);
        hcCodeCloseIv = rootView.findViewById(getId("iv_hc_code_close"));
        hcCodeCloseIv.setOnClickListener(this);
        hcGetCodeBtn = rootView.findViewById(getId("btn_hc_get_code"));
        hcGetCodeBtn.setOnClickListener(this);
        hcBindEmailBtn = rootView.findViewById(getId("btn_hc_bindemail"));
        hcBindEmailBtn.setOnClickListener(this);

        hcPwdEt = rootView.findViewById(getId("et_hc_pwd"));
        hcPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString().trim();
                if (s.length() > 0) {
                    hcPwdCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcPwdCloseIv.setVisibility(View.GONE);
                }
            }
        });
        hcPwdCloseIv = rootView.findViewById(getId("iv_hc_pwd_close"));
        hcPwdCloseIv.setOnClickListener(this);
        hcPassIconIv = rootView.findViewById(getId("iv_hc_pass_icon"));
        rl_hc_edit = rootView.findViewById(getId("rl_hc_edit"));

        // The channel code is kept in type and passed to bindEmail(). For "account", the password
        // field and its icon are hidden, and getPwd() still returns the field's text, normally
        // empty.
        UserInfo userInfo = PreferenceUtil.getInstance().getUserInfo();
        type = userInfo.getChannel_code();
        if ("account".equals(type)) {
            hcPwdEt.setVisibility(View.GONE);
            hcPassIconIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (ButtonClickUtils.isFastClick(view.getId()))
            return;
        if (view.getId() == hcBackLl.getId()) {
            dismiss();
            // Back replaces this dialog with the account menu, opened with Constants.REQUESTCODE.
            AccountMenuDialog.onShowDialog(Constants.REQUESTCODE);
        } else if (view.getId() == hcEmailCloseIv.getId()) {
            hcEmailEt.setText("");
        } else if (view.getId() == hcCodeCloseIv.getId()) {
            hcCodeEt.setText("");
        } else if (view.getId() == hcGetCodeBtn.getId()) {
            // Taps during the countdown are ignored silently, so no second code is requested until
            // onFinish.
            if (getCodeState)
                mPresenter.sendEmailCode();
        } else if (view.getId() == hcBindEmailBtn.getId()) {
            // The channel code read in initView decides how the presenter binds, and the hidden
            // password field may supply an empty string.
            mPresenter.bindEmail(type);
        } else if (view.getId() == hcPwdCloseIv.getId()) {
            hcPwdEt.setText("");
        }
    }

    @Override
    public void onDismiss() {
        // Called by the presenter. It shows the hc_toast_bing_email string before closing.
        ToastUtil.show(mContext, MResource.getString(mContext, "hc_toast_bing_email"));
        dismiss();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }

    @Override
    public String getEmail() {
        // Trimmed, so an address padded with spaces is sent without them, and input of only spaces
        // gives an empty string.
        return hcEmailEt.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return hcCodeEt.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        return hcPwdEt.getText().toString().trim();
    }

    @Override
    public void startTime() {
        // The toast is shown only when an email was entered, but the countdown below starts either
        // way.
        if (!TextUtils.isEmpty(getEmail())) {
            // The language selects the message text, and any language other than en, es or pt
            // falls back to the Chinese text.
            String lang = AuthCodeUtil.getAppLang();
            String msg;
            if ("en".equals(lang)) {
                msg = "Verification code sent to:" + getEmail() + " mail";
                ToastUtil.show(mContext, msg);
            } else if ("es".equals(lang)) {
                msg = "Código de verificación enviado a：" + getEmail() + "Correo";
                ToastUtil.show(mContext, msg);
            } else if ("pt".equals(lang)) {
                msg = "Código de verificação enviado para：" + getEmail() + "Correspondência";
                ToastUtil.show(mContext, msg);
            } else {
                msg = "验证码发送至：" + getEmail() + "邮箱";
                ToastUtil.show(mContext, msg);
            }
        }

        if (null == myCountDownTimer) {
            // 60000 ms in total with a tick every 1000 ms, so the label counts down from about
            // 60s.
            myCountDownTimer = new MyCountDownTimer(60000, 1000);
        }
        myCountDownTimer.start();
    }

    /**
     * A non-static inner class, so it updates the outer dialog's button and getCodeState directly.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeState = false;
            // Integer division truncates. For example, 42500 ms left gives 42500 / 1000 = 42,
            // shown as "42s".
            hcGetCodeBtn.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Uses the same language fallback as startTime. The label is reset before getCodeState
            // lets sends through again.
            String lang = AuthCodeUtil.getAppLang();
            if ("en".equals(lang)) {
                hcGetCodeBtn.setText("Reacquire");
            } else if ("es".equals(lang)) {
                hcGetCodeBtn.setText("Re-adquirir");
            } else if ("pt".equals(lang)) {
                hcGetCodeBtn.setText("Readquirir");
            } else {
                hcGetCodeBtn.setText("重新获取");
            }
            getCodeState = true;
        }
    }
}
