/*
 * Dialog for an account that already has an email: it fills in the saved address, lets the user
 * ask for a verification code and enter a password, and hands the removal to an
 * UpdateEmailPresenter. The static onShowDialog builds or reuses one instance for the SDK's
 * current Activity. initView wires three input fields, their clear icons and the buttons to
 * onClick. startTime starts a 60-second countdown whose ticks clear getCodeState, and that flag
 * gates further code requests. onDismiss shows a toast, closes this dialog and opens
 * UpdateEmailDialog.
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

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.UpdateEmailPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IUpdateEmailView;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

/**
 * 解绑和更换邮箱  有邮箱页面
 */

public class UnBindEmailDialog extends BaseDialog<IUpdateEmailView,UpdateEmailPresenter<IUpdateEmailView>> implements View.OnClickListener, IUpdateEmailView {
    /**
     * One instance is kept in this static field and reused by onShowDialog while the Activity it
     * was built with stays current.
     */
    private static UnBindEmailDialog mInstance = null;
    private LinearLayout hcBackLl;
    private ImageView hcEmailCloseIv;
    private ImageView hcCodeCloseIv;
    private EditText hcEmailEt;
    private EditText hcCodeEt;
    private Button hcGetCodeBtn,hcBindEmailBtn;
    /**
     * Built by the first startTime call and restarted by later ones.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * True while a code request is allowed; MyCountDownTimer sets it false on each tick and back
     * to true in onFinish, and onClick checks it before asking for a code.
     */
    private boolean getCodeState = true;
    private EditText hcPwdEt;
    private ImageView hcPwdCloseIv;

    public UnBindEmailDialog(Activity context) {
        super(context);
    }

    public static void onShowDialog() {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity != null && !activity.isFinishing() ){
            // The reference comparison builds a new dialog when none exists or when the stored one
            // belongs to a different Activity than the one the SDK now reports.
            if (mInstance == null || mInstance.mContext != activity) {
                mInstance = new UnBindEmailDialog(activity);
            }
            // A second call while the dialog is already showing does nothing.
            if (!mInstance.isShowing()) {
                mInstance.onShow();
            }
        }

    }

    private void onShow() {
        if (mInstance != null && !mInstance.isShowing()) {
            mInstance.show();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_un_bind_email");
    }

    @Override
    protected UpdateEmailPresenter createPresenter() {
        return new UpdateEmailPresenter();
    }

    @Override
    public void initView(View rootView) {
        hcBackLl = rootView.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcEmailEt = rootView.findViewById(getId("et_hc_email"));
        // Fills in the email saved in the user info before the watcher below is attached, so this
        // initial text does not run the watcher.
        String email = PreferenceUtil.getInstance().getUserInfo().getEmail();
        hcEmailEt.setText(""+email);
        hcEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed length decides: a field of only spaces hides the clear icon, and " a"
                // shows it. hcEmailCloseIv is assigned further down in this method, which works
                // because the watcher runs only on edits after initView has returned.
                if (editable.toString().trim().length() > 0) {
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
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() > 0) {
                    hcCodeCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcCodeCloseIv.setVisibility(View.GONE);
                }
            }
        });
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
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() > 0) {
                    hcPwdCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcPwdCloseIv.setVisibility(View.GONE);
                }
            }
        });
        hcPwdCloseIv = rootView.findViewById(getId("iv_hc_pwd_close"));
        hcPwdCloseIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any click is ignored when ButtonClickUtils.isFastClick reports true for the view id.
        if (ButtonClickUtils.isFastClick(view.getId())) {
            return;
        }
        // Back closes this dialog and reopens the account menu with Constants.REQUESTCODE.
        if (view.getId() == hcBackLl.getId()) {
            dismiss();
            AccountMenuDialog.onShowDialog(Constants.REQUESTCODE);
        } else if (view.getId() == hcEmailCloseIv.getId()) {
            hcEmailEt.setText("");
        }else if (view.getId() == hcCodeCloseIv.getId()) {
            hcCodeEt.setText("");
        }else if (view.getId() == hcGetCodeBtn.getId()) {
            // While the countdown runs, getCodeState is false and a tap on the code button sends
            // nothing; the argument is passed to the presenter as given.
            if (getCodeState) {
                mPresenter.sendUnBindEmailCode("3");
            }
        }else if (view.getId() == hcBindEmailBtn.getId()) {
            // No arguments are passed; the entered email, code and password are exposed through
            // the getters of the view interface below.
            mPresenter.unBindEmail();
        }else if (view.getId() == hcPwdCloseIv.getId()) {
            hcPwdEt.setText("");
        }
    }

    @Override
    public void onDismiss() {
        // IUpdateEmailView callback: after a toast from the string resource, this dialog is
        // dismissed and UpdateEmailDialog is shown.
        ToastUtil.show(mContext, MResource.getString(mContext,"hc_un_bind_email_msg"));
        dismiss();
        UpdateEmailDialog.onShowDialog();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }

    @Override
    public String getEmail() {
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
        // The toast naming the address appears only when the email field is non-empty; the
        // countdown starts either way.
        if(!TextUtils.isEmpty(getEmail())){
            String lang = AuthCodeUtil.getAppLang();
            // The language picks the toast text: "en", "es" and "pt" have their own strings, and
            // any other value, null included, falls to the Chinese text.
            if("en".equals(lang)){
                ToastUtil.show(mContext,"Verification code sent to:"+getEmail()+" mail");
            }else if("es".equals(lang)) {
                ToastUtil.show(mContext,"Código de verificación enviado a："+getEmail()+"Correo");
            }else if("pt".equals(lang)) {
                ToastUtil.show(mContext,"Código de verificação enviado para："+getEmail()+"Correspondência");
            }else {
                ToastUtil.show(mContext,"验证码发送至：" + getEmail() + "邮箱");
            }
        }
        // The timer is built once with 60,000 ms in total and 1,000 ms steps, and later calls
        // restart the same object.
        if (myCountDownTimer == null) {
            //参数1：总时长;参数2：间隔时间
            myCountDownTimer = new MyCountDownTimer(1000 * 60, 1000);
        }
        myCountDownTimer.start();
    }
    /**
     * 获取验证码倒计时
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * 参数1：总时长;参数2：间隔时间
         *
         * @param millisInFuture
         * @param countDownInterval
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        /**
         * 表示 定时器正在走的过程回掉此方法
         *
         * @param millisUntilFinished
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //设置不能轻易点击
            getCodeState = false;
            // Shows the whole seconds left, truncated, so 42,700 ms shows "42s".
            hcGetCodeBtn.setText(millisUntilFinished / 1000 +"s");
        }
        /**
         * 表示 定时器完成定时的时候回掉此方法
         */
        @Override
        public void onFinish() {
            // Picks the label by language as in startTime, with the Chinese text as the fallback;
            // getCodeState is reset afterwards so the next tap can request a code again.
            String lang = AuthCodeUtil.getAppLang();
            if("en".equals(lang)){
                hcGetCodeBtn.setText("Reacquire");
            }else if("es".equals(lang)){
                hcGetCodeBtn.setText("Re-adquirir");
            }else if("pt".equals(lang)){
                hcGetCodeBtn.setText("Readquirir");
            }else {
                hcGetCodeBtn.setText("重新获取");
            }


            //设置可以点击
            getCodeState = true;
        }
    }
}
